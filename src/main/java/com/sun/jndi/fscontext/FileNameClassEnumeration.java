/*
 * Enumerates the entries of one directory for FSContext.list, producing a name and class-name pair
 * per entry. The entry names are read once at construction; hasMore then walks them lazily, skips
 * entries that no longer exist, and stores the next converted element in cur, which next hands out
 * and clears. Subclasses change only fileToEnumerationObj.
 */
package com.sun.jndi.fscontext;

import java.io.File;
import java.lang.reflect.Array;
import java.util.NoSuchElementException;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

class FileNameClassEnumeration implements NamingEnumeration {

    FSContext parentCtx;
    File parent;
    String[] names;
    int size;
    int pos;
    Object cur;

    /** File class name (cached for reference) */

    static Class fileClass = null;

    public FileNameClassEnumeration(FSContext parentCtx, File parent) {
	this.parentCtx = parentCtx;
	names = parent.list();
	this.parent = parent;
	// File.list returns null when the path is not a readable directory, which is treated as an
	// empty listing.
	if (names == null) {
	    size = 0;
	} else {
	    size = Array.getLength(names);
	}
	pos = 0;
    }
    
    public Object nextElement() {
	try {
	    return next();
	} catch (NamingException e) {
	    return null;
	}
    }
    
    public boolean hasMoreElements() {
	try {
	    return hasMore();
	} catch (NamingException e) {
	    return false;
	}
    }
    
    public Object next() throws NamingException {
	if (hasMore()) {
	    Object tmp = cur;
	    cur = null;
	    return tmp;
	} else {
	    // Running out raises the unchecked NoSuchElementException rather than a NamingException.
	    throw new NoSuchElementException();
	}
    }
    
    public boolean hasMore() throws NamingException {
	if (cur != null)
	    return true;
	else {
	    while (pos < size) {
		File f = new File(parent, names[pos++]);
		if (f.exists()) {
		    cur = fileToEnumerationObj(f);
		    return true;
		}
	    }
	    return false;
	}
    }

    public void close() {
	cur = null;
	pos = size;
    }

    protected Object fileToEnumerationObj(File f)
	throws NamingException {
	// Plain files are typed as java.io.File and everything else, directories included, with the
	// context class name.
	String typeName = f.isFile() ? 
	    (fileClass == null ?
	     (fileClass = classForName("java.io.File")) :
	     fileClass).getName() :
	    parentCtx.getClassName();
	return new NameClassPair(f.getName(), typeName);
    }

    static Class classForName (String clsName) {
	try {
	    return Class.forName(clsName);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
