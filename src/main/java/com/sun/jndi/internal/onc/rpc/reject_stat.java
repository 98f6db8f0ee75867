/*
 * Reads and writes a rejection status as an XDR enum: RPC_MISMATCH is 0 and AUTH_ERROR is 1. Other
 * values are stored without checks.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class reject_stat implements xdr_upcall {
    public static final int RPC_MISMATCH = 0;
    public static final int AUTH_ERROR   = 1;

    public int value;

    public reject_stat() {
    }

    public reject_stat(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	value = xdr.xdrin_enum();
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	xdr.xdrout_enum(value);
    }
}
