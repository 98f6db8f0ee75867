/*
 * Browses a naming provider through the JDK's JNDI:
 *   java ... examples/Browse.java URL [NAME]
 * URL is file:///some/dir (file-system provider) or nis://server/domain, nis:///domain (NIS
 * provider). Prints the bindings under NAME and, for a NIS entry, its attributes.
 */

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class Browse {
    public static void main(String[] args) throws NamingException {
        String url = args[0];
        String name = args.length > 1 ? args[1] : "";
        boolean nis = url.startsWith("nis:");

        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, nis ? "com.sun.jndi.nis.NISCtxFactory"
                                                     : "com.sun.jndi.fscontext.FSContextFactory");
        env.put(Context.PROVIDER_URL, url);
        DirContext ctx = new InitialDirContext(env);

        Object obj = ctx.lookup(name);
        if (!(obj instanceof Context)) {
            System.out.println(name + " = " + obj);
            return;
        }
        NamingEnumeration<Binding> bindings = ctx.listBindings(name);
        while (bindings.hasMore()) {
            Binding b = bindings.next();
            System.out.println(b.getName() + "  (" + b.getClassName() + ")");
        }
        if (nis) {
            Attributes attrs = ctx.getAttributes(name);
            if (attrs.get("nisMapEntry") != null)
                for (NamingEnumeration<?> e = attrs.getAll(); e.hasMore();)
                    System.out.println(e.next());
        }
        ctx.close();
    }
}
