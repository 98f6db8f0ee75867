/*
 * Serves as the JNDI initial context factory for NIS, handing the environment to a new NISInitCtx,
 * and picks a context class for each map by name, with a plain NISCtx as fallback.
 */
package com.sun.jndi.nis;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

// ----------------------------------------------------------------------

/**
 * This is the factory for the root NIS context.
 */

public class NISCtxFactory implements InitialContextFactory {

    public NISCtxFactory() {
    }

    public Context getInitialContext(Hashtable env)
    throws NamingException {
        return new NISInitCtx(env);
    }

 /*
  * Find the appropriate name context for the given name.
  * Returns NISCtx by default.
  */
    static NISCtx getNISCtxInstance(String domain, String nisServer,
            String mapname, Hashtable env)
        throws NamingException {

            String cls = "NISCtx";
            // A map name "passwd.byname" becomes "NISCtxPasswd.byname", and the cut at the first
            // dot below leaves "NISCtxPasswd"; mapname must be non-empty, since charAt(0) is read.
            cls += Character.toUpperCase(mapname.charAt(0)) + mapname.substring(1);
            int i = 0;
            if (( i = cls.indexOf('.')) >= 0) {
                cls = cls.substring(0, i);
            }

            cls = "com.sun.jndi.nis." + cls;
            try {
                // If that class is absent or cannot be instantiated, the empty catches fall
                // through to a plain NISCtx.
                NISCtx r = (NISCtx)Class.forName(cls).newInstance();
                r.init(domain, nisServer, mapname, env);
                return r;

            } catch (ClassNotFoundException ce) {

            } catch (InstantiationException ie) {

            } catch (IllegalAccessException iae) {

            }

            return new NISCtx(domain, nisServer, mapname, env);
    }


}
