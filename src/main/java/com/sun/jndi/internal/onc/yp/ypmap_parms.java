package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypmap_parms
 *
 */

public class ypmap_parms implements xdr_upcall 
{
	//
	//  fields
	//
	public domainname domain;
	public mapname map;
	/**
	 * A long leaves room for the full unsigned 32-bit range of the order number.
	 */
	public long ordernum;
	public peername peer;


	//
	//  methods
	//
	public ypmap_parms()
	/* do nothing -- for sending data */
	{
	}

	public ypmap_parms(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		// Field order here is the wire order and must match xdrout exactly.
		domain = new domainname(xdr);
		map = new mapname(xdr);
		ordernum = xdr.xdrin_u_int();
		peer = new peername(xdr);
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		// All four fields must be set before sending, because a null member throws.
		domain.xdrout(xdr);
		map.xdrout(xdr);
		xdr.xdrout_u_int(ordernum);
		peer.xdrout(xdr);
	}
}
