package com.sun.jndi.fscontext;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * Parses file names: components separated by '/', read left to right, so that the name's
 * string form is a path relative to the backing directory.
 */

class FSNameParser implements NameParser {

    static final Properties syntax = new Properties();

    static {
	syntax.put("jndi.syntax.direction", "left_to_right");
	syntax.put("jndi.syntax.separator", "/");
    }

    public Name parse(String name) throws NamingException {
	return new CompoundName(name, syntax);
    }
}
