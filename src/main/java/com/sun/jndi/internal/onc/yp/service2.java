package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.InetEndpoint;
import com.sun.jndi.internal.onc.rpc.clnt_service;
import com.sun.jndi.internal.onc.rpc.portmapper;
import com.sun.jndi.internal.onc.rpc.rpc_client;
import com.sun.jndi.internal.onc.rpc.rpc_client_bc;
import com.sun.jndi.internal.onc.rpc.rpc_client_dg;
import com.sun.jndi.internal.onc.rpc.rpc_client_vc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An RPC service for NIS
 *
 * When connecting to a named server, this service first asks the
 * server's portmapper for the NIS port, then connects to that port.
 *
 */


public class service2 extends clnt_service
{
	//
	// constants
	//
	static public final int YP_PROGRAM = 100004;

	static public final int YPMAXDOMAIN = 256;
	static public final int YPMAXMAP    = 64;
	static public final int YPMAXPEER   = 64;

	static public final int YPBIND_ERR_ERR   = 1;   // Internal error
	static public final int YPBIND_ERR_NOSERV= 2;   // No bound server for passed domain
	static public final int YPBIND_ERR_RESC  = 3;   // System resource allocation failure


	//
	//  constructors
	//
	public service2(rpc_client client)
	/* use the given client for conn */
	{
		super(client);
	}


	/**
	 * Two connections are made: a short one to the portmapper to learn the NIS version 2 port,
	 * then the real client on that port over the same transport.
	 */
	public service2(String server, boolean useTCP)
	throws IOException
	/* connect to the NIS service at the given server, via its portmapper */ 
	{
		/* first, ask portmapper port */
		portmapper pmapper = new portmapper(server, useTCP);
		int pmappedPort;
		try
		{
			pmappedPort = pmapper.getport(service2.YP_PROGRAM, 2, useTCP);
		}
		finally
		{
			// Closed in finally so the portmapper connection is released even when getport throws.
			pmapper.close();
		}

		/* then, connect to pmapped port */
		rpc_client client;
		if (useTCP)
		{
			client = new rpc_client_vc(server, pmappedPort, service2.YP_PROGRAM, 2, 0);
		}
		else
		{
			client = new rpc_client_dg(server, pmappedPort, service2.YP_PROGRAM, 2, 0);
		}
		conninit(client, true);
	}


	//
	//  ONC/YP  RPC service calls
	//
	public void YPPROC_ALL(ypreq_nokey arg, ypresp_all res)
		throws IOException
	{
		// Each procedure number in these calls is fixed by the NIS version 2 protocol; changing
		// one sends a different call on the wire.
		conn.clnt_call(8, arg, res);
	}

	public void YPPROC_CLEAR()
		throws IOException
	{
		conn.clnt_call(7, null, null);
	}

	public boolean YPPROC_DOMAIN(domainname arg)
		throws IOException
	{
		bool_out res = new bool_out();
		conn.clnt_call(1, arg, res);
		return(res.val);
	}

	/**
	 * In the NONACK form a server that does not serve the domain sends no reply, which is what
	 * lets ypbind_check broadcast it.
	 */
	public boolean YPPROC_DOMAIN_NONACK(domainname arg)
		throws IOException
	{
		bool_out res = new bool_out();
		conn.clnt_call(2, arg, res);
		return(res.val);
	}

	public ypresp_key_val YPPROC_FIRST(ypreq_key arg)
		throws IOException
	{
		ypresp_key_val res = new ypresp_key_val();
		conn.clnt_call(4, arg, res);
		return(res);
	}

	public ypresp_maplist YPPROC_MAPLIST(domainname arg)
		throws IOException
	{
		ypresp_maplist res = new ypresp_maplist();
		conn.clnt_call(11, arg, res);
		return(res);
	}

	public ypresp_master YPPROC_MASTER(ypreq_nokey arg)
		throws IOException
	{
		ypresp_master res = new ypresp_master();
		conn.clnt_call(9, arg, res);
		return(res);
	}

	public ypresp_val YPPROC_MATCH(ypreq_key arg)
		throws IOException
	{
		ypresp_val res = new ypresp_val();
		conn.clnt_call(3, arg, res);
		return(res);
	}

	public ypresp_key_val YPPROC_NEXT(ypreq_key arg)
		throws IOException
	{
		ypresp_key_val res = new ypresp_key_val();
		conn.clnt_call(5, arg, res);
		return(res);
	}

	public void YPPROC_NULL()
		throws IOException
	{
		conn.clnt_call(0, null, null);
	}

	public ypresp_order YPPROC_ORDER(ypreq_nokey arg)
		throws IOException
	{
		ypresp_order res = new ypresp_order();
		conn.clnt_call(10, arg, res);
		return(res);
	}

	public ypresp_xfr YPPROC_XFR(ypreq_xfr arg)
		throws IOException
	{
		ypresp_xfr res = new ypresp_xfr();
		conn.clnt_call(6, arg, res);
		return(res);
	}


	//
	//  methods
	//
	private static service2 from_dns(String achost)  // "ypdomain@dotless-server"
	/* obtain a YP client service by querying the YP server */    
	{
		return(null);
	}


	//
	// returns subnetcast addresses
	//
	public static InetAddress subnetcast(InetAddress ip)
	throws UnknownHostException
	/* given a specific ip, return a general subnetcast ip so that 
	 * rpc_client_bc will only look to local subnet */
	{
		// For IPv4 this gives 4 bytes, and the address class is taken from the top two bits of the
		// first byte.
		byte[] b = ip.getAddress();
		String s;
		switch(b[0] & 192)
		{
		case 128:
			// The &255 undoes Java's signed bytes, where 172 is stored as -84.
			s = (b[0]&255)+"."+(b[1]&255)+".255.255";
			break;
		case 192:
			s = (b[0]&255)+"."+(b[1]&255)+"."+(b[2]&255)+".255";
			break;
		default:
			s = (b[0]&255)+".255.255.255";
		}
		return(java.net.InetAddress.getByName(s));
	}


	public static InetEndpoint[] ypbind_check(String domain)
	throws IOException
	/* broadcast the domain on the local subnet and return the
	 * endpoint of the server that answered */
	{
		String myname = java.net.InetAddress.getLocalHost().getHostName(); 
		domainname ddata = new domainname();
		ddata.data = domain;

		/* to use rpc_client_bc, ip must spec subnet_mask */
		InetAddress subnet = subnetcast(InetAddress.getByName(myname));
		// Version 2 matches the portmapper lookup in the constructor.
		rpc_client_bc binder = new rpc_client_bc(subnet, YP_PROGRAM, 2, 0, 3, 5000);
		service2 binder_service = new service2(binder);
		// The boolean reply is not used; what matters is which server answered, and binder records
		// that.
		try
		{
			binder_service.YPPROC_DOMAIN_NONACK(ddata);
		}
		catch (IOException e)
		{
			// No server answered: the broadcast socket is released before the error is passed on.
			binder.close();
			throw e;
		}
		binder_service.close();

		/* get answer IP */
		InetEndpoint[] ret = new InetEndpoint[1];
		// last_ip and last_port are read before binder is closed. Only one responder is kept, so
		// the array always has length 1.
		ret[0] = new InetEndpoint(binder.last_ip, binder.last_port);
		binder.close();
		return(ret);
	}
}
