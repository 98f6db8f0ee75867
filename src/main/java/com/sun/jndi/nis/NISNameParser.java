package com.sun.jndi.nis;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * The names of a NIS map are flat: each key is one atomic name.
 */

class NISNameParser implements NameParser {

  private static final Properties syntax = new Properties();

  static {
    syntax.put("jndi.syntax.direction", "flat");
  }

  public Name parse(String name) throws NamingException {
    return new CompoundName(name, syntax);
  }
}
