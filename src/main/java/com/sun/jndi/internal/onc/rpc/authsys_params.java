/*
 * Encodes AUTH_SYS credentials with fixed defaults: the time in seconds, a host name, uid and gid
 * 60001, and an empty group list. xdrin always throws an IOException.
 */
package com.sun.jndi.internal.onc.rpc;

class authsys_params
implements xdr_upcall
{
/**
 * The time is taken when the object is built, not when it is written.
 */
long aup_time = System.currentTimeMillis() / 1000;
String aup_machname = "some-remote-host";
uid_t aup_uid = new uid_t(60001);
gid_t aup_gid = new gid_t(60001);
gid_t[] aup_gids = new gid_t[0];


public void xdrin(xdr_basic xdr) throws java.io.IOException
    { throw new java.io.IOException(getClass().getName() + ".xdrin: unimplemented"); }

public void xdrout(xdr_basic xdr) throws java.io.IOException
    {
    xdr.xdrout_u_long(aup_time);
    xdr.xdrout_string(aup_machname);
    aup_uid.xdrout(xdr);
    aup_gid.xdrout(xdr);
    xdr.xdrout_array(aup_gids);
    }
}
