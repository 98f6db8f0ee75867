package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypresp_order
 *
 */

public class ypresp_order implements xdr_upcall 
{
	//
	//  fields
	//
	public ypstat stat;
	public long ordernum;


	//
	//  methods
	//
	public ypresp_order()
	/* do nothing -- for sending data */
	{
	}

	public ypresp_order(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		stat = new ypstat(xdr);
		// Unsigned 32-bit on the wire; a long keeps the full range non-negative.
		ordernum = xdr.xdrin_u_int();
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		stat.xdrout(xdr);
		xdr.xdrout_u_int(ordernum);
	}
}
