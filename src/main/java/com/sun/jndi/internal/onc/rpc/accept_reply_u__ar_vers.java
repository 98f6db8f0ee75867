/*
 * Holds a version pair as two unsigned XDR integers kept in Java longs, so large values stay
 * positive; xdrin and xdrout both handle low first, then high.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class accept_reply_u__ar_vers implements xdr_upcall {
    public long low;
    public long high;

    public accept_reply_u__ar_vers() {
    }

    public accept_reply_u__ar_vers(xdr_basic xdr) throws IOException {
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
