package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypreq_nokey
 *
 */

public class ypreq_nokey implements xdr_upcall 
{
	//
	//  fields
	//
	public domainname domain;
	public mapname map;


	//
	//  methods
	//
	public ypreq_nokey()
	/* do nothing -- for sending data */
	{
	}

	public ypreq_nokey(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		// Wire order is domain then map, and xdrout must keep the same order.
		domain = new domainname(xdr);
		map = new mapname(xdr);
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		// domain and map must both be non-null before sending.
		domain.xdrout(xdr);
		map.xdrout(xdr);
	}
}
