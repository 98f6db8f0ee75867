/*
 * One portmapper mapping of program, version, protocol and port. The static xdrin builds a new
 * entry from four unsigned integers read in that order.
 */
package com.sun.jndi.internal.onc.rpc;

public
class pmapent {
    public long pm_prog;
    public long pm_vers;
    public long pm_prot;
    public long pm_port;

    static pmapent xdrin(xdr_basic xdr) throws java.io.IOException {
	pmapent pme = new pmapent();
	pme.pm_prog = xdr.xdrin_u_long();
	pme.pm_vers = xdr.xdrin_u_long();
	pme.pm_prot = xdr.xdrin_u_long();
	pme.pm_port = xdr.xdrin_u_long();
	return pme;
    }
}
