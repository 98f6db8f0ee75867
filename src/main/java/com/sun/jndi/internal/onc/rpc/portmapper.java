/*
 * A client for the portmapper service. Each method builds an argument encoder and a result
 * decoder, hands them to conn.clnt_call with a procedure number, then returns the decoded fields.
 * The string constructor opens its own client and marks it as owned, so the inherited close also
 * closes it. The rpc_client constructor borrows the caller's connection and does not own it. The
 * no-argument form targets localhost over TCP.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

public class portmapper extends clnt_service {
    public static final int PMAPPORT          = 111;
	public static final int SETPORT           = 1;
	public static final int UNSETPORT         = 2;
	public static final int GETPORT           = 3;
	public static final int DUMP              = 4;
	public static final int CALLIT            = 5;
	public static final int PMAP_IPPROTO_TCP  = 6;
	public static final int PMAP_IPPROTO_UDP  = 17;
	public static final boolean trace         = false;
    public static final int PMAP_PROG  		  = 100000;
    public static final int PMAP_VERS  		  = 2;

    public portmapper() throws IOException {
		this("localhost", true);
    }

    public portmapper(rpc_client conn) {
		super(conn);
	}

    /**
     * Both client kinds address program 100000, version 2, on port 111.
     */
    public portmapper(String tohostname, boolean usetcp) throws IOException {
		rpc_client client;
		if (usetcp)
			client = new rpc_client_vc(tohostname, PMAPPORT, PMAP_PROG, PMAP_VERS, 0);
		else
			client = new rpc_client_dg(tohostname, PMAPPORT, PMAP_PROG, PMAP_VERS, 0);
		// This must come after the client is built, because the implicit superclass constructor
		// has already set conn to null and unowned.
		conninit(client, true);
    }

    public pmapcallitres PMAPPROC_CALLIT(pmapcallitargs cargs) throws java.io.IOException {
		pmapcallitres result = new pmapcallitres();
		conn.clnt_call(CALLIT, cargs, result);
		return result;
    }

    /**
     * dump_outs reads the entries as a list in which each entry follows a true flag, and it logs
     * progress to standard error.
     */
    public pmapent[] dump() throws java.io.IOException {
		dump_ins args = new dump_ins();
		dump_outs result = new dump_outs();
		conn.clnt_call(DUMP, args, result);

		return result.pmlist;
    }

    public int getport(long remote_prog, long remote_vers, boolean use_vc) throws java.io.IOException {
		// use_vc true selects protocol 6 (TCP) and false selects 17 (UDP); the port is sent as 0.
		int remote_prot = (use_vc ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP);
		gsport_ins args = new gsport_ins(remote_prog, remote_vers, remote_prot, 0);
		getport_outs result = new getport_outs();
		conn.clnt_call(GETPORT, args, result);
		// A zero port is treated as no mapping. For example, asking for program 100003 version 3
		// over TCP that returns 0 throws here instead of returning a port.
		if (result.val == 0)
	    	throw new IOException(getClass().getName()+".getport: program "+remote_prog+"."+remote_vers+" not registered");
		// Narrowing to int keeps values up to 2^31-1 unchanged.
		return (int)result.val;
    }

    public boolean setport(long prog, long vers, boolean use_vc, long port) throws java.io.IOException {
		int remote_prot = (use_vc ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP);
		gsport_ins args = new gsport_ins(prog, vers, remote_prot, port);
		setport_outs result = new setport_outs();
		conn.clnt_call(SETPORT, args, result);
		return result.val;
    }

    public boolean unsetport(long prog, long vers, boolean use_vc) throws java.io.IOException {
		int remote_prot = (use_vc ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP);
		// This uses the same encoder as setport, with the port fixed at 0.
		gsport_ins args = new gsport_ins(prog, vers, remote_prot, 0);
		setport_outs result = new setport_outs();
		conn.clnt_call(UNSETPORT, args, result);
		return result.val;
    }
}
