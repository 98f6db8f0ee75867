/*
 * Enumerates name and class-name pairs from a Properties table in which each bound name has a key
 * of the form name/ClassName. The constructor collects the names from those keys; hasMoreElements
 * then converts them one at a time into cur, skipping any name whose conversion throws, and
 * nextElement hands cur out and clears it. The NamingEnumeration methods delegate to the
 * Enumeration ones.
 */
package com.sun.jndi.fscontext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

class ObjectNameClassEnumeration implements NamingEnumeration {

    Hashtable environment;
    Properties bindings;
    Vector names;
    Object cur;
    int size;
    int pos;

    protected ObjectNameClassEnumeration() {}
    
    public ObjectNameClassEnumeration(Properties bindings,
				      Hashtable environment) {
	this.environment = environment;
	pos = 0;
	size = 0;
	// With null bindings, size stays 0 and names stays null, so the enumeration is empty and names
	// is never read.
	if (bindings != null) {
	    names = new Vector();
	    this.bindings = bindings;
	    for (Enumeration keys = bindings.propertyNames();
		 keys.hasMoreElements();) {
		String key = (String)keys.nextElement();
		if (key.endsWith("/ClassName")) {
		    // The name is the text before the first '/', e.g. key "a/b/ClassName" yields "a",
		    // whose class is then looked up under "a/ClassName".
		    String name = key.substring(0, key.indexOf("/"));
		    names.addElement(name);
		    size++;
		}
	    }
	}
    }
    
    /**
     * Fills cur through hasMoreElements when needed, and throws when nothing remains.
     */
    public Object nextElement() {
	if (!hasMoreElements())
	    throw new NoSuchElementException();
	Object tmp = cur;
	cur = null;
	return tmp;
    }
    
    public boolean hasMoreElements() {
	if (cur != null)
	    return true;
	else {
	    while (pos < size) {
		String name = (String)names.elementAt(pos++);
		try {
		    cur = nameToEnumerationObj(name);
		    return true;
		} catch (NamingException e) {
		    // let's try the next name
		}
	    }
	    return false;
	}
    }
    
    public Object next() throws NamingException {
	return nextElement();
    }
    
    public boolean hasMore() throws NamingException {
	return hasMoreElements();
    }

    public void close() {
	cur = null;
	pos = size;
    }

    protected Object nameToEnumerationObj(String name)
	throws NamingException {

	String clsName =
	    bindings.getProperty(name + "/" + "ClassName");
	if (clsName == null) {
	    throw new NameNotFoundException(name);
	}
	return new NameClassPair(name, clsName);
    }
}
