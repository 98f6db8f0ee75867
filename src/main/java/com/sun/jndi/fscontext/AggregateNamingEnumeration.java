/*
 * Chains two naming enumerations into one: elements come from the first until it reports none
 * left, then from the second, and closing closes both. Neither enumeration may be null.
 */
package com.sun.jndi.fscontext;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

class AggregateNamingEnumeration implements NamingEnumeration {
    
    NamingEnumeration e1;
    NamingEnumeration e2;
    
    public AggregateNamingEnumeration(NamingEnumeration e1,
					  NamingEnumeration e2) {
	if (e1 == null || e2 == null)
	    throw new IllegalArgumentException();
	
	this.e1 = e1;
	this.e2 = e2;
    }
    
    public boolean hasMoreElements() {
	if (e1.hasMoreElements() || e2.hasMoreElements())
	    return true;
	else
	    return false;
    }

    public Object nextElement() {
	// Each call asks the first enumeration again, so elements switch to the second only once the
	// first keeps answering false.
	if (e1.hasMoreElements())
	    return e1.nextElement();
	else
	    return e2.nextElement();
    }
    
    public boolean hasMore() throws NamingException {
	if (e1.hasMore() || e2.hasMore())
	    return true;
	else
	    return false;
    }

    public Object next() throws NamingException {
	if (e1.hasMore())
	    return e1.next();
	else
	    return e2.next();
    }

    public void close() throws NamingException {
	e1.close();
	e2.close();
    }
}
