package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * XDR status of a map transfer. value holds one of the codes below: SUCC and AGE are positive and
 * mean no failure; every negative code names a failure, local or remote.
 */
public class ypxfrstat implements xdr_upcall {

	public int value;

	public static final int		YPXFR_SUCC=1;            /* Success */
	public static final int		YPXFR_AGE=2;             /* master is not more uptodate */
	public static final int		YPXFR_NOMAP=-1;          /* Map does not exist on master */
	public static final int		YPXFR_NODOM=-2;          /* Domain not supported */
	public static final int		YPXFR_RSRC=-3;           /* Local resource alloc failure */
	public static final int		YPXFR_RPC=-4;            /* RPC failure talking to server  */
	public static final int		YPXFR_MADDR=-5;          /* Can't get master address */
	public static final int		YPXFR_YPERR=-6;          /* YP server/map db error */
	public static final int		YPXFR_BADARGS=-7;        /* Request arguments bad */
	public static final int		YPXFR_DBM=-8;            /* Local dbm operation failed */
	public static final int		YPXFR_FILE=-9;           /* Local file I/O operation failed */
	public static final int		YPXFR_SKEW=-10;          /* Map version skew during transfer */
	public static final int		YPXFR_CLEAR=-11;         /* Can't send Clear2 to local ypserv */
	public static final int		YPXFR_FORCE=-12;         /* No local order number in map -- use -f */
	public static final int		YPXFR_XFRERR=-13;        /* ypxfr error */
	public static final int		YPXFR_REFUSED=-14;       /* Transfer request refused by ypserv */

	public ypxfrstat() {
	}

	/**
	 * Decodes at once, so the stream must be positioned at this enum.
	 */
	public ypxfrstat(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr) throws IOException {
		// The decoded int is kept without range checking, so codes not listed here pass through
		// unchanged.
		value = xdr.xdrin_enum();
	}

	public void xdrout(xdr_basic xdr) throws IOException {
		xdr.xdrout_enum(value);
	}
}
