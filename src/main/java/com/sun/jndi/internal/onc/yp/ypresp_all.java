package com.sun.jndi.internal.onc.yp;

import com.sun.jndi.internal.onc.rpc.xdr_basic;
import com.sun.jndi.internal.onc.rpc.xdr_upcall;

import java.io.IOException;

/**
 * An XDR wrapper for a ypresp_all
 *
 */

public class ypresp_all implements xdr_upcall 
{
	//
	//  fields
	//
	public ypstat stat;
	public String[] key;
	public String[] val;

	//
	// construction variables, not part of xdr
	//
	private int count;
	static private boolean debug = false;


	//
	//  methods
	//
	public ypresp_all()
	/* do nothing -- for sending data */
	{
	}

	public ypresp_all(xdr_basic xdr)
		throws IOException
	/* construct and xdrin -- for receiving data */
	{
		xdrin(xdr);
	}


	/**
	 * Returns false, so the first error status stops storing entries; an override returning true
	 * keeps storing later ones.
	 */
	public boolean handle_error(ypstat s)
	/* called if error response (routine returns FALSE to cancel
	 * enumeration) */  
	{
		if(debug)
			System.err.println("status "+s.value);
		return false;
	}


	/**
	 * Capacity doubles 1, 2, 4, 8, so five entries leave capacity 8 until xdrin trims the arrays
	 * to 5.
	 */
	public boolean process_entry(ypresp_key_val e)
	/* utility called by xdrin -- called to process each
	 * entry in the list */  
	{
		/* e==null signals end-of-list */
		if(e == null)
			return false;   /* cancel continued enumeration */

		/* add entry (grow if necessary) */
		if(count == 0)
		{
			/* have to start somewhere */
			key = new String[1];
			val = new String[1];
		}
		else if(count >= key.length)
		{
			/* need to grow (about) exponentially:  O(log n) */
			int newsize = 2*count;
			String[] newkey = new String[newsize];
			System.arraycopy(key, 0, newkey, 0, count);
			key = newkey;
			String[] newval = new String[newsize];
			System.arraycopy(val, 0, newval, 0, count);
			val = newval;
		}

		key[count] = valdat.ypdata2string(e.real_key.data);
		val[count] = valdat.ypdata2string(e.real_val.data);
		count++;
		return true;           /* continue enumeration */
	}



	public void xdrin(xdr_basic xdr)
		throws IOException
	/* xdrin for receiving data */ 
	{
		stat = new ypstat();
		count = 0;
		key = new String[0];
		val = new String[0];

		// A normal end leaves the status at YP_NOMORE.
		stat.value = ypstat.YP_NOMORE; /* Non-zero default status */
		boolean continue_building = true;

		// Each true flag precedes one record. Records after a cancel are still decoded, so the
		// stream is read to its end.
		while(xdr.xdrin_bool())
		{
			ypresp_key_val e = new ypresp_key_val(xdr);
			switch(e.stat.value)
			{
			case ypstat.YP_NOMORE:
				if(continue_building)
					process_entry(null);         /* signal end of list */
				continue_building = false;    /* don't signal entries any more */
				break;
			case ypstat.YP_TRUE:
				if(continue_building)  /* if user cancelled enumeration, don't process */
					continue_building = process_entry(e);
				break;
			default:
				// Copied even after cancelling, so stat ends up holding the last error seen.
				stat.value = e.stat.value;    /* copy status to PUBLIC member */
				if(continue_building)  /* already saw ERROR once - don't repeat */
					continue_building = handle_error(stat);        /* SIGNAL ERROR TO (OVERRIDEABLE) CODE */
				break;
			}
		}

		/* done constructing list -- resize arrays */
		if(continue_building)
			process_entry(null);         /* signal end of list */
		// With no entries the arrays keep length 0 and nothing is copied.
		if(count != key.length)        /* trim arrays to the exact entry count */
		{
			String[] newkey = new String[count];
			System.arraycopy(key, 0, newkey, 0, count);
			key = newkey;

			String[] newval = new String[count];
			System.arraycopy(val, 0, newval, 0, count);
			val = newval;
		}
	}

	public void xdrout(xdr_basic xdr)
		throws IOException
	/* xdrout for sending data */
	{
		// Receive-only type; using it as a call argument fails here.
		throw new IOException("xdrout not implemented");
	}
}
