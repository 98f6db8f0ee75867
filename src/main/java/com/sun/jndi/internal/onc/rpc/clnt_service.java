package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

/** The base class for an RPC service, on the client side.  Provides generic
functionality for managing the connection. */

public abstract
class clnt_service
{
static boolean trace_close = false;
/**
 * Set only when this service built conn itself and so must close it.
 */
private boolean my_conn;
protected rpc_client conn;
private boolean close_called = false;

protected clnt_service() {
    conninit(null, false);
}

protected clnt_service(rpc_client conn) {
    conninit(conn, false);
}

protected clnt_service(rpc_client conn, boolean my_conn) {
    conninit(conn, my_conn);
}

public void cleanup()
    {
    try { close(); }
    catch (IOException e) {}
    }

public void close() throws java.io.IOException
    {
    close_called = true;
    // A borrowed connection is left open for its owner; conn is cleared either way.
    if (my_conn && conn != null) {
	if (trace_close)
	    System.err.println("clnt_service: closing conn");
	conn.close();
	}
    conn = null;
    return;
    }

/** Initializes the connection fields. */

protected void conninit(rpc_client conn, boolean my_conn)
    {
    this.conn = conn;
    this.my_conn = my_conn;
    }
}
