package com.sun.jndi.nis;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

// ----------------------------------------------------------------------

/*
 * Use to build attributes instances.
 */

interface NISAttrGetter {
    /**
     * Builds an Attributes set from one map entry: its key and its raw value.
     */
    Attributes getAttributesFromEntry(String key, String val, String attrsToReturn[]) throws NamingException;
}
