/*
 * Encodes and decodes XDR in memory: decoding reads a caller-supplied byte array, and encoding
 * writes into a byte array that grows as needed. copy_outbuffer returns the bytes written so far,
 * while fillbuf, reset_inrecord and send_record always throw.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

class xdr_membuf_priv
      extends xdr_basic
{
  static final int MAX_GROW = 4096;




  //
  // CONSTRUCTORS.
  //

  protected
  xdr_membuf_priv()
  {
    outbuffer = new byte[MAX_GROW];
    outindex = 0;
  }


  protected
  xdr_membuf_priv(byte[] inbuffer)
    throws IOException
  {
    // Allocates the output buffer, so an instance built for decoding can also encode.
    this();	// Does the outbuffer.
    this.inbuffer = inbuffer;
    this.inindex = 0;
  }


  //
  // abstract method implementations.
  //


  public void
  assert_full_frame()
    throws IOException
  {
    // Throws only when hard_assert_full_frame is set and input is not consumed exactly to its end.
    if (inindex != inbuffer.length && hard_assert_full_frame)
      throw new IOException("partial frame processed");
  }


  public void
  close()
    throws IOException
  {}


  public byte[]
  copy_outbuffer()
  {
    if (outbuffer == null)
      return new byte[0];

    // The copy holds only the outindex bytes written, not the unused capacity.
    byte[] copy = new byte[outindex];
    System.arraycopy(outbuffer, 0, copy, 0, outindex);

    return copy;
  }


  protected void
  fillbuf()
    throws IOException
  {
    throw new IOException
		(getClass().getName() + ".fillbuf: EOF");
  }


  protected void
  flushbuf(boolean last_frag)
    throws IOException
  {
    int growth = outbuffer.length;

    if (growth > MAX_GROW)	// grow by the current size,
      growth = MAX_GROW;	// but by at most MAX_GROW bytes.

    // The first growth doubles 4096 to 8192, and the next adds the 4096 cap, giving 12288.
    byte[] grown = new byte[outbuffer.length + growth];

    System.arraycopy(outbuffer, 0, grown, 0, outindex);
    outbuffer = grown;
  }


  protected void
  reset_inrecord()
    throws IOException
  {
    throw new IOException
		(getClass().getName() + ".reset_inrecord: EOF");
  }


  public void
  reset_outrecord()
  {
    // Capacity is kept, and earlier bytes are overwritten by later writes.
    outindex = 0;
  }


  public void
  send_record()
    throws IOException
  {
    throw new IOException(
	getClass().getName() + ".send_record: not implemented");
  }
}
