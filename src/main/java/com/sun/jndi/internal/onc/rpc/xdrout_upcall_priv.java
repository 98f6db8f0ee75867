package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

// The package-private actual upcall interface.

interface xdrout_upcall_priv
{
  /**
   * Writes the implementing object's values to the given XDR stream.
   */
  void xdrout(xdr_basic from)
    throws IOException;
}
