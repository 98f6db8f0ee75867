/*
 * Encodes CALLIT arguments: the target program, version and procedure as unsigned integers, then
 * the target's arguments as a variable-length opaque byte string. xdrin reads them back in the
 * same order.
 */
package com.sun.jndi.internal.onc.rpc;

public class pmapcallitargs
implements xdr_upcall
{
public long prog;
public long vers;
public long proc;
public byte[] args;

public pmapcallitargs() {}

public pmapcallitargs(xdr_basic xdr) throws java.io.IOException
    {
    xdrin(xdr);
    }

public void xdrin(xdr_basic xdr) throws java.io.IOException
    {
    prog = xdr.xdrin_u_long();
    vers = xdr.xdrin_u_long();
    proc = xdr.xdrin_u_long();
    args = xdr.xdrin_bytes();
    }

public void xdrout(xdr_basic xdr) throws java.io.IOException
    {
    xdr.xdrout_u_long(prog);
    xdr.xdrout_u_long(vers);
    xdr.xdrout_u_long(proc);
    xdr.xdrout_bytes(args);
    }
}
