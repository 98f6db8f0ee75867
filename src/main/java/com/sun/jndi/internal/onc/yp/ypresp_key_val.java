package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypresp_key_val
 *
 */

public class ypresp_key_val implements xdr_upcall 
{
	//
	//  fields
	//
	public ypstat stat;
	public valdat real_val;
	public keydat real_key;


	//
	//  methods
	//
	public ypresp_key_val()
	/* do nothing -- for sending data */
	{
	}

	public ypresp_key_val(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		// Wire order is status, value, key, so the value comes before the key; xdrout keeps the
		// same order.
		stat = new ypstat(xdr);
		real_val = new valdat(xdr);
		real_key = new keydat(xdr);
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		stat.xdrout(xdr);
		real_val.xdrout(xdr);
		real_key.xdrout(xdr);
	}
}
