package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypdomainname
 *
 */

public class domainname implements xdr_upcall 
{
	//
	//  fields
	//
	public String data;


	//
	//  methods
	//
	public domainname()
	/* do nothing -- for sending data */
	{
	}

	public domainname(xdr_basic xdr)
	throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	throws IOException
	/* xdrin for receiving data */ 
	{
		// Read with no length bound, so service2.YPMAXDOMAIN is not checked here; data stays null
		// until xdrin or a caller sets it.
		data = xdr.xdrin_string();
	}

	public void xdrout(xdr_basic xdr)
	throws IOException
	/* xdrout for sending data */
	{
		xdr.xdrout_string(data);
	}
}
