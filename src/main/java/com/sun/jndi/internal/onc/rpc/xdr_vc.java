package com.sun.jndi.internal.onc.rpc;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/** The ONC/RPC `virtual circuit' implementation: XDR records
 * sent and received over a TCP socket as record-marked fragments,
 * each preceded by a 4-byte header holding the fragment size
 * and the last-fragment flag.
 */

public class xdr_vc
       extends xdr_basic
{
  static boolean vc_trace = false;




  //
  // CONSTANTS.
  //

  final static
  long LAST_FRAG = 0xFFFFFFFF80000000L;

  /**
   * The low 31 bits of a header are the fragment length, and bit 31 is the last-fragment flag. The
   * upper bits of LAST_FRAG are dropped when the header is written as 4 bytes.
   */
  final static
  long SIZE_MASK = 0x7FFFFFFFL;

  final static
  int VC_BUFSIZ = 1024;




  //
  // CONSTRUCTORS.
  //

  /** Construct a client connection, over the given peer host. */
  public
  xdr_vc(String server, int port)
    throws IOException
  {
    if (trace)
      System.err.println(getClass().getName() + ": server " +
			   "\"" + server + "\" port " + port);

    if (server == null || server.length() == 0)
      throw new IOException("null/empty server name");

    if (vc_trace)
      System.err.println
	("xdr_vc: creating Socket(" + server + ", " + port + ")");

    Socket peer = new Socket(server, port);
    if (vc_trace)
      System.err.println
	("xdr_vc: socket created, local: " + peer.getLocalPort());

    // A socket this class creates is owned by it and closed by close().
    init(peer, true);
  }


  /** Construct a service connection, over the given peer socket. */
  public
  xdr_vc(Socket peer)
  {
    // A socket passed in stays open after close().
    init(peer, false);
  }




  //
  // PRIVATE DATA FIELDS.
  //

  /** Peer transport channel. */
  private Socket peer;

  /** Need we close peer? */
  private boolean my_peer;

  /** Has the last fragment of the record been read? */
  private boolean in_lastfrag;

  /** Fragment header buffer. */
  private byte[] hbuf;




  //
  // abstract method implementations.
  //

  public void
  assert_full_frame()
    throws IOException
  {
    if (!in_lastfrag && hard_assert_full_frame)
      throw new IOException("last frag not processed");

    // Without the hard flag, leftover input is only reported.
    if (inindex != inbuffer.length) {
      System.err.println
	("assert_full_frame: xdrin " +
	 inindex + " of " + inbuffer.length + " bytes");

      if (hard_assert_full_frame)
        throw new IOException("partial frame processed");
    }
  }


  public void
  close()
    throws IOException
  {
    if (trace)
      System.err.println(getClass().getName() + ".close: call");

    close_called = true;

    if (my_peer) {
      if (vc_trace)
	System.err.println
	  ("xdr_vc: closing socket, local: " + peer.getLocalPort());
      peer.close();
    }

    // Any later fill or flush fails once the peer is cleared.
    peer = null;
  }


  protected void
  fillbuf()
    throws IOException
  {
    if (trace)
      System.err.println
	(getClass().getName() + ".fillbuf: reading header bytes");

    // A record ends at its last fragment. Reading on would take the next record's header.
    if (in_lastfrag)
      throw new IOException("fillbuf after LASTFRAG");

    mread(peer.getInputStream(), hbuf);

    long header = nu4tol(hbuf);
    // For example, header 0x80000010 gives a payload of 16 bytes in the last fragment.
    int payload = (int)(header & SIZE_MASK);
    in_lastfrag = (header & LAST_FRAG) != 0;

    if (trace)
      System.err.print(getClass().getName() + ".fillbuf: payload ");
    if (trace)
      System.err.println(payload);
    if (trace)
      System.err.print(getClass().getName() + ".fillbuf: lastfrag ");
    if (trace)
      System.err.println(in_lastfrag);

    inbuffer = mread(peer.getInputStream(), payload);
    inindex = 0;

    if (trace) {
      System.err.print(getClass().getName() + ".fillbuf: read ");
      System.err.println(payload + " data bytes:");

      for (int i = 0; i < payload; i++)
	System.err.print((inbuffer[i] < 0 ?
			    inbuffer[i] + 256 : inbuffer[i]) + " ");

      System.err.println();
    }
  }


  protected void
  flushbuf(boolean lastfrag)
    throws IOException
  {
    // The first 4 bytes hold the header slot reserved by reset_outrecord. With outindex 20, the
    // payload is 16.
    int payload = outindex - 4;
    long header = payload;

    if (lastfrag)
      header|= LAST_FRAG;

    // Out header.
    outindex = 0;
    // The header fills the 4 reserved bytes at the start of the buffer.
    xdrout_u_long(header);

    // Send entire frag.
    outindex = payload + 4;
    // Header and payload are sent in one write.
    peer.getOutputStream().write(outbuffer, 0, payload+4);

    if (trace) {
      System.err.print(getClass().getName() + ".flushbuf: wrote ");
      System.err.println(payload + " + 4 bytes:");

      System.err.print("[ ");
      for (int i = 0; i < payload; i++)
        System.err.print(Integer.toString((outbuffer[4+i] < 0 ?
					     outbuffer[4+i] + 256 :
					     outbuffer[4+i]), 16) +
			 " ");
      System.err.println(" ]");
    }
  }


  protected void
  init(Socket peer, boolean my_peer)
  {
    outbuffer = new byte[VC_BUFSIZ];
    outindex = 0;
    reset_inrecord();
    // This leaves outindex at 4, replacing the 0 set above, so the header slot is reserved.
    reset_outrecord();
    this.peer = peer;
    this.my_peer = my_peer;
    hbuf = new byte[4];
  }


  /** Reads from the stream until the buffer is full. */
  private static void
  mread(InputStream stream, byte[] buffer)
    throws IOException
  {
    int offset = 0;

    while  (offset < buffer.length) {
      if (trace)
	System.err.println
	  ("xdr_stream.mread: offset=" + offset +
			       ", count=" + (buffer.length - offset));

      // A read may return fewer bytes than asked for, so it is repeated. A return of 0 or -1
      // counts as EOF.
      int cc = stream.read(buffer, offset, buffer.length - offset);

      if (trace)
	System.err.println
	  ("xdr_stream.mread: got " + cc +
			       " of " + buffer.length + " bytes");

      if (cc <= 0)
	throw new EOFException
		    ("xdr_stream.mread: EOF (cc is " + cc + ")");

      offset+= cc;
    }
  }


  /** Reads a fragment of the given size, growing the buffer
   * as the bytes arrive. */
  private static byte[]
  mread(InputStream stream, int length)
    throws IOException
  {
    // The buffer starts at no more than VC_BUFSIZ and doubles as data arrives, so a large header
    // length does not allocate everything up front. For length 5000 it goes 1024, 2048, 4096,
    // 5000.
    byte[] buffer = new byte[Math.min(length, VC_BUFSIZ)];
    int offset = 0;

    while (offset < length) {
      if (offset == buffer.length) {
	// The long arithmetic keeps the doubling from overflowing an int, and the size is capped at
	// length.
	byte[] grown = new byte[(int)Math.min((long)length,
					      2L * buffer.length)];
	System.arraycopy(buffer, 0, grown, 0, offset);
	buffer = grown;
      }

      int cc = stream.read(buffer, offset, buffer.length - offset);

      if (cc <= 0)
	throw new EOFException
		    ("xdr_stream.mread: EOF (cc is " + cc + ")");

      offset+= cc;
    }

    return buffer;
  }


  /** (Re)initialize the in sub-stream. */
  protected void
  reset_inrecord()
  {
    in_lastfrag = false;
    inbuffer = null;
    inindex = 0;
  }


  /** (Re)initialize the out sub-stream, given state already set. */
  public void
  reset_outrecord()
  {
    // Puts index past where a header frag would go.
    outindex = 4;
  }


  public void
  send_record()
    throws IOException
  {
    // A record is sent as its last fragment, and then the header slot is reserved again for the
    // next record.
    flushbuf(true);
    reset_outrecord();
  }
}
