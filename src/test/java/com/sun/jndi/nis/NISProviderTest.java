/*
 * Exercises the NIS directory provider against a running NIS server for the domain jnditest.
 * Before each test, setUp gives it a fresh context rooted at that domain. Shared helpers build the
 * environment, drain and sort enumeration names, and build search controls. The tests cover
 * listing maps and entries, resolving map names with or without the ".byname" suffix, attributes,
 * filter and attribute-match searches, nis URLs, finding the server by broadcast, and read-only
 * behaviour.
 */
package com.sun.jndi.nis;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;

import javax.naming.*;
import javax.naming.directory.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Against the local ypserv that nis/server.sh starts (domain jnditest). */
class NISProviderTest {

    /**
     * Reassigned by setUp before every test, so a test that closes it does not affect the next
     * one.
     */
    DirContext ctx;

    /**
     * Sets only the factory class and provider URL; the path part of the URL names the NIS domain
     * that the root context represents.
     */
    static Hashtable<String, Object> env(String url) {
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.nis.NISCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        return env;
    }

    @BeforeEach
    void setUp() throws Exception {
        ctx = new InitialDirContext(env("nis://localhost/jnditest"));
    }

    /**
     * Drains the enumeration and sorts names in natural order (the null comparator), so assertions
     * can use alphabetical lists whatever order the server returns; an empty enumeration gives an
     * empty list.
     */
    static List<String> names(NamingEnumeration<? extends NameClassPair> e) throws NamingException {
        List<String> l = new ArrayList<>();
        while (e.hasMore())
            l.add(e.next().getName());
        l.sort(null);
        return l;
    }

    static SearchControls scope(int scope) {
        SearchControls sc = new SearchControls();
        sc.setSearchScope(scope);
        return sc;
    }

    @Test
    void domainContextListsItsMaps() throws Exception {
        // The root lists full map names, yet the lookup of "passwd" below succeeds, because lookup
        // also resolves a name without its ".byname" suffix.
        assertEquals(List.of("hosts.byname", "passwd.byname", "printcap"), names(ctx.list("")));
        NamingEnumeration<Binding> b = ctx.listBindings("");
        assertInstanceOf(DirContext.class, b.next().getObject());
        DirContext passwd = (DirContext)ctx.lookup("passwd");
        // The name in namespace keeps the short form that was looked up, not "passwd.byname".
        assertEquals("passwd", passwd.getNameInNamespace());
        assertEquals(List.of("alice", "bob", "carol"), names(passwd.list("")));
        // A URL with no domain path, or with an empty path after the slash, is rejected when the
        // context is built.
        assertThrows(ConfigurationException.class, () -> new InitialDirContext(env("nis://localhost")));
        assertThrows(ConfigurationException.class, () -> new InitialDirContext(env("nis://localhost/")));
    }

    @Test
    void mapNamesResolveWithOrWithoutByname() throws Exception {
        // A short name maps to its ".byname" map, a full name stays as given, and "printcap",
        // which has no ".byname" form, resolves unchanged.
        assertEquals("passwd.byname", ctx.getAttributes("passwd").get("nisMapName").get());
        assertEquals("hosts.byname", ctx.getAttributes("hosts.byname").get("nisMapName").get());
        assertEquals("printcap", ctx.getAttributes("printcap").get("nisMapName").get());
    }

    @Test
    void entries() throws Exception {
        Object alice = ctx.lookup("passwd/alice");
        assertInstanceOf(NISObject.class, alice);
        // The class name reported by list must match the runtime class of a looked-up entry.
        assertEquals(alice.getClass().getName(), ctx.list("passwd").next().getClassName());
        Binding b = ctx.listBindings("printcap").next();
        // Each entry's cn equals the key it is bound under.
        assertEquals(b.getName(), ((DirContext)b.getObject()).getAttributes("").get("cn").get());
        // Entries are leaves, so listing one yields nothing.
        assertFalse(ctx.list("passwd/alice").hasMore());
        assertThrows(NameNotFoundException.class, () -> ctx.lookup("passwd/nobody"));
        // An unknown map fails with a general NamingException, unlike an unknown key in a known
        // map, which gives NameNotFoundException.
        NamingException e = assertThrows(NamingException.class, () -> ctx.lookup("nosuch/alice"));
        assertFalse(e instanceof NameNotFoundException);
    }

