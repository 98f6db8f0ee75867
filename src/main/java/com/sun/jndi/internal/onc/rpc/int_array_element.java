/*
 * Wraps a single int that xdrin reads and xdrout writes as one XDR int. The no-argument
 * constructor leaves it at 0.
 */
package com.sun.jndi.internal.onc.rpc;

public class int_array_element
implements xdr_upcall
{
public int data;

public int_array_element() {}

public int_array_element(xdr_basic xdr) throws java.io.IOException
    {
    xdrin(xdr);
    }

public void xdrin(xdr_basic xdr) throws java.io.IOException
    { data = xdr.xdrin_int(); }

public void xdrout(xdr_basic xdr) throws java.io.IOException
    { xdr.xdrout_int(data); }
}
