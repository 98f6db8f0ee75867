package com.sun.jndi.internal.onc.rpc;

/** Public form of xdrin_upcall_priv, for external in filters
 * to implement.
 */

public interface xdrin_upcall
       extends xdrin_upcall_priv
{}
