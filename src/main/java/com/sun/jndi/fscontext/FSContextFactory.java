/*
 * Builds FSContext instances from file URLs, either as the initial context factory, taking the URL
 * from the environment, a system property or a default, or as an object factory that turns a
 * Reference made by FSContext.getReference back into a context. Both paths go through
 * createContextAux to the static createContext, which reduces the URL to a local file name by
 * checking the protocol, converting separators and decoding percent escapes, then opens that
 * directory.
 */
package com.sun.jndi.fscontext;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.ObjectFactory;

/*
 The service provider factory for file-system contexts.
 <p>
 The environment variable <code>java.naming.provider.url</code> names
 the top-level directory
 <p>
 The environment variable <code>java.naming.factory.initial</code>
 refers to the name of this class,
 <code>"com.sun.jndi.fscontext.FSContextFactory"</code>.
 <p>

 */

public class FSContextFactory implements InitialContextFactory, ObjectFactory {

    /** debug flag to control debugging code */

    private static final boolean debug = false;

    /**
       the URL protocol accepted for file-system contexts.
     */

    public static final String FILE_PROTOCOL = "file";
    /**
     * Used when neither the environment nor the system property names a provider URL; its file
     * part is "/", so the context opens at the file-system root.
     */
    private static final String DEFAULT_URL = "file:///";

    /** FSContextFactory class name (cached for reference) */

    static Class factoryClass = null;
    
    /**
       Default ctor
       */

    public FSContextFactory() {}
    
    /**
       The environment provided should contain a preset value
       for the environment variable 
       <code>java.naming.provider.url</code>.
     */

    public javax.naming.Context
	getInitialContext(Hashtable environment)
	throws javax.naming.NamingException {

	// The environment takes precedence over the system property of the same name; a
	// SecurityException from reading the property is ignored so the default applies.
	String ctxName = (String)environment.get(Context.PROVIDER_URL);
	if (ctxName == null) {
	    // try native property
	    try {
		ctxName = System.getProperty(Context.PROVIDER_URL);
	    } catch (SecurityException e) {
		// Resort to default
	    }
	    if (ctxName == null) ctxName = DEFAULT_URL;
	}
	return createContextAux(ctxName, environment);
    }

    protected boolean isFileRef(Object refObject) {

	if (!(refObject instanceof Reference))
	    return false;
	else {
	    Reference ref = (Reference)refObject;
	    // A Reference matches only when its factory class name equals this class's name; the Class
	    // is looked up on first use and cached in factoryClass.
	    return
		(factoryClass == null ?
		 (factoryClass = classForName("com.sun.jndi.fscontext.FSContextFactory")) :
		 factoryClass).getName().equals(ref.getFactoryClassName());
	}
    }

    /*
     Factored for the benefit of subclasses...
     */
    public Object getObjectInstance(Object refObject, Name name, Context nameCtx,
				    Hashtable environment)
	throws Exception {

	// Returning null tells the JNDI object-factory machinery that this factory does not handle the
	// object.
	if (!isFileRef(refObject))
	    return null;
	else {

	    Reference ref = (Reference)refObject;

	    // The URL address is cast to StringRefAddr, the type FSContext.getReference creates.
	    StringRefAddr addr = (StringRefAddr)ref.get(FSContext.URL_ADDR_TYPE);
	    if (addr == null)
		throw new ConfigurationException("no refAddr of type URL");
	    return createContextAux((String) addr.getContent(),
				 environment);
	}
    }

    /*
     Factored for the benefit of subclasses...
     */

    protected Context createContextAux(String urlStr, Hashtable environment)
	throws NamingException {
	return createContext(urlStr, environment);
    }

    public static Context createContext(String urlStr,
					Hashtable environment)
	throws NamingException {

	String fileName = getFileNameFromURLString(urlStr);
	return (new FSContext(fileName, environment));
    }

    public static String getFileNameFromURLString(String urlString)
	throws NamingException {
	
	URL url = null;
	String fileName = null;

	try {
	    url = new URL(urlString);
	} catch (MalformedURLException e) {
	    InvalidNameException ne = new InvalidNameException(urlString);
	    ne.setRootCause(e);
	    throw ne;
	}

	// Only the file protocol is accepted; an http URL, for instance, is rejected with
	// InvalidNameException.
	if (!url.getProtocol().equals (FILE_PROTOCOL))
	    throw(new InvalidNameException("unknown protocol: " + url.getProtocol()));

	fileName = url.getFile();
	// URL paths use '/', so where the platform separator is '\\' a path such as /a/b becomes \a\b.
	if (File.separatorChar != '/') {
	    fileName = fileName.replace('/', File.separatorChar);
	}
	// Decoding runs after separator conversion, so an escaped slash %2F stays '/' even where the
	// separator differs.
	if (fileName.indexOf('%') >= 0) {
	    fileName = decodeURLChars(fileName);
	}
	
	return fileName;
    }

    /**
     * Returns the value of one hex digit in either letter case, or -1 so the caller can reject the
     * escape.
     */
    static int hexchar2int(char c) {
	if ('0' <= c && c <= '9') {
	    return c - '0';
	} else if ('A' <= c && c <= 'F') {
	    return c - 'A' + 10;
	} else if ('a' <= c && c <= 'f') { // Be tolerant
	    return c - 'a' + 10;
	} else {
	    return -1; // not hex digit
	}
    }

    static String decodeURLChars(String str) throws InvalidNameException {
	// The output can never be longer than the input, since each three-character escape yields one
	// char, so tmp needs no growth and j marks the used prefix.
	char[] tmp = new char[str.length()];
	int i = 0;
	int j = 0;
	
	while (i < str.length()) {
	    char ch = str.charAt(i);
	    if (ch == '%') {
		// Two more characters must follow the '%'; e.g. for "a%4" i is 1, 1 + 2 >= 3, and the
		// string is rejected.
		if (i + 2 >= str.length()) {
		    throw new InvalidNameException("invalid escape sequence: " +
						   str);
		}
		i++;
		int i1 = hexchar2int(str.charAt(i));
		i++;
		int i2 = hexchar2int(str.charAt(i));
		if (i1 < 0 || i2 < 0) {
		    throw new InvalidNameException("invalid escape sequence: " +
						   str);
		}
		// The two digits form one char: %20 gives (2 << 4) | 0 = 32, a space.
		tmp[j++] = (char)((i1 << 4) | i2);
	    } else {
		tmp[j++] = ch;
	    }
	    // This increment steps past the second hex digit or past the plain character just copied.
	    i++;
	}
	
	return new String(tmp, 0, j);
    }

    static Class classForName (String clsName) {
	try {
	    return Class.forName(clsName);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
