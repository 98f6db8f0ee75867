/*
 * RPC message: an unsigned transaction id followed by the direction union. The no-arg constructor
 * leaves ru null, so it must be set before xdrout; the stream constructor decodes immediately.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

public class rpc_msg implements xdr_upcall
{
  public long rm_xid;
  public rpc_msg_u ru;

  public rpc_msg ()
  {
    // to be called before xdrout
  }

  public rpc_msg
  (
    xdr_basic xdrs
  )
    throws IOException
  {
    xdrin (xdrs);
  }

  public void xdrin (xdr_basic xdrs)
    throws IOException
  {
    rm_xid = xdrs.xdrin_u_long();
    ru = new rpc_msg_u(xdrs);
  }

  public void xdrout (xdr_basic xdrs)
    throws IOException
  {
    xdrs.xdrout_u_long(rm_xid);
    ru.xdrout (xdrs);
  }
}