    @Test
    void attributesOfMapsAndEntries() throws Exception {
        Attributes map = ctx.getAttributes("passwd");
        assertTrue(map.get("objectClass").contains("nisMap"));
        assertTrue(map.get("objectClass").contains("top"));

        Attributes a = ctx.getAttributes("hosts/gateway");
        assertEquals("gateway", a.get("cn").get());
        // nisMapEntry carries the raw map value, here an address and host name separated by a tab.
        assertEquals("127.0.0.2\tgateway", a.get("nisMapEntry").get());
        assertEquals("hosts.byname", a.get("nisMapName").get());
        assertTrue(a.get("objectClass").contains("top") && a.get("objectClass").contains("nisObject"));

        // Requested IDs narrow the result: two named IDs give two attributes, and an empty array
        // gives none.
        Attributes some = ctx.getAttributes("hosts/gateway", new String[] {"cn", "nisMapName"});
        assertEquals(2, some.size());
        assertEquals(0, ctx.getAttributes("hosts/gateway", new String[0]).size());
        assertEquals(1, ctx.getAttributes("passwd", new String[] {"nisMapName"}).size());

        DirContext entry = (DirContext)ctx.lookup("hosts/gateway");
        // An entry's own attributes equal those fetched through its parent map.
        assertEquals(a, entry.getAttributes(""));
    }

    @Test
    void search() throws Exception {
        SearchControls one = scope(SearchControls.ONELEVEL_SCOPE);
        assertEquals(List.of("bob"), names(ctx.search("passwd", "(cn=bob)", one)));
        assertEquals(List.of("bob", "carol"), names(ctx.search("passwd", "(|(cn=bob)(cn=carol))", one)));
        // {0} is filled from the filter arguments, so this matches cn=alice.
        assertEquals(List.of("alice"), names(ctx.search("passwd", "(&(cn={0})(objectClass=top))",
                                                        new Object[] {"alice"}, one)));
        SearchControls obj = scope(SearchControls.OBJECT_SCOPE);
        assertEquals(List.of("alice"), names(ctx.search("passwd/alice", "(cn=alice)", obj)));
        assertEquals(List.of(), names(ctx.search("passwd/alice", "(cn=bob)", obj)));
        // Object scope on a map returns the map itself, named by the empty string.
        assertEquals(List.of(""), names(ctx.search("passwd", "(objectClass=nisMap)", obj)));

        // Matching attributes with ignoreCase set; a missing value or an attribute that entries
        // lack (uid) gives no results.
        assertEquals(List.of("carol"), names(ctx.search("passwd", new BasicAttributes("cn", "carol", true))));
        assertEquals(List.of(), names(ctx.search("passwd", new BasicAttributes("cn", "nobody", true))));
        assertEquals(List.of("alice", "bob", "carol"),
                     names(ctx.search("passwd", new BasicAttributes("nisMapName", "passwd.byname", true))));
        assertEquals(List.of(), names(ctx.search("passwd", new BasicAttributes("uid", "alice", true))));

        // Only object and one-level scopes are supported.
        assertThrows(OperationNotSupportedException.class,
                     () -> ctx.search("passwd", "(cn=bob)", scope(SearchControls.SUBTREE_SCOPE)));
    }

    @Test
    void conjunctionFiltersBecomeAttributes() throws Exception {
        // The repeated cn merges into one attribute with values a and b, and uid is kept as the
        // second attribute, giving a size of 2.
        Attributes a = new NISCtx().conjunctionToAttributes("(&(cn=a)(uid=x)(cn=b))");
        assertEquals(2, a.size());
        assertTrue(a.get("cn").contains("a") && a.get("cn").contains("b"));
        SearchControls one = scope(SearchControls.ONELEVEL_SCOPE);
        // An unclosed parenthesis, a term without "=", and an empty conjunction are each rejected;
        // the filter string doubles as the assertion message.
        for (String bad : new String[] {"(cn=alice", "(cn)", "(&)"})
            assertThrows(InvalidSearchFilterException.class, () -> ctx.search("passwd", bad, one), bad);
    }

