package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/** The ONC/RPC datagram implementation: each XDR record is built
 * in memory and goes out as one UDP datagram to a fixed peer
 * address, and each datagram received becomes one input record.
 */

public class xdr_dg
       extends xdr_membuf_priv
{
  //
  // CONSTANTS.
  //

  /** The largest record sent or received, as in UDPMSGSIZE. */
  final static
  int DG_BUFSIZ = 8800;




  //
  // CONSTRUCTORS.
  //

  /** Construct a client transport, to the given peer host. */
  public
  xdr_dg(String host, int port)
    throws IOException
  {
    this(InetAddress.getByName(host), port);
  }


  /** Construct a client transport, to the given peer (or broadcast) address. */
  public
  xdr_dg(InetAddress ip, int port)
    throws IOException
  {
    this.ip = ip;
    this.port = port;
    socket = new DatagramSocket();
    outbuffer = new byte[DG_BUFSIZ];
  }




  //
  // DATA FIELDS.
  //

  /** The sender of the last datagram received. */
  public InetAddress rx_ip;

  /** Peer address and port. */
  private InetAddress ip;
  private int port;

  private DatagramSocket socket;




  //
  // method implementations.
  //

  public void
  close()
    throws IOException
  {
    close_called = true;
    socket.close();
  }


  protected void
  flushbuf(boolean last_frag)
    throws IOException
  {
    // A datagram can't be continued by another one.
    if (!last_frag)
      throw new IOException
		(getClass().getName() + ".flushbuf: record exceeds " +
		 DG_BUFSIZ + " bytes");

    socket.send(new DatagramPacket(outbuffer, outindex, ip, port));
  }


  /** Waits up to millis for a datagram, which becomes the input record.
   * Returns false when none came in time. */
  public boolean
  recv(int millis)
    throws IOException
  {
    dgpkt pkt = new dgpkt();
    DatagramPacket p = new DatagramPacket(new byte[DG_BUFSIZ], DG_BUFSIZ);

    socket.setSoTimeout(millis);
    try {
      socket.receive(p);
    } catch (SocketTimeoutException e) {
      return false;
    }
    pkt.data = new byte[p.getLength()];
    System.arraycopy(p.getData(), p.getOffset(), pkt.data, 0, pkt.data.length);
    pkt.src_ip = p.getAddress();
    pkt.src_port = p.getPort();

    inbuffer = pkt.data;
    inindex = 0;
    rx_ip = pkt.src_ip;
    return true;
  }


  public void
  send_record()
    throws IOException
  {
    // The record is kept, so a resend sends the same bytes again.
    flushbuf(true);
  }
}
