/*
 * Turns a nis URL into an object for JNDI's URL lookup. A string URL is split into a domain
 * context plus a remaining name, the remainder is looked up in that context, and the context is
 * closed afterwards.
 */
package com.sun.jndi.url.nis;

import com.sun.jndi.nis.NISCtxFactory;
import com.sun.jndi.nis.NISDomainServerPair;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;
import javax.naming.spi.ResolveResult;

/**
 * The factory of nis URL contexts, found by JNDI through java.naming.factory.url.pkgs =
 * com.sun.jndi.url.
 */

public class nisURLContextFactory implements ObjectFactory {

    public Object getObjectInstance(Object urlInfo, Name name, Context nameCtx,
                                    Hashtable<?,?> env)
        throws Exception {
            if (urlInfo == null)
                return new nisURLContext(env);
            if (urlInfo instanceof String) {
                ResolveResult res = getUsingURLIgnoreRest((String)urlInfo, env);
                Context ctx = (Context)res.getResolvedObj();
                try {
                    return ctx.lookup(res.getRemainingName());
                } finally {
                    ctx.close();
                }
            }
            // Any urlInfo other than null or a String gives null, meaning this factory doesn't
            // handle it.
            return null;
        }

    /**
     * The context of the domain that the URL names, with the rest of the URL as the remaining
     * name.
     */
    static ResolveResult getUsingURLIgnoreRest(String url, Hashtable<?,?> env)
        throws NamingException {
            NISDomainServerPair pair = new NISDomainServerPair(url);
            Hashtable<Object,Object> ctxEnv = (env == null) ?
                new Hashtable<>() : new Hashtable<>(env);
            ctxEnv.put(Context.PROVIDER_URL, url);
            return new ResolveResult(new NISCtxFactory().getInitialContext(ctxEnv),
                                     new CompositeName(pair.rest));
        }
}
