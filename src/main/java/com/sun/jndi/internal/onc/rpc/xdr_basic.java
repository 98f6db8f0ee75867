/*
 * Buffer-based base for XDR streams. Subclasses supply fillbuf to refill inbuffer, flushbuf and
 * reset_outrecord to drain outbuffer, and record framing. This class layers opaque data, counted
 * byte arrays, strings, pointers and arrays over the primitives. Decoders copy from inbuffer at
 * inindex and refill whenever it runs dry; encoders copy into outbuffer at outindex and flush a
 * partial record whenever it fills, so one value may span several fragments. Opaque data is padded
 * to the XDR unit on output, and the same pad is skipped on input.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;
import java.util.Arrays;

public abstract class xdr_basic extends xdr_prim
{
  protected static boolean
    trace = false;
  protected static final boolean
    trace_assert = false;

  protected boolean
    hard_assert_full_frame = true,
    close_called = false;

  protected byte[]
    outbuffer = null;
  protected int
    outindex = 0;

  protected byte[]
    inbuffer = null;
  protected int
    inindex = 0;

  protected xdr_basic ()
  {
  }

  public abstract void assert_full_frame ()
    throws IOException;

  public void cleanup ()
  {
    try
    {
      close ();
    } catch (IOException excp) {
    }
  }

  public abstract void close ()
    throws IOException;

  protected abstract void fillbuf ()
    throws IOException;

  /**
   * Closes a collected stream if close_called was never set; subclass close must set it for this
   * to be skipped.
   */
  protected void finalize ()
  {
    if (!close_called)
    {
      cleanup ();
    }
  }

  protected abstract void flushbuf
  (
    boolean last_buffer
  )
    throws IOException;

  public boolean get_assert_full_frame ()
  {
    return hard_assert_full_frame;
  }

  protected abstract void reset_inrecord ()
    throws IOException;

  public abstract void reset_outrecord ();

  public abstract void send_record ()
    throws IOException;

  public void set_assert_full_frame
  (
    boolean value
  )
  {
    hard_assert_full_frame = value;
  }

  //
  // Decode methods
  //

  public int xdrin_array_count ()
    throws IOException
  {
    // The unsigned count is cast to int, so values of 0x80000000 and above come back negative.
    return (int)xdrin_u_int();
  }

  public byte[] xdrin_bytes ()
    throws IOException
  {
    // A length of 0x80000000 or more becomes negative after the cast (0xffffffff gives -1), which
    // xdrin_opaque rejects.
    long len = xdrin_u_long ();

    return xdrin_opaque((int)len);
  }

  public byte[] xdrin_bytes
  (
    long max
  )
    throws IOException
  {
    long len = xdrin_u_long ();

    // The bound is checked before anything is allocated or read.
    if (len > max)
      throw new IOException ("len > max");

    return xdrin_opaque ((int)len);
  }

  public byte[] xdrin_opaque
  (
    int len
  )
    throws IOException
  {
    if (len < 0)
      throw new IOException
        (getClass().getName()+".xdrin_opaque: len == " + len);

    // The result grows by doubling but never past len, so a large declared length allocates only
    // as data arrives; e.g. len 10000 read in 4096-byte refills grows to 4096, then 8192, then
    // 10000.
    byte[] retval = new byte[0];
    int nb = 0, rem;

    while (nb < len)
    {
      if (inbuffer == null ||
          inindex == inbuffer.length)
      {
        fillbuf ();
      }
      rem = len - nb;
      if (rem > inbuffer.length - inindex)
        rem = inbuffer.length - inindex;

      if (nb + rem > retval.length)
      {
        long grow = Math.max (2L * retval.length, (long) nb + rem);
        retval = Arrays.copyOf (retval, (int) Math.min ((long) len, grow));
      }

      System.arraycopy (inbuffer, inindex, retval, nb, rem);
      inindex += rem;
      nb += rem;
    }

    // xdrin pad for 4-byte alignment
    int npadbytes = ((BYTES_PER_XDR_UNIT - (len & XDR_UNIT_MASK)) & XDR_UNIT_MASK);
    // Pad bytes are skipped without checking their value, refilling if they fall past the buffer
    // end.
    for (int i = 0; i < npadbytes; ++i)
    {
      if (inindex == inbuffer.length)
      {
        fillbuf ();
      }
      ++inindex;
    }
    return retval;
  }

  //
  // Pointers are encoded the same as bool
  //
  public boolean xdrin_pointer ()
    throws IOException
  {
    return xdrin_bool ();
  }

  //
  // Strings are encoded like opaques
  // with a maximum length of 5000 bytes
  //
  public String xdrin_string ()
    throws IOException
  {
    // The cast happens before the limit check: a length of 0x80000000 or more turns negative,
    // passes the 5000 test and is then rejected by xdrin_opaque.
    int len = (int)xdrin_u_int();
    if (len > 5000)
      throw new IOException
        (getClass().getName()+".xdrin_string: len == " + len);

    byte[] buf = xdrin_opaque (len);

    // Decoded with the platform default charset, matching the getBytes() used by xdrout_string.
    return new String (buf);
  }

  //
  // Encode methods
  //
  public static byte[] xdrmem_xdrbytes
  (
    xdrout_upcall_priv xdrouts
  )
    throws IOException
  {
    // Encodes into a fresh memory stream and returns a copy of just the written bytes,
    // outbuffer[0, outindex).
    xdr_basic xdrs = new xdr_membuf_priv();

    xdrouts.xdrout (xdrs);

    byte[] dst = new byte[xdrs.outindex];
    System.arraycopy (xdrs.outbuffer, 0, dst, 0, dst.length);
    return dst;
  }

  //
  // Arrays are encoded with a leading count
  //
  public void xdrout_array
  (
    xdrout_upcall_priv[] data
  )
    throws IOException
  {
    // The element count goes first, then each element in array order.
    xdrout_u_int(data.length);
    for (int i = 0; i < data.length; ++i)
      data[i].xdrout (this);
  }

  public void xdrout_array_count
  (
    int nelts
  )
    throws IOException
  {
    xdrout_u_int (nelts);
  }

  public void xdrout_bytes
  (
    byte[] buf
  )
    throws IOException
  {
    // Counted opaque: the length word comes first, then the bytes and their padding.
    xdrout_u_long (buf.length);
    xdrout_opaque (buf);
  }

  public void xdrout_bytes
  (
    byte[] buf,
    long max
  )
    throws IOException
  {
    if (buf.length > max)
      throw new IOException ("buf.length > max");

    xdrout_u_long (buf.length);
    xdrout_opaque (buf);
  }

  public void xdrout_opaque
  (
    byte[] buf
  )
    throws IOException
  {
    int nb = 0, rem;

    while (nb < buf.length)
    {
      // A full buffer is flushed as a non-final fragment and reset, and copying then continues
      // from the start of the buffer.
      if (outindex == outbuffer.length)
      {
        flushbuf (false); // move partial record
        reset_outrecord();
      }

      rem = buf.length - nb;
      if (outindex + rem > outbuffer.length)
        rem = outbuffer.length - outindex;

      for (int i = 0; i < rem; ++i)
        outbuffer[outindex+i] = buf[nb+i];
      outindex += rem; nb += rem;
    }

    // xdrout padding for 4-byte alignment
    int npadbytes = ((BYTES_PER_XDR_UNIT - (buf.length & XDR_UNIT_MASK)) & XDR_UNIT_MASK);

    for (int i = 0; i < npadbytes; ++i)
    {
      if (outindex == outbuffer.length)
      {
        flushbuf(false); // move partial record
        reset_outrecord();
      }
      outbuffer[outindex++] = 0;
    }
  }

  //
  // Pointers are encoded the same as bool
  //
  public void xdrout_pointer
  (
    xdrout_upcall_priv data
  )
    throws IOException
  {
    // A present value is a true flag followed by its encoding; null is a lone false flag.
    if (data != null)
    {
      xdrout_bool (true);
      data.xdrout (this);
    } else {
      xdrout_bool (false);
    }
  }

  //
  // Strings are encoded like opaques
  //
  public void xdrout_string
  (
    String str
  )
    throws IOException
  {
      // The length counts bytes in the default charset, not characters, and no 5000-byte limit is
      // checked here, unlike in xdrin_string.
      byte[] bytes = str.getBytes();
      xdrout_u_int(bytes.length);
      xdrout_opaque(bytes);
  }
}
