package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

/**
 * Holds an int encoded and decoded as a signed XDR long, so a single value can be passed to any
 * code that takes an upcall encoder or decoder.
 */
class uid_t implements xdr_upcall
{
  int
    val;

  uid_t
  (
    int val
  )
  {
    // to be called before xdrout
    this.val = val;
  }

  public void xdrin (xdr_basic xdrs) throws IOException
  {
    val = xdrs.xdrin_long();
  }

  public void xdrout (xdr_basic xdrs) throws IOException
  {
    xdrs.xdrout_long(val);
  }
}
