package com.sun.jndi.internal.onc.rpc;

class dump_outs implements xdrin_upcall {
    pmapent[] pmlist;

    public void xdrin(xdr_basic xdr)
	throws java.io.IOException
	{
	System.err.println(getClass().getName() + ".xdrin: reading...");
	boolean more = xdr.xdrin_bool();
	System.err.print(getClass().getName() + ".xdrin: first more is ");
	System.err.println(more);
	int i = 0;
	java.util.ArrayList<pmapent> list = new java.util.ArrayList<pmapent>();
	// Each entry is preceded by a boolean saying whether it follows; false ends the list.
	while (more) {
	    list.add(pmapent.xdrin(xdr));
	    more = xdr.xdrin_bool();
	    i++;
	    }
	// i equals list.size(), so toArray fills the given array exactly.
	pmlist = list.toArray(new pmapent[i]);
	System.err.println(getClass().getName() + ".xdrin: got " + i + " nodes");
	}
}
