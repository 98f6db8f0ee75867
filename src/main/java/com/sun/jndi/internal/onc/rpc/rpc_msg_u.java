/*
 * Call-or-reply union selected by the direction value. Decoding reads the direction and then only
 * the matching arm, so the other arm stays null; with any other direction value both arms stay
 * null and nothing more is read. Encoding writes the direction and then the arm it selects.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class rpc_msg_u implements xdr_upcall
{
  public msg_type
    rm_direction;
  public call_body
    rm_direction__rm_cmb;
  public reply_body_u
    rm_direction__rm_rmb;

  public rpc_msg_u()
  {
    // to be called before xdrout
  }

  public rpc_msg_u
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
    rm_direction = new msg_type(xdrs);

    switch (rm_direction.value)
    {
      case msg_type.CALL:
        rm_direction__rm_cmb = new call_body (xdrs);
        break;
      case msg_type.REPLY:
        rm_direction__rm_rmb = new reply_body_u (xdrs);
        break;
    }
  }

  public void xdrout (xdr_basic xdrs)
    throws IOException
  {
    rm_direction.xdrout (xdrs);

    switch (rm_direction.value)
    {
      case msg_type.CALL:
        rm_direction__rm_cmb.xdrout (xdrs);
        break;

      case msg_type.REPLY:
        rm_direction__rm_rmb.xdrout (xdrs);
        break;
    }
  }
}
