package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

/**
 * Why the server refused the credential or verifier, sent with AUTH_ERROR.
 */
class auth_stat implements xdr_upcall {
    public int value;

    public auth_stat(xdr_basic xdr) throws IOException {
	xdrin(xdr);
    }

    public void xdrin(xdr_basic xdr) throws IOException {
	value = xdr.xdrin_enum();
    }

    public void xdrout(xdr_basic xdr) throws IOException {
	xdr.xdrout_enum(value);
    }
}
