/*
 * Reads the single unsigned result that portmapper.getport checks and returns.
 */
package com.sun.jndi.internal.onc.rpc;

class getport_outs implements xdrin_upcall {
    long val;

    public void xdrin(xdr_basic xdr)
	throws java.io.IOException
	{
	val = xdr.xdrin_u_long();
	}
}
