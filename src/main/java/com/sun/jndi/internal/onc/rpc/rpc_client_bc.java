/*
 * Client that sends each call through the portmapper's CALLIT procedure at a given address instead
 * of to the target program directly. The caller's arguments are encoded into a memory buffer and
 * sent as opaque bytes together with the target program, version and procedure. A timed-out
 * datagram is resent up to bc_resends times. The reply gives the answering server's port and
 * result bytes; the results are decoded from a second memory buffer, and last_ip and last_port
 * record who answered.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;
import java.net.InetAddress;

public class rpc_client_bc extends rpc_client
{
  private int
    bc_resends = 3;
  private int
    bc_timeout = 5;

  private long
    call_prog;
  private long
    call_vers;

  public InetAddress
    last_ip;
  public int
    last_port;

  public rpc_client_bc
  (
    InetAddress ia,
    long prog,
    long vers,
    int security,
    int bc_resends,
    int bc_timeout
  )
    throws IOException
  {
    super (security);

    // The call header addresses the portmapper program and version; prog and vers are kept only as
    // CALLIT arguments.
    conninit
    (
     new xdr_dg (ia, portmapper.PMAPPORT),
     true,
     portmapper.PMAP_PROG,
     portmapper.PMAP_VERS
    );

    this.bc_resends = bc_resends;
    this.bc_timeout = bc_timeout;
    this.call_prog = prog;
    this.call_vers = vers;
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
    // Arguments go to a separate memory buffer because CALLIT carries them as one opaque field.
    xdr_membuf_priv args_xdrs = new xdr_membuf (new byte[8000]);
    if (xdrouts != null)
    {
      xdrouts.xdrout (args_xdrs);
    }

    pmapcallitargs params = new pmapcallitargs();
    params.prog = call_prog;
    params.vers = call_vers;
    params.proc = proc;
    params.args = args_xdrs.copy_outbuffer();

    xdrs.reset_outrecord();

    call_msg.rm_xid = next_xid();
    call_msg.ru.rm_direction__rm_cmb.cb_proc = portmapper.CALLIT;

    call_msg.xdrout(xdrs);

    if (trace)
    {
      System.err.println
      (getClass().getName() + ".clnt_call: sending args");
    }

    params.xdrout(xdrs);

    xdrs.send_record();

    if (trace)
    {
      System.err.println
      (getClass().getName() + ".clnt_call: waiting for reply");
    }

    int tries;

    // A timeout resends the identical record under the same xid; bc_timeout is passed to recv
    // unchanged.
    for (tries = 0; tries < bc_resends; tries++)
    {
      if (!xdrs.recv (bc_timeout))
      {
        xdrs.send_record();
      } else {
        if (trace)
        {
          System.err.println
          (getClass().getName() + ".clnt_call: got rply msg");
        }
        // Only the reply status is checked; the header is discarded and the stream is left at the
        // CALLIT results.
        get_rply (xdrs, call_msg.rm_xid);
        break;
      }
    }
    // tries only reaches bc_resends when every recv timed out, since a reply breaks out earlier.
    if (tries == bc_resends)
    {
      throw new TimeoutException
                (getClass().getName()+".clnt_call: reached MAXRESENDS");
    }

    if (trace)
    {
      System.err.println
      (getClass().getName() + ".clnt_call: getting outs");
    }

    pmapcallitres results = new pmapcallitres (xdrs);

    last_ip = xdrs.rx_ip;
    // The port arrives as an unsigned value and is narrowed to int here.
    last_port = (int) results.port;
    xdrs.assert_full_frame();

    if (xdrins != null)
    {
      xdr_membuf_priv res_xdrs = new xdr_membuf (results.res);
      xdrins.xdrin (res_xdrs);
      res_xdrs.assert_full_frame();
    }

    if (trace)
    {
      System.err.println(getClass().getName()+".clnt_call: done");
    }
  }
}
