/*
 * Holds the low/high version pair that follows an RPC_MISMATCH status, as two unsigned XDR
 * integers kept in longs. Both are read and written low first.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class rejected_reply_version implements xdr_upcall {
    public long low;
    public long high;

    public rejected_reply_version() {
    }

    public rejected_reply_version(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	low = xdr.xdrin_u_long();
	high = xdr.xdrin_u_long();
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	xdr.xdrout_u_long(low);
	xdr.xdrout_u_long(high);
    }
}
