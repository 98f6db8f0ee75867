package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypreq_xfr
 *
 */

public class ypreq_xfr implements xdr_upcall 
{
	//
	//  fields
	//
	public ypmap_parms map_parms;
	public long transid;
	public long prog;
	public long port;


	//
	//  methods
	//
	public ypreq_xfr()
	/* do nothing -- for sending data */
	{
	}

	public ypreq_xfr(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		// The nested map parameters come first, then transid, prog and port as unsigned 32-bit
		// values, mirrored by xdrout.
		map_parms = new ypmap_parms(xdr);
		transid = xdr.xdrin_u_int();
		prog = xdr.xdrin_u_int();
		port = xdr.xdrin_u_int();
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		// map_parms and all of its members must be set before sending.
		map_parms.xdrout(xdr);
		xdr.xdrout_u_int(transid);
		xdr.xdrout_u_int(prog);
		xdr.xdrout_u_int(port);
	}
}
