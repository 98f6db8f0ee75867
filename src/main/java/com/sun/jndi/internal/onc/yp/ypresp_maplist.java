package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypresp_maplist
 *
 */

public class ypresp_maplist implements xdr_upcall 
{
	//
	//  fields
	//
	public ypstat stat;
	public ypmaplist maps;  


	//
	//  methods
	//
	public ypresp_maplist()
	/* do nothing -- for sending data */
	{
	}

	public ypresp_maplist(xdr_basic xdr)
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
		// A false pointer flag means no maps and leaves maps null, which callers must allow for.
		maps = (xdr.xdrin_pointer()) ?
			new ypmaplist(xdr) : null ;
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		stat.xdrout(xdr);
		xdr.xdrout_pointer(maps);
	}
}
