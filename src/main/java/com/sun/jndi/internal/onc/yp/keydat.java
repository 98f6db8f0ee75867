package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a keydat
 *
 */

public class keydat implements xdr_upcall 
{
	//
	//  fields
	//
	public byte[] data;


	//
	//  methods
	//
	public keydat()
		/* do nothing -- for sending data */
	{
	}

	public keydat(xdr_basic xdr)
		throws IOException
		/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
		/* xdrin for receiving data */ 
	{
		// Keys use valdat's YPMAXRECORD bound on both read and write, so key and value limits
		// change together.
		data = xdr.xdrin_bytes(valdat.YPMAXRECORD);
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
		/* xdrout for sending data */
	{
		xdr.xdrout_bytes(data, valdat.YPMAXRECORD);
	}
}