    @Test
    void singleResultEnumeration() throws Exception {
        // The one-result form yields its result once and then throws; the no-argument form is
        // empty from the start.
        NamingEnumeration<?> e = new NISCtx.SearchEnumerationImpl(new SearchResult("x", null, null));
        assertTrue(e.hasMore());
        assertEquals("x", ((SearchResult)e.next()).getName());
        assertFalse(e.hasMore());
        assertThrows(NoSuchElementException.class, e::next);
        assertFalse(new NISCtx.SearchEnumerationImpl().hasMoreElements());
    }

    @Test
    void nisUrls() throws Exception {
        Hashtable<String, Object> env = new Hashtable<>();
        // No initial factory is set, so each nis: name is dispatched by its scheme to a URL
        // context from this package prefix.
        env.put(Context.URL_PKG_PREFIXES, "com.sun.jndi.url");
        DirContext url = new InitialDirContext(env);
        assertInstanceOf(NISObject.class, url.lookup("nis://localhost/jnditest/passwd/bob"));
        assertEquals(List.of("hosts.byname", "passwd.byname", "printcap"), names(url.list("nis://localhost/jnditest")));
        assertEquals(List.of("color", "lp"), names(url.list("nis://localhost/jnditest/printcap")));
        assertEquals("lp", url.getAttributes("nis://localhost/jnditest/printcap/lp").get("cn").get());
        assertEquals(List.of("gateway"), names(url.search("nis://localhost/jnditest/hosts", "(cn=gateway)",
                                                          scope(SearchControls.ONELEVEL_SCOPE))));
    }

    @Test
    void serverFoundByBroadcast() throws Exception {
        // The URL omits the host, so the provider must locate the server by broadcast.
        DirContext found = new InitialDirContext(env("nis:///jnditest"));
        assertTrue(((String)found.getAttributes("passwd/carol").get("nisMapEntry").get()).startsWith("carol:"));
    }

    @Test
    void readOnlyParserEnvironmentClose() throws Exception {
        Attributes attrs = new BasicAttributes("cn", "x");
        // Every write path must throw OperationNotSupportedException, whether called on the root
        // with a map path or on a looked-up entry.
        for (Executable write : new Executable[] {
                () -> ctx.bind("passwd/x", "y"), () -> ctx.rebind("passwd/alice", "y"),
                () -> ctx.unbind("passwd/alice"), () -> ctx.rename("passwd/alice", "passwd/z"),
                () -> ctx.createSubcontext("passwd/x"), () -> ctx.destroySubcontext("passwd/alice"),
                () -> ctx.bind("passwd/x", "y", attrs),
                () -> ctx.modifyAttributes("passwd/alice", DirContext.ADD_ATTRIBUTE, attrs),
                () -> ((DirContext)ctx.lookup("passwd/alice")).modifyAttributes("", DirContext.ADD_ATTRIBUTE, attrs)})
            assertThrows(OperationNotSupportedException.class, write);

        // "/" inside the name does not split it, so "a/b" parses as one component at both map and
        // entry level.
        Name n = ctx.getNameParser("passwd").parse("a/b");
        assertEquals(1, n.size());
        assertEquals(1, ctx.getNameParser("passwd/alice").parse("a/b").size());

        DirContext passwd = (DirContext)ctx.lookup("passwd");
        // Adding returns the previous value, here none, and removing returns the value that was
        // stored.
        assertNull(passwd.addToEnvironment("k", "v"));
        assertEquals("v", passwd.getEnvironment().get("k"));
        assertEquals("v", passwd.removeFromEnvironment("k"));
        assertNull(passwd.getEnvironment().get("k"));
        // Closing clears the map context's environment; the root context is closed last.
        passwd.close();
        assertTrue(passwd.getEnvironment().isEmpty());
        ctx.close();
    }
}
