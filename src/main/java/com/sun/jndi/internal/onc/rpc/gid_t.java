/*
 * Wraps one int group id, which is read and written as a signed XDR long; authsys_params builds it
 * with 60001.
 */
package com.sun.jndi.internal.onc.rpc;

class gid_t implements xdr_upcall {
    int val;

    gid_t(int val) {
	this.val = val;
	}

    public void xdrin(xdr_basic xdr) throws java.io.IOException
	{
    	val = xdr.xdrin_long();
	}

    public void xdrout(xdr_basic xdr) throws java.io.IOException
	{
	xdr.xdrout_long(val);
	}
}
