package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

/** A public implementation of xdr_membuf_priv. */

public class xdr_membuf
       extends xdr_membuf_priv
{
  //
  // CONSTRUCTORS.
  //
  public xdr_membuf(byte[] inbuffer)
    throws IOException
  {
    // The array is decoded from index 0, and output starts empty.
    super(inbuffer);
  }
}
