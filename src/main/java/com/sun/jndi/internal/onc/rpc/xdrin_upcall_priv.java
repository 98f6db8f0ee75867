package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

// The package-private actual upcall interface.

interface xdrin_upcall_priv
{
  /**
   * Reads the implementing object's values from the given XDR stream.
   */
  void xdrin(xdr_basic from)
    throws IOException;
}
