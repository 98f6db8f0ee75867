package com.sun.jndi.internal.onc.rpc;

/** A common xdr_upcall for both the in and out direction.
 */

public interface xdr_upcall
       extends xdrin_upcall, xdrout_upcall
{}
