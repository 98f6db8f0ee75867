package com.sun.jndi.nis;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

// ----------------------------------------------------------------------

/*
 * Use to build attributes instances.
 */

interface NISAttrGetter {
    /**
     * Builds an Attributes set from one raw map entry in the given domain.
     */
    Attributes getAttributesFromEntry(String entry, String domain, String attrs[]) throws NamingException;
}
