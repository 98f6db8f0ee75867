/*
 * Reads and writes an RPC message type as an XDR enum, with CALL as 0 and REPLY as 1. Any other
 * int read from the stream is stored unchecked.
 */
package com.sun.jndi.internal.onc.rpc;

class msg_type implements xdr_upcall {
    public static final int CALL  = 0;
    public static final int REPLY = 1;

    public int value;

    public msg_type() {
	}

    public msg_type(xdr_basic xdr) throws java.io.IOException
	{
	xdrin(xdr);
	}

    public void xdrin(xdr_basic xdr) throws java.io.IOException
	{ value = xdr.xdrin_enum(); }

    public void xdrout(xdr_basic xdr) throws java.io.IOException
	{ xdr.xdrout_enum(value); }
}
