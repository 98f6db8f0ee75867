/*
 * Datagram client that encodes the call header and arguments into one record, sends it and waits
 * for the reply with the same xid, resending the identical record after each timeout. One
 * constructor borrows a caller's stream, which close leaves open; the other creates its own stream
 * to a host and port, which close releases.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

public class rpc_client_dg extends rpc_client
{
  private static final int
    MAXRESENDS = 8;

  public rpc_client_dg
  (
    xdr_basic xdrs,
    long prog,
    long vers,
    int security
  )
    throws IOException
  {
    super (security);

    conninit
    (
      xdrs,
      false,
      prog,
      vers
    );
  }

  public rpc_client_dg
  (
    String hostname,
    int port,
    long prog,
    long vers,
    int security
  )
    throws IOException
  {
    super (security);

    conninit
    (
      new xdr_dg (hostname, port),
      true,
      prog,
      vers
    );
  }

  public synchronized void clnt_call
  (
    int proc,
    xdrout_upcall xdrouts,
    xdrin_upcall xdrins
  )
    throws IOException
  {
    xdr_dg xdrs = (xdr_dg) this.xdrs;

    xdrs.reset_outrecord();

    call_msg.rm_xid = next_xid();
    call_msg.ru.rm_direction__rm_cmb.cb_proc = proc;

    call_msg.xdrout(xdrs);

    if (trace)
    {
      System.err.println
        (getClass().getName() + ".clnt_call: sending args");
    }

    if (xdrouts != null)
      xdrouts.xdrout(xdrs);

    xdrs.send_record();

    if (trace)
    {
      System.err.println
      (getClass().getName() + ".clnt_call: waiting for reply");
    }

    int tries;

    // Each recv is given 5000; after MAXRESENDS (8) timeouts in a row an IOException ends the
    // call, while an error reply makes get_rply throw.
    for (tries = 0; tries < MAXRESENDS; tries++)
    {
      if (! xdrs.recv(5000))
      {
        xdrs.send_record();
      } else {
          if (trace)
            System.err.println
              (getClass().getName()+".clnt_call: got rply msg");
          get_rply(xdrs, call_msg.rm_xid);
          break;
      }
    }
    if (tries == MAXRESENDS)
      throw new IOException
                (getClass().getName()+".clnt_call: reached MAXRESENDS");

    if (trace)
      System.err.println(getClass().getName() + ".clnt_call: getting outs");

    // Results are read directly after the reply header, then the frame is checked to have been
    // fully consumed.
    if (xdrins != null)
      xdrins.xdrin(xdrs);
    xdrs.assert_full_frame();

    if (trace)
      System.err.println(getClass().getName() + ".clnt_call: done");
  }
}
