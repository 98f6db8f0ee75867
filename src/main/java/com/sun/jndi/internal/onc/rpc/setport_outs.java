/*
 * Result decoder for a procedure whose reply is one XDR boolean, stored in val.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class setport_outs implements xdrin_upcall
{
  boolean
    val;

  public void xdrin (xdr_basic xdrs) throws IOException
  {
    val = xdrs.xdrin_bool();
  }
}
