package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

/** xdr_prim is the layer on which xdr subclasses implement
 * fill/flush and other, higher level, functions.  It provides
 * the XDR primitive types on top of opaque byte reads and writes.
 */

public abstract class xdr_prim
{
	static final int BYTES_PER_XDR_UNIT = 4;
	static final int XDR_UNIT_MASK = (BYTES_PER_XDR_UNIT - 1);

	static final long MAX_U32 = 0xFFFFFFFFL;

	/**
	 * Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
	 */
	public static final byte[] iton4(int ir) {
		byte[] buffer = new byte[BYTES_PER_XDR_UNIT];
		buffer[0] = (byte)(ir >> 24);
		buffer[1] = (byte)(ir >> 16);
		buffer[2] = (byte)(ir >> 8);
		buffer[3] = (byte)ir;
		return buffer;
	}

	/**
	 * The high 32 bits are written first, in big-endian order.
	 */
	public static final byte[] lton8(long in) {
		byte[] b = new byte[8];
		final int m = (int)(in >> 32);
		final int n = (int)in;
		b[0] = (byte)(m >> 24);
		b[1] = (byte)(m >> 16);
		b[2] = (byte)(m >> 8);
		b[3] = (byte)m;
		b[4] = (byte)(n >> 24);
		b[5] = (byte)(n >> 16);
		b[6] = (byte)(n >> 8);
		b[7] = (byte)n;
		return b;
	}

	/**
	 * Only the low 32 bits are kept. Values above MAX_U32 lose their high bits without an error.
	 */
	public static final byte[] ltonu4(long ul) {
		byte[] buffer = new byte[BYTES_PER_XDR_UNIT];
		final int n = (int)ul;
		buffer[0] = (byte)(n >> 24);
		buffer[1] = (byte)(n >> 16);
		buffer[2] = (byte)(n >> 8);
		buffer[3] = (byte)n;
		return buffer;
	}

	// extract an int from a big-endian byte array
	public static final int n4toi(byte[] buffer) {
		return ((buffer[0] & 0xFF) << 24) |
		       ((buffer[1] & 0xFF) << 16) |
		       ((buffer[2] & 0xFF) << 8)  |
		       (buffer[3] & 0xFF);
	}

	public static final long n8tol(byte[] buffer) {
		long high = n4toi(buffer);
		// n4toi sign-extends, so the low word is masked. Without the mask, a low word such as
		// 0x80000000 would set all 32 high bits.
		return ((long)n4toi(new byte[]{buffer[4], buffer[5], buffer[6], buffer[7]}) & MAX_U32) |
		       (high << 32);
	}

	// extract an unsigned int from a big-endian byte array
	public static final long nu4tol(byte[] buffer) {
		// The int result is sign-extended to a long, so the mask is needed: bytes FF FF FF FF give
		// 4294967295, not -1.
		return ((buffer[0] & 0xFF) << 24 |
			(buffer[1] & 0xFF) << 16 |
			(buffer[2] & 0xFF) << 8  |
			 buffer[3] & 0xFF)
			& MAX_U32;
	}

	//
	// These call the appropriate fill/flush methods.
	//


	public final boolean
	xdrin_bool()
		throws IOException
	{
	  // Any nonzero value reads as true.
	  return xdrin_long() != 0;
	}


	public final int
	xdrin_enum()
		throws IOException
	{
	  return xdrin_long();
	}


	public final float
	xdrin_float()
		throws IOException
	{
	  // A float travels as its IEEE 754 bit pattern in one 4-byte unit.
	  return Float.intBitsToFloat(xdrin_long());
	}


	public final long
	xdrin_hyper()
		throws IOException
	{
	  return n8tol(xdrin_opaque(8));
	}


	public final int
	xdrin_int()
		throws IOException
	{
	  return xdrin_long();
	}


	public final int
	xdrin_long()
		throws IOException
	{
	  return n4toi(xdrin_opaque(BYTES_PER_XDR_UNIT));
	}


	public abstract byte[]
	xdrin_opaque(int bytes)
		throws IOException;


	//
	// As longs are signed we don't have unsigned hypers,
	// so values that come out negative are rejected.
	//
	public final long
	xdrin_u_hyper()
		throws IOException
	{
	  long value = n8tol(xdrin_opaque(8));

	  // Values of 2^63 and above come out negative, so they are rejected.
	  if (value < 0)
	    throw new IOException("got u_hyper < 0");

	  return value;
	}


	//
	// An u_int is read the same way as an u_long.
	//
	public final long
	xdrin_u_int()
		throws IOException
	{
	  return xdrin_u_long();
	}


	//
	// The unsigned 32-bit value is returned in a long.
	//
	public final long
	xdrin_u_long()
		throws IOException
	{
	  return nu4tol(xdrin_opaque(BYTES_PER_XDR_UNIT));
	}


	public final void
	xdrout_bool(boolean value)
		throws IOException
	{
	  xdrout_long(value ? 1 : 0);
	}


	public final void
	xdrout_enum(int value)
		throws IOException
	{
	  xdrout_long(value);
	}


	public final void
	xdrout_float(float value)
		throws IOException
	{
	  xdrout_long(Float.floatToIntBits(value));
	}


	public final void
	xdrout_hyper(long value)
		throws IOException
	{
	  xdrout_opaque(lton8(value));
	}


	public final void
	xdrout_int(int i ) throws IOException {
		xdrout_long(i);
	}


	public final void
	xdrout_long(int value)
		throws IOException
	{
	  xdrout_opaque(iton4(value));
	}


	public abstract void
	xdrout_opaque(byte[] bytes)
		throws IOException;


	public final void
	xdrout_u_hyper(long value)
		throws IOException
	{
	  // The bits are written unchanged. A negative long goes out as a value of at least 2^63, and
	  // xdrin_u_hyper rejects that value on reading.
	  xdrout_opaque(lton8(value));
	}


	public final void
	xdrout_u_int(long value)
		throws IOException
	{
	  xdrout_u_long(value);
	}


	public final void
	xdrout_u_long(long value)
		throws IOException
	{
	  xdrout_opaque(ltonu4(value));
	}
}
