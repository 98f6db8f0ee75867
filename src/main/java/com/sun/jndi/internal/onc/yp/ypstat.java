package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * XDR status of an NIS call. value is meant to hold one of the codes below: positive means success
 * or end of entries, zero or negative means an error.
 */
public class ypstat implements xdr_upcall {

	public int value;

	public static final int	YP_TRUE=1;		/* success */
	public static final int YP_NOMORE=2;  		/* no more entries */
	public static final int YP_FALSE=0;		/* returned as error on boolean functions */
	public static final int YP_NOMAP=-1;		/* NIS domain does not have a matching map */
	public static final int YP_NODOM=-2;		/* domain not supported */
	public static final int YP_NOKEY=-3;		/* no such key in map */
	public static final int YP_BADOP=-4;		/* invalid operation */
	public static final int YP_BADDB=-5;		/* defective database */
	public static final int YP_YPERR=-6;		/* server error */
	public static final int YP_BADARGS=-7;	/* request contains invalid data */
	public static final int YP_VERS=-8;		/* version mismatch */

	public ypstat() {
	}

	public ypstat(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr) throws IOException {
		// Whatever enum arrives is stored as-is, with no check against the known codes.
		value = xdr.xdrin_enum();
	}

	public void xdrout(xdr_basic xdr) throws IOException {
		xdr.xdrout_enum(value);
	}
}
