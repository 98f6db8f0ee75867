package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for bool_out
 *
 */


class bool_out implements xdr_upcall
{
	/**
	 * Stays false until xdrin fills it, so a reply that was never decoded reads as false.
	 */
	public boolean val;

	public bool_out()
		/* do nothing -- for sending data */
	{
	}
	
	public bool_out(xdr_basic xdr)
		throws IOException
		/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
		/* xdrin for receiving data */
	{
		val = xdr.xdrin_bool();
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
		/* xdrout for sending data */
	{
		xdr.xdrout_bool(val);
	}
}
