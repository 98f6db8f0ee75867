package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

/**
 * Status of an accepted call, selecting the accept_reply_u arm: 0 SUCCESS, 1 PROG_UNAVAIL,
 * 2 PROG_MISMATCH, 3 PROC_UNAVAIL, 4 GARBAGE_ARGS.
 */
class accept_stat implements xdr_upcall {
    public int value;

    public accept_stat(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	value = xdr.xdrin_enum();
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	xdr.xdrout_enum(value);
    }
}
