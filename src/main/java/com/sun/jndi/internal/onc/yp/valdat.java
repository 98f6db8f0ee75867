package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypdatum
 *
 */

public class valdat implements xdr_upcall 
{
	/* maximum size of a key or value record */
	static public final int YPMAXRECORD = 1024;

	//
	//  fields
	//
	public byte[] data;


	//
	//  methods
	//
	public valdat()
	/* do nothing -- for sending data */
	{
	}

	public valdat(xdr_basic xdr)
	throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	/**
	 * Encodes with the platform default charset and appends one zero byte, so "ab" becomes {97,
	 * 98, 0} of length 3. s must not be null.
	 */
	public static byte[] string2ypdata(String s)
	/* YP_DATA is always a null-terminated byte[] */
	{
		byte[] bytes = s.getBytes();
		int len = bytes.length;
		byte[] ret = new byte[len+1]; 
		System.arraycopy(bytes, 0, ret, 0, len);
		ret[len] = (byte) 0; /* initialized as zero */
		return ret;
	}

	public void xdrin(xdr_basic xdr)
	throws IOException
	/* xdrin for receiving data */ 
	{
		data = xdr.xdrin_bytes(YPMAXRECORD);
	}

	public void xdrout(xdr_basic xdr)
	throws IOException
	/* xdrout for sending data */
	{
		xdr.xdrout_bytes(data, YPMAXRECORD);
	}

	public static String ypdata2string(byte[] data)
	/* YP_DATA is a null-terminated byte[] -- strip the trailing \0 */
	{
		// Strips only a single trailing zero, so {0} and an empty array both give "". data must
		// not be null, and decoding uses the default charset.
		int len = data.length;
		String ret;
		if( (len > 0) && (data[len-1] == 0) )  /* last char is \0   */
			ret = new String(data, 0, len-1); /* ==> strip last \0 */
		else
			ret = new String(data);
		return ret;
	}
}
