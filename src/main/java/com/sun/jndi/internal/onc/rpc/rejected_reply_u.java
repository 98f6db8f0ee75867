/*
 * Decodes a rejected reply: a reject status, then a version range for RPC_MISMATCH or an auth_stat
 * for AUTH_ERROR. Only the branch that matches the status is read or written, so the other field
 * stays null after xdrin. xdrout needs the matching field to be set, and any other status writes
 * nothing after the status itself.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class rejected_reply_u implements xdr_upcall {

    public reject_stat rj_stat;
    public rejected_reply_version rj_stat__rj_version;
    public auth_stat rj_stat__rj_why;

    public rejected_reply_u() {
    }

    public rejected_reply_u(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	rj_stat = new reject_stat(xdr);
	switch (rj_stat.value) {
	case reject_stat.RPC_MISMATCH:
	    rj_stat__rj_version = new rejected_reply_version(xdr); break;
	case reject_stat.AUTH_ERROR:
	    rj_stat__rj_why = new auth_stat(xdr); break;
	}
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	rj_stat.xdrout(xdr);
	switch (rj_stat.value) {
	case reject_stat.RPC_MISMATCH:
	    rj_stat__rj_version.xdrout(xdr); break;
	case reject_stat.AUTH_ERROR:
	    rj_stat__rj_why.xdrout(xdr); break;
	}
    }
}
