package com.sun.jndi.internal.onc.rpc;

/** Public form of xdrout_upcall_priv, for external out filters
 * to implement.
 */

public interface xdrout_upcall
       extends xdrout_upcall_priv
{}
