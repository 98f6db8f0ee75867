/*
 * Connection client that writes the call header and arguments as one record and then reads the
 * reply from the same stream. There is no timeout or resend loop, unlike the datagram clients. The
 * constructors either borrow a caller's stream, which close leaves open, or open their own stream
 * to a host and port, which close releases.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

public class rpc_client_vc extends rpc_client
{
  public rpc_client_vc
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

    if (trace)
    {
      System.err.println
        (getClass().getName() + ": initialized");
    }
  }

  public rpc_client_vc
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
      new xdr_vc (hostname, port),
      true,
      prog,
      vers
    );

    if (trace)
    {
      System.err.println
        (getClass().getName() + ": initialized");
    }
  }

  public synchronized void clnt_call
  (
    int proc,
    xdrout_upcall xdrouts,
    xdrin_upcall xdrins
  )
    throws IOException
  {
    // Clears any leftover output so the record holds only this call.
    xdrs.reset_outrecord();

    call_msg.rm_xid = next_xid();
    call_msg.ru.rm_direction__rm_cmb.cb_proc = proc;
    call_msg.xdrout (xdrs);

    if (trace)
    {
      System.err.println
        (getClass().getName() + ".clnt_call: sending call hdr");
    }

    if (xdrouts != null)
    {
      if (trace)
        System.err.println(getClass().getName() + ".clnt_call: sending args");
      xdrouts.xdrout (xdrs);
    }

    xdrs.send_record();

    if (trace)
    {
      System.err.println
        (getClass().getName() + ".clnt_call: waiting for reply");
    }

    // Resetting input first makes get_rply start on a new reply record; replies with other xids
    // are read and discarded until this one arrives.
    xdrs.reset_inrecord();

    rpc_msg msg;

    msg = get_rply (xdrs, call_msg.rm_xid);

    if (trace)
    {
      System.err.println
        (getClass().getName() + ".clnt_call: got XID " + msg.rm_xid);
    }

    if (trace)
    {
      System.err.println
        (getClass().getName() + ".clnt_call: getting outs");
    }

    if (xdrins != null)
    {
      xdrins.xdrin (xdrs);
    }

    // Runs even with no result decoder, so a reply carrying unread data is still checked.
    xdrs.assert_full_frame ();

    if (trace)
    {
      System.err.println
        (getClass().getName() + ".clnt_call: done");
    }
  }
}
