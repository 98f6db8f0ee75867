package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypmaplist
 *
 */

public class ypmaplist implements xdr_upcall 
{
	//
	//  fields
	//
	public mapname map;
	public ypmaplist next;  // RECURSIVE TYPE


	//
	//  methods
	//
	public ypmaplist()
	/* do nothing -- for sending data */
	{
	}

	public ypmaplist(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		map = new mapname(xdr);
		// A false pointer flag ends the list with next null. Each further entry adds one level of
		// recursion while decoding.
		next = (xdr.xdrin_pointer()) ?
			new ypmaplist(xdr) : null ;    // RECURSIVE TYPE
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		// Same order as xdrin: the name first, then the optional link.
		map.xdrout(xdr);
		xdr.xdrout_pointer(next);
	}
}
