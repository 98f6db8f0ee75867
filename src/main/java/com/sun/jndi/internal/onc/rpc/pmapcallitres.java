/*
 * Decodes a CALLIT result as an unsigned port number followed by the target's reply as opaque
 * bytes; xdrout writes them in the same order.
 */
package com.sun.jndi.internal.onc.rpc;

public class pmapcallitres
implements xdr_upcall
{
public long port;
public byte[] res;

public pmapcallitres() {}

public pmapcallitres(xdr_basic xdr) throws java.io.IOException
    {
    xdrin(xdr);
    }

public void xdrin(xdr_basic xdr) throws java.io.IOException
    {
    port = xdr.xdrin_u_long();
    res = xdr.xdrin_bytes();
    }

public void xdrout(xdr_basic xdr) throws java.io.IOException
    {
    xdr.xdrout_u_long(port);
    xdr.xdrout_bytes(res);
    }
}
