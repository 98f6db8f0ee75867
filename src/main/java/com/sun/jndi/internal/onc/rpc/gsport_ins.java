/*
 * Encodes the four mapping fields (program, version, protocol and port) as unsigned XDR integers
 * in that order. portmapper passes a port of 0 for lookups and unsets.
 */
package com.sun.jndi.internal.onc.rpc;

class gsport_ins implements xdrout_upcall {
    long pm_prog;
    long pm_vers;
    long pm_prot;
    long pm_port;

    gsport_ins(long pm_prog, long pm_vers, long pm_prot, long pm_port)
	{
	this.pm_prog = pm_prog;
	this.pm_vers = pm_vers;
	this.pm_prot = pm_prot;
	this.pm_port = pm_port;
	}

    public void xdrout(xdr_basic xdr)
	throws java.io.IOException
	{
	xdr.xdrout_u_long(pm_prog);
	xdr.xdrout_u_long(pm_vers);
	xdr.xdrout_u_long(pm_prot);
	xdr.xdrout_u_long(pm_port);
	}
}
