package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypresp_master
 *
 */

public class ypresp_master implements xdr_upcall 
{
	//
	//  fields
	//
	public ypstat stat;
	public peername peer;


	//
	//  methods
	//
	public ypresp_master()
	/* do nothing -- for sending data */
	{
	}

	public ypresp_master(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		// The status is read first and the peer name always follows it; xdrout mirrors this order.
		stat = new ypstat(xdr);
		peer = new peername(xdr);
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		stat.xdrout(xdr);
		peer.xdrout(xdr);
	}
}
