/*
 * Serves the top of a NIS domain. The empty name is the domain itself, a map's name yields that
 * map's context, and listing the domain asks the server for its map list. Attribute and search
 * calls on a non-empty name are not answered here; they are handed on through the Continuation to
 * the map context that c_lookup builds.
 */
package com.sun.jndi.nis;

import com.sun.jndi.toolkit.ctx.Continuation;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;

// ----------------------------------------------------------------------

/**
 * The initial context of the NIS domain that java.naming.provider.url names
 * (nis://server/domain or nis:///domain). Its names are the domain's maps;
 * a longer name goes on into the map ("passwd/alice").
 */

class NISInitCtx extends NISCtx {

    /**
     * A null environment gives a pair whose domain and server are both null, not an exception. A
     * URL that doesn't start with nis: throws InvalidNameException from inside the pair.
     */
    NISInitCtx(Hashtable env) throws NamingException {
        NISDomainServerPair pair = new NISDomainServerPair(
            env == null ? null : (String)env.get(Context.PROVIDER_URL));
        init(pair.domain, pair.server, "", env);
    }

    /* a map's context, found by name */
    protected Object c_lookup(Name name, Continuation cont)
        throws NamingException {
        cont.setSuccess();
        if (name.isEmpty())
            return this;
        // The name's whole string form is passed to the factory, so every component reaches it,
        // not just the first.
        return NISCtxFactory.getNISCtxInstance(domainName, hostName,
                                               name.toString(), environment);
    }

    /* continues the operation in the map that name names */
    private Object continueInMap(Name name, Continuation cont)
        throws NamingException {
        // c_lookup runs first and marks success, and setContinue then overrides that, so the
        // operation resumes in the map context. The null returned means there is no local result.
        cont.setContinue(c_lookup(name, cont), name, this);
        return null;
    }

    /* the domain's maps, as names and classes or as bindings of their contexts */
    private NamingEnumeration listMaps(boolean bindings, Continuation cont)
        throws NamingException {
        // Makes one server round trip. If it fails, the NamingException leaves before setSuccess,
        // so the continuation is never marked successful. Two maps give two entries, each either a
        // Binding to a fresh map context or a NameClassPair naming NISCtx.
        String[] maps = NISMap.getMapList(domainName, hostName);
        Object[] list = new Object[maps.length];
        for (int i = 0; i < maps.length; i++)
            list[i] = bindings ?
                new Binding(maps[i], NISCtxFactory.getNISCtxInstance(
                    domainName, hostName, maps[i], environment)) :
                new NameClassPair(maps[i], NISCtx.class.getName());
        cont.setSuccess();
        return new NISMap.ArrayEnumeration(list);
    }

    protected NamingEnumeration c_list(Name name, Continuation cont)
        throws NamingException {
        if (!name.isEmpty())
            return super.c_list(name, cont);
        return listMaps(false, cont);
    }

    protected NamingEnumeration c_listBindings(Name name, Continuation cont)
        throws NamingException {
        if (!name.isEmpty())
            return super.c_listBindings(name, cont);
        return listMaps(true, cont);
    }

    /**
     * This is the reverse of listing. The domain's own attributes come from NISCtx, while a named
     * map's attributes are fetched in that map.
     */
    protected Attributes c_getAttributes(Name name, String[] attrIds,
                                         Continuation cont)
        throws NamingException {
        if (name.isEmpty())
            return super.c_getAttributes(name, attrIds, cont);
        return (Attributes)continueInMap(name, cont);
    }

    protected NamingEnumeration c_search(Name name, String filterExpr,
                                         SearchControls cons, Continuation cont)
        throws NamingException {
        if (name.isEmpty())
            return super.c_search(name, filterExpr, cons, cont);
        return (NamingEnumeration)continueInMap(name, cont);
    }

    protected NamingEnumeration c_search(Name name, Attributes matchAttr,
                                         String[] attrsToReturn, Continuation cont)
        throws NamingException {
        if (name.isEmpty())
            return super.c_search(name, matchAttr, attrsToReturn, cont);
        return (NamingEnumeration)continueInMap(name, cont);
    }
}
