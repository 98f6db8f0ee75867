/*
 * Base for ONC RPC clients: it picks credentials, keeps one reusable call header, hands out
 * transaction ids and decodes reply headers. The constructor sets cred and verf from the security
 * flavor. Each subclass constructor must then call conninit to attach the XDR stream and fill the
 * header's program and version, before any clnt_call. A subclass clnt_call stamps a fresh xid and
 * procedure on the shared call_msg, encodes it with the arguments, and lets get_rply find the
 * matching reply or raise its error. close releases the stream only when conninit was told the
 * client owns it.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

public abstract class rpc_client
{
  static final int
    RPC_MSG_VERSION = 2;

  static boolean
    trace = false,
    trace_close = false;

  private boolean
    close_called = false;

  protected rpc_msg call_msg = null;
  protected opaque_auth cred, verf;
  protected int security;

  private boolean
    my_xdrs;

  protected xdr_basic
    xdrs;
  /**
   * Static, so every client instance draws ids from one counter and two clients never get the same
   * next id.
   */
  private static long
    xid_seed;

  static
  {
    long current_time = System.currentTimeMillis();
    // Mixes the clock into higher bits; next_xid masks to 32 bits, so any bits above that are
    // dropped on first use.
    xid_seed = current_time | (current_time * 1000) ;
  }

  protected rpc_client
  (
    int security
   )
    throws IOException
  {
    // The verifier is AUTH_NONE in both accepted cases; AUTH_SYS credentials are encoded to bytes
    // once here and reused for every call; any other flavor fails construction.
    switch (security)
    {
      case auth_flavor.AUTH_NONE:
        cred = new opaque_auth(auth_flavor.AUTH_NONE);
        verf = new opaque_auth(auth_flavor.AUTH_NONE);
        break;

      case auth_flavor.AUTH_SYS:
        cred = new opaque_auth(auth_flavor.AUTH_SYS);
        cred.auth = xdr_basic.xdrmem_xdrbytes(new authsys_params());
        verf = new opaque_auth(auth_flavor.AUTH_NONE);
        break;

      default:
        throw new IOException
        (getClass().getName() + ": bad security level");
    }
    this.security = security ;

    if (trace)
    {
      System.err.println
      ("security set to " + security);
    }

    // The stream stays null until conninit runs, so the assert_full_frame accessors would throw
    // NullPointerException before then.
    my_xdrs = false;
    xdrs = null;
  }

  public synchronized void cleanup ()
  {
    try
    {
      close();
    }
    catch (IOException excp)
    {
    }
  }

  public abstract void clnt_call
  (
    int proc,
    xdrout_upcall xdrouts,
    xdrin_upcall xdrins
  )
    throws IOException;

  public synchronized void close ()
    throws IOException
  {
    // Repeat calls are harmless: after the first, xdrs is null and nothing more is closed.
    close_called = true;
    // A stream passed in by the caller (my_xdrs false) is left open for its owner; only the
    // reference is dropped.
    if (my_xdrs && xdrs != null)
    {
      if (trace_close)
      {
        System.err.println("rpc_client: closing xdrs");
      }
      xdrs.close ();
    }
    xdrs = null;
  }

  /**
   * cred and verf are stored by reference in call_msg, so every later call sends these same
   * objects; cb_proc and rm_xid are left for clnt_call to set per call.
   */
  protected void conninit
    (
      xdr_basic xdrs,
      boolean my_xdrs,
      long prog,
      long vers
    )
  {
    call_msg = new rpc_msg();
    call_msg.ru = new rpc_msg_u();

    call_msg.ru.rm_direction = new msg_type();
    call_msg.ru.rm_direction.value = msg_type.CALL;
    call_msg.ru.rm_direction__rm_cmb = new call_body();
    call_msg.ru.rm_direction__rm_cmb.cb_rpcvers = RPC_MSG_VERSION;
    call_msg.ru.rm_direction__rm_cmb.cb_prog = prog;
    call_msg.ru.rm_direction__rm_cmb.cb_vers = vers;

    call_msg.ru.rm_direction__rm_cmb.cb_cred = cred;
    call_msg.ru.rm_direction__rm_cmb.cb_verf = verf;

    this.xdrs = xdrs;
    this.my_xdrs = my_xdrs;
  }

  public synchronized boolean get_assert_full_frame ()
  {
    return xdrs.get_assert_full_frame () ;
  }

  protected static rpc_msg get_rply
  (
    xdr_basic xdrs,
    long xid
  )
    throws IOException
  {
    rpc_msg msg;

    // Reads messages until one carries the wanted xid, so late replies to earlier sends are
    // dropped; a CALL is reported but still compared by xid, and an unknown direction is skipped.
    for (msg = new rpc_msg (xdrs); ; msg = new rpc_msg (xdrs))
    {
      if (trace)
      {
        System.err.println
        ("rpc_msg.xdrin: [0] got XID "+msg.rm_xid);
        System.err.println
        ("rpc_msg.xdrin: [1] got direction "+msg.ru.rm_direction.value);
        System.err.println
        ("rpc_msg.xdrin: [2] got rp_stat " +
           msg.ru.rm_direction__rm_rmb.rp_stat.value);
      }

      switch (msg.ru.rm_direction.value)
      {
      case msg_type.CALL:
        System.err.println("clnt_call: callback not supported");
        break;

      case msg_type.REPLY:
        break;

      default:
        System.err.println("clnt_call: bogus rm_directon");
        continue;
      }

      if (msg.rm_xid == xid)
        break;
    }

    reply_body_u reply_body = msg.ru.rm_direction__rm_rmb;
    String err_msg = "";

    switch (reply_body.rp_stat.value)
    {
      case reply_stat.MSG_ACCEPTED:
        if (trace)
          System.err.println("rpc_msg.xdrin: [3] got auth_flavor " +
              reply_body.rp_stat__rp_ar.ar_verf.auth_flavor.value);

        // Accept status 0 returns the message with the stream positioned at the procedure results;
        // 1, 2 and 4 get named errors and any other value a generic one.
        switch (reply_body.rp_stat__rp_ar.ar_u.ar_stat.value)
        {
          case 0:
            if (trace)
            {
              System.err.println ("get_rply: got XID "+msg.rm_xid);
            }
            return msg;

          case 1:
            throw new HardErrorException ("PROG_UNAVAIL");

          case 2:
            throw new HardErrorException ("PROG_MISMATCH");

          case 4:
            throw new HardErrorException ("GARBAGE_ARGS");

          default:
            if (trace)
            {
              System.err.println
              (
               "rpc_msg.xdrin: ar_stat " +
                 reply_body.rp_stat__rp_ar.ar_u.ar_stat
              );
            }
            throw new HardErrorException
            (
              "unknown ar_stat;" +
              "rpc_msg.xdrin: ar_stat " +
              reply_body.rp_stat__rp_ar.ar_u.ar_stat
            );
        }

      case reply_stat.MSG_DENIED:
        // The version range or auth reason is added to the exception text only while tracing;
        // otherwise the message names just rj_stat.
        if ( trace )
        {
          System.err.println
            ("rj_stat = " + reply_body.rp_stat__rp_dr.rj_stat.value);

          switch (reply_body.rp_stat__rp_dr.rj_stat.value)
          {
            case reject_stat.RPC_MISMATCH:
              err_msg = " RPC_MISMATCH: vers = " +
                        reply_body.rp_stat__rp_dr.rj_stat__rj_version.low +
                        ".." +
                        reply_body.rp_stat__rp_dr.rj_stat__rj_version.high;
              if (trace)
                System.err.println (err_msg);
              break;

            case reject_stat.AUTH_ERROR:
              err_msg = " AUTH_ERROR: why = " +
                        reply_body.rp_stat__rp_dr.rj_stat__rj_why.value;
              if (trace)
                System.err.println (err_msg);
              break;
          }
        }
        throw new MsgDeniedException
          ("rj_stat = " +
            reply_body.rp_stat__rp_dr.rj_stat.value +
            err_msg);

      default:
        throw new HardErrorException ("unknown rp_stat");
    }
  }

  /**
   * Synchronized and static so concurrent clients never share an id; the mask wraps the count,
   * e.g. a seed of 0xffffffff yields 0 next.
   */
  protected static synchronized long next_xid ()
  {
    xid_seed++;
    xid_seed = xid_seed & 0xffffffffL;
    return xid_seed;
  }

  public synchronized void set_assert_full_frame (boolean v)
  {
    xdrs.set_assert_full_frame (v);
  }
}
