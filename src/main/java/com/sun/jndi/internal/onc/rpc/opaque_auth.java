/*
 * Represents an authentication block as a flavor plus up to MAX_AUTH_BYTES opaque bytes, which are
 * passed as the limit on both read and write. The int constructor builds an empty body; for
 * example, opaque_auth(auth_flavor.AUTH_NONE) writes flavor 0, then a zero-length byte string.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class opaque_auth implements xdr_upcall {
    public static final int MAX_AUTH_BYTES = 400;

    public auth_flavor auth_flavor;
    public byte[] auth;

    public opaque_auth() {
    }

    public opaque_auth(int value) {
	auth_flavor = new auth_flavor();
	auth_flavor.value = value;
	auth = new byte[0];
    }

    public opaque_auth(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	auth_flavor = new auth_flavor(xdr);
	auth = xdr.xdrin_bytes(MAX_AUTH_BYTES);
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	auth_flavor.xdrout(xdr);
	xdr.xdrout_bytes(auth, MAX_AUTH_BYTES);
    }
}
