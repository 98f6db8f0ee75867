/*
 * A reply status decides whether an accepted_reply or a rejected_reply_u follows. After xdrin,
 * only the field for the status read is set. For a status other than MSG_ACCEPTED or MSG_DENIED,
 * neither field is set and nothing more is consumed. xdrout mirrors this and needs the matching
 * field to be non-null.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

/** A RPC reply. */

class reply_body_u implements xdr_upcall {
    public reply_stat rp_stat;
    public accepted_reply rp_stat__rp_ar;
    public rejected_reply_u rp_stat__rp_dr;

    /** Constructs an empty reply body. */

    public reply_body_u() {
	}

    /** Constructs a reply body initialized from the given XDR stream. */

    public reply_body_u(xdr_basic xdr) throws IOException
	{
	xdrin(xdr);
	}

    public void xdrin(xdr_basic xdr) throws IOException
	{
	rp_stat = new reply_stat(xdr);
	switch (rp_stat.value) {
	case reply_stat.MSG_ACCEPTED:
	    rp_stat__rp_ar = new accepted_reply(xdr); break;
	case reply_stat.MSG_DENIED:
	    rp_stat__rp_dr = new rejected_reply_u(xdr); break;
	}
	}

    public void xdrout(xdr_basic xdr) throws IOException
	{
	rp_stat.xdrout(xdr);
	switch (rp_stat.value) {
	case reply_stat.MSG_ACCEPTED:
	    rp_stat__rp_ar.xdrout(xdr); break;
	case reply_stat.MSG_DENIED:
	    rp_stat__rp_dr.xdrout(xdr); break;
	}
	}
}
