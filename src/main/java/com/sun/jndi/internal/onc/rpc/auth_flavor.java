package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

/**
 * Wraps an authentication flavor code, read and written as an XDR enum. AUTH_NONE (0) and AUTH_SYS
 * (1) name two codes, but value holds whatever int is read.
 */
public class auth_flavor implements xdr_upcall {
    public static final int AUTH_NONE = 0;
    public static final int AUTH_SYS  = 1;

    public int value;

    public auth_flavor() {
    }

    public auth_flavor(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	value = xdr.xdrin_enum();
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	xdr.xdrout_enum(value);
    }
}
