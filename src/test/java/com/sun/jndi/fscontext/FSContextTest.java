/*
 * Exercises the file-system provider through InitialContext over a temporary tree that setUp
 * rebuilds before each test (a/b/c.txt and f.txt). The tests check how names map to files and
 * directories, which operations change the disk, and which exception each failure case raises.
 */
package com.sun.jndi.fscontext;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;

import javax.naming.*;
import javax.naming.spi.NamingManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FSContextTest {

    @TempDir Path dir;
    Context ctx;

    /**
     * A null url leaves PROVIDER_URL out, so the provider falls back to the system property or to
     * its root default.
     */
    static Hashtable<String, Object> env(String url) {
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.fscontext.FSContextFactory");
        if (url != null)
            env.put(Context.PROVIDER_URL, url);
        return env;
    }

    @BeforeEach
    void setUp() throws Exception {
        Files.createDirectories(dir.resolve("a/b"));
        Files.writeString(dir.resolve("a/b/c.txt"), "c");
        Files.writeString(dir.resolve("f.txt"), "f");
        ctx = new InitialContext(env(dir.toUri().toString()));
    }

    static List<String> names(NamingEnumeration<? extends NameClassPair> e) throws NamingException {
        List<String> l = new ArrayList<>();
        while (e.hasMore()) {
            NameClassPair p = e.next();
            l.add(p.getName() + "=" + p.getClassName());
        }
        // Sorted because directory listing order isn't fixed. Entries read as name=class, for
        // example f.txt=java.io.File.
        l.sort(null);
        return l;
    }

    @Test
    void initialContextFromUrlDefaultsAndErrors() throws Exception {
        Path spaced = Files.createDirectories(dir.resolve("with space"));
        // toUri percent-encodes the space, and the context's namespace name shows it decoded
        // again.
        Context c = new InitialContext(env(spaced.toUri().toString()));
        assertTrue(c.getNameInNamespace().endsWith("with space"));

        // JNDI also reads java.naming.provider.url from system properties. The property is
        // therefore cleared to see the root default, then restored afterwards so other tests
        // aren't affected.
        String old = System.getProperty(Context.PROVIDER_URL);
        System.clearProperty(Context.PROVIDER_URL);
        assertEquals("/", new InitialContext(env(null)).getNameInNamespace());
        System.setProperty(Context.PROVIDER_URL, dir.toUri().toString());
        try {
            assertInstanceOf(File.class, new InitialContext(env(null)).lookup("f.txt"));
        } finally {
            if (old == null) System.clearProperty(Context.PROVIDER_URL);
            else System.setProperty(Context.PROVIDER_URL, old);
        }
        // Each bad URL must fail somewhere within construction or lookup(""). A non-file scheme
        // and a malformed %zz escape are bad names, a missing directory is not found, and a URL to
        // a plain file is not a context.
        assertThrows(InvalidNameException.class, () -> new InitialContext(env("http://x/")).lookup(""));
        assertThrows(InvalidNameException.class,
            () -> new InitialContext(env(dir.toUri() + "%zz")).lookup(""));
        // dir's URI ends in a slash, so appending a word gives a child path.
        assertThrows(NameNotFoundException.class,
            () -> new InitialContext(env(dir.toUri() + "missing")).lookup(""));
        assertThrows(NotContextException.class,
            () -> new InitialContext(env(dir.toUri() + "f.txt")).lookup(""));
    }

    @Test
    void lookupFilesDirectoriesAndNestedNames() throws Exception {
        Object f = ctx.lookup("a/b/c.txt");
        assertInstanceOf(File.class, f);
        assertEquals(dir.resolve("a/b/c.txt").toFile(), new File(((File)f).getPath()));
        Context a = (Context)ctx.lookup("a");
        assertInstanceOf(File.class, a.lookup("b/c.txt"));
        // lookupLink on a directory still yields a Context.
        assertInstanceOf(Context.class, ctx.lookupLink("a/b"));
        assertThrows(NameNotFoundException.class, () -> ctx.lookup("a/nope"));
    }

    @Test
    void listAndListBindings() throws Exception {
        assertEquals(List.of("a=javax.naming.Context", "f.txt=java.io.File"), names(ctx.list("")));
        NamingEnumeration<Binding> e = ctx.listBindings("a/b");
        Binding b = e.next();
        assertEquals("c.txt", b.getName());
        assertInstanceOf(File.class, b.getObject());
        assertFalse(e.hasMore());
        e.close();
        b = ctx.listBindings("a").next();
        assertInstanceOf(Context.class, b.getObject());
        assertThrows(NotContextException.class, () -> ctx.list("f.txt"));
    }

    @Test
    void createAndDestroySubcontext() throws Exception {
        Context n = ctx.createSubcontext("a/new");
        assertTrue(Files.isDirectory(dir.resolve("a/new")));
        assertFalse(n.list("").hasMore());
        // Creating the same name a second time clashes, and a directory that has entries can't be
        // destroyed.
        assertThrows(NameAlreadyBoundException.class, () -> ctx.createSubcontext("a/new"));
        assertThrows(ContextNotEmptyException.class, () -> ctx.destroySubcontext("a/b"));
        ctx.destroySubcontext("a/new");
        assertFalse(Files.exists(dir.resolve("a/new")));
        // Destroying a name that is already gone succeeds silently. A missing intermediate
        // directory is NameNotFoundException, and the empty name, which is the context itself, is
        // rejected.
        ctx.destroySubcontext("a/new");
        assertThrows(NameNotFoundException.class, () -> ctx.destroySubcontext("nope/x"));
        assertThrows(InvalidNameException.class, () -> ctx.destroySubcontext(""));
    }

    @Test
    void unbindAndRename() throws Exception {
        Files.writeString(dir.resolve("keep.txt"), "keep");
        // A rename onto an existing file is refused and leaves the target's contents untouched.
        assertThrows(NameAlreadyBoundException.class, () -> ctx.rename("f.txt", "keep.txt"));
        assertEquals("keep", Files.readString(dir.resolve("keep.txt")));
        ctx.rename("a/b/c.txt", "moved.txt");
        assertTrue(Files.exists(dir.resolve("moved.txt")));
        // Renaming a directory carries its subtree along, so dir2/b exists afterwards.
        ctx.rename("a", "dir2");
        assertTrue(Files.isDirectory(dir.resolve("dir2/b")));
        ctx.unbind("moved.txt");
        assertFalse(Files.exists(dir.resolve("moved.txt")));
        // Unbinding a name that is no longer bound is silent, but a directory can't be unbound.
        ctx.unbind("moved.txt");
        assertThrows(NamingException.class, () -> ctx.unbind("dir2"));
        assertThrows(NameNotFoundException.class, () -> ctx.unbind("nope/x"));
        assertThrows(NameNotFoundException.class, () -> ctx.rename("nope", "x"));
    }

    @Test
    void objectEnumerationNextWithoutHasMore() throws Exception {
        Properties bindings = new Properties();
        bindings.setProperty("x/ClassName", "java.lang.String");
        // A property key x/ClassName yields one entry named x. Calling next past it, with no
        // hasMore in between, must throw.
        NamingEnumeration<?> e = new ObjectNameClassEnumeration(bindings, null);
        assertEquals("x", ((NameClassPair)e.next()).getName());
        assertThrows(NoSuchElementException.class, e::next);
    }

    @Test
    void bindAndRebindRefused() {
        assertThrows(OperationNotSupportedException.class, () -> ctx.bind("x", "y"));
        assertThrows(OperationNotSupportedException.class, () -> ctx.rebind("f.txt", "y"));
    }

    @Test
    void names() throws Exception {
        NameParser p = ctx.getNameParser("");
        Name n = p.parse("a/b/c.txt");
        assertEquals(3, n.size());
        assertEquals("a", n.get(0));
        Context a = (Context)ctx.lookup("a");
        // composeName puts the prefix first, so b/c under prefix a becomes a/b/c.
        // getNameInNamespace is the platform path of the directory.
        assertEquals("a/b/c", a.composeName("b/c", "a"));
        assertEquals(dir.resolve("a").toString(), a.getNameInNamespace());
    }

    @Test
    void referenceRoundTrip() throws Exception {
        Context a = (Context)ctx.lookup("a");
        // The directory context is Referenceable. Its Reference rebuilds an equivalent context
        // both directly through the factory and through NamingManager, which uses the factory that
        // the reference names.
        Reference ref = ((Referenceable)a).getReference();
        FSContextFactory f = new FSContextFactory();
        Context back = (Context)f.getObjectInstance(ref, null, null, new Hashtable<>());
        assertInstanceOf(File.class, back.lookup("b/c.txt"));
        back = (Context)NamingManager.getObjectInstance(ref, null, null, new Hashtable<>());
        assertEquals(List.of("b=javax.naming.Context"), names(back.list("")));

        // A reference naming another factory, or an object that isn't a reference, gives null. A
        // reference naming this factory but carrying no address is a configuration error.
        assertNull(f.getObjectInstance(new Reference("x", "other.Factory", null), null, null, null));
        assertNull(f.getObjectInstance("not a reference", null, null, null));
        Reference noUrl = new Reference("javax.naming.Context", FSContextFactory.class.getName(), null);
        assertThrows(ConfigurationException.class, () -> f.getObjectInstance(noUrl, null, null, null));
    }

    @Test
    void environmentAndClose() throws Exception {
        Context a = (Context)ctx.lookup("a");
        // addToEnvironment returns the previous value, which is null for a new key, and
        // removeFromEnvironment returns the removed value. After close, the environment is gone.
        assertNull(a.addToEnvironment("k", "v"));
        assertEquals("v", a.getEnvironment().get("k"));
        assertEquals("v", a.removeFromEnvironment("k"));
        assertNull(a.getEnvironment().get("k"));
        a.close();
        assertNull(a.getEnvironment());
        ctx.close();
    }
}
