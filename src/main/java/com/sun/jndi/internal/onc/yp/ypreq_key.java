package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypreq_key
 *
 */

public class ypreq_key implements xdr_upcall 
{
	//
	//  fields
	//
	public domainname domain;
	public mapname map;
	public keydat key;


	//
	//  methods
	//
	public ypreq_key()
	/* do nothing -- for sending data */
	{
	}

	public ypreq_key(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		// Wire order is domain, map, key, and xdrout must keep the same order.
		domain = new domainname(xdr);
		map = new mapname(xdr);
		key = new keydat(xdr);
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		// domain, map and key must all be non-null before sending.
		domain.xdrout(xdr);
		map.xdrout(xdr);
		key.xdrout(xdr);
	}
}
