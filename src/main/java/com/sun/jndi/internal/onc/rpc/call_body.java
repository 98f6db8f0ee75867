/*
 * Holds an RPC call header: the RPC version, program, version and procedure numbers as unsigned
 * integers, then the credential and verifier. xdrin and xdrout use this same field order, and
 * xdrout needs both opaque_auth fields to be non-null.
 */
package com.sun.jndi.internal.onc.rpc;

class call_body
implements xdr_upcall
{
public long cb_rpcvers;
public long cb_prog;
public long cb_vers;
public long cb_proc;
public opaque_auth cb_cred;
public opaque_auth cb_verf;

public call_body() {}

public call_body(xdr_basic xdr) throws java.io.IOException
    {
    xdrin(xdr);
    }

public void xdrin(xdr_basic xdr) throws java.io.IOException
    {
    cb_rpcvers = xdr.xdrin_u_long();
    cb_prog = xdr.xdrin_u_long();
    cb_vers = xdr.xdrin_u_long();
    cb_proc = xdr.xdrin_u_long();
    cb_cred = new opaque_auth(xdr);
    cb_verf = new opaque_auth(xdr);
    }

public void xdrout(xdr_basic xdr) throws java.io.IOException
    {
    xdr.xdrout_u_long(cb_rpcvers);
    xdr.xdrout_u_long(cb_prog);
    xdr.xdrout_u_long(cb_vers);
    xdr.xdrout_u_long(cb_proc);
    cb_cred.xdrout(xdr);
    cb_verf.xdrout(xdr);
    }
}
