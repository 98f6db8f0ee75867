/*
 * Resolves NIS URLs in the generic URL directory context, handing each root-context lookup to
 * nisURLContextFactory.getUsingURLIgnoreRest with the same environment.
 */
package com.sun.jndi.url.nis;

import com.sun.jndi.toolkit.url.GenericURLDirContext;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.spi.ResolveResult;

public class nisURLContext extends GenericURLDirContext {

    nisURLContext(Hashtable<?,?> env) {
        super(env);
    }

    protected ResolveResult getRootURLContext(String url, Hashtable<?,?> environment)
        throws NamingException {
            return nisURLContextFactory.getUsingURLIgnoreRest(url, environment);
        }
}
