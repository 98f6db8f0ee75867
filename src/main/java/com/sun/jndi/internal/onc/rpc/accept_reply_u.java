/*
 * Reads and writes the body of an accepted reply: an accept status, then a low/high version pair
 * only when the status value is 2.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class accept_reply_u implements xdr_upcall {
    public accept_stat ar_stat;
    public accept_reply_u__ar_vers ar_stat__ar_vers;

    public accept_reply_u() {
    }

    public accept_reply_u(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	ar_stat = new accept_stat(xdr);
	// Any other status reads nothing more, so ar_stat__ar_vers stays null on a new object.
	switch (ar_stat.value) {
	case 2: // PROG_MISMATCH carries the supported version range
	    ar_stat__ar_vers = new accept_reply_u__ar_vers(xdr); break;
	}
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	ar_stat.xdrout(xdr);
	// For status 2, ar_stat__ar_vers must be set before writing.
	switch (ar_stat.value) {
	case 2:
	    ar_stat__ar_vers.xdrout(xdr); break;
	}
    }
}
