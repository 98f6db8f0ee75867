/*
 * Decodes an accepted reply as a verifier followed by the status-dependent body. xdrout writes the
 * same two parts in the same order, so both fields must be set before it is called.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class accepted_reply implements xdr_upcall {
    public opaque_auth ar_verf; // off the wire
    public accept_reply_u ar_u; // depends on ar_stat

    public accepted_reply() {
    }

    public accepted_reply(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	ar_verf = new opaque_auth(xdr);
	ar_u = new accept_reply_u(xdr);
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	ar_verf.xdrout(xdr);
	ar_u.xdrout(xdr);
    }
}
