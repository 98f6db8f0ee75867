package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypresp_xfr
 *
 */

public class ypresp_xfr implements xdr_upcall 
{
	//
	//  fields
	//
	public long transid;
	public ypxfrstat xfrstat;


	//
	//  methods
	//
	public ypresp_xfr()
	/* do nothing -- for sending data */
	{
	}

	public ypresp_xfr(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		// Unlike the other replies, the transaction id comes before the status, and xdrout must
		// keep this order.
		transid = xdr.xdrin_u_int();
		xfrstat = new ypxfrstat(xdr);
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		xdr.xdrout_u_int(transid);
		xfrstat.xdrout(xdr);
	}
}
