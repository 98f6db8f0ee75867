/*
 * Reads and writes the reply status as an XDR enum. In reply_body_u, MSG_ACCEPTED (0) selects an
 * accepted body and MSG_DENIED (1) a rejected one.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class reply_stat implements xdr_upcall {
    public static final int MSG_ACCEPTED = 0;
    public static final int MSG_DENIED   = 1;

    public int value;

    public reply_stat() {
    }

    public reply_stat(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	value = xdr.xdrin_enum();
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	xdr.xdrout_enum(value);
    }
}
