package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypresp_val
 *
 */

public class ypresp_val implements xdr_upcall 
{
	//
	//  fields
	//
	public ypstat stat;
	public valdat val;


	//
	//  methods
	//
	public ypresp_val()
	/* do nothing -- for sending data */
	{
	}

	public ypresp_val(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		// The value record is decoded whatever the status, bounded by valdat.YPMAXRECORD.
		stat = new ypstat(xdr);
		val = new valdat(xdr);
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		stat.xdrout(xdr);
		val.xdrout(xdr);
	}
}
