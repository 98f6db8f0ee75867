/*
 * Argument encoder that writes no bytes, for a call that takes no arguments.
 */
package com.sun.jndi.internal.onc.rpc;

class dump_ins implements xdrout_upcall {

    public void xdrout(xdr_basic xdr)
	{
	}
}
