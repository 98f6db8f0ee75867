/*
 * Exposes a file-system directory as a JNDI naming context: names are resolved relative to the
 * backing directory, directories come back as new contexts and plain files as File objects. Each
 * operation parses string names with the shared parser, resolves them through getFile into FSFile
 * objects, and runs one or more check methods before touching the disk. Each check throws a
 * NamingException carrying the remaining name, this context and myName. Binding arbitrary objects
 * is refused, while unbind, rename, createSubcontext and destroySubcontext map onto file delete,
 * renameTo and mkdir. The environment is copied into every child context made by createContext.
 */
package com.sun.jndi.fscontext;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Array;
import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 Transient object manufactured by FSContextFactory.
 <p>
 There are no synchronized methods in objects of this class, so presently
 they are not thread-safe.

 @see FSContextFactory
 */

public class FSContext implements Context, Referenceable {

    /**
       the address type used for the URL of a reference.
       */

    public static final String URL_ADDR_TYPE = "URL";
    
    /** the top-level context directory */

    FSFile backingDirectory;

    /**
     * Per-context copy of the caller's environment; an empty table of capacity 11 is made when
     * none is given, close sets it to null and addToEnvironment recreates it on demand.
     */
    protected Hashtable environment;

    /** debug flag to control debugging code */

    private static final boolean debug = false;

    /** my composite name */

    CompositeName myName;

    /** the fixed FSContext name parser */

    static NameParser parser = new FSNameParser();

    /** Context class name (cached for reference) */

    static Class contextClass = null;

    /** FSContextFactory class name (cached for reference) */

    static Class factoryClass = null;

    /**
     Creates a naming context from a string specified filename.
     */

    public FSContext(String name) throws NamingException {
	// The delegated constructor already set myName from file.toString(); here it is rebuilt from
	// the exact string the caller passed.
	this(new File(name), null);
	myName = new CompositeName();
	myName.add(name);
    }

    /**
     Creates a naming context from a File object of the top-level
     directory.
     */

    public FSContext(File file) throws NamingException {
	this(file, null);
	myName = new CompositeName();
	myName.add(file.getPath());
    }

    /**
      Creates a naming context from a string specified filename
      with an environment.
    */

    public FSContext(String name, Hashtable env) throws NamingException {
	this(new File(name), env);
	myName = new CompositeName();
	myName.add(name);
    }

    public FSContext(File file, Hashtable env) throws NamingException {
	// Cloning keeps later puts by the caller, or by addToEnvironment on this context, out of the
	// other's table; Hashtable.clone is shallow, so the values themselves are shared.
	environment = env != null ?
	    (Hashtable)env.clone()
	    : new Hashtable(11, 0.75f);
	
	backingDirectory = new FSFile(file.toString());
	// Construction throws NameNotFoundException or NotContextException unless the path is an
	// existing directory, so every FSContext starts on a real directory.
	checkIsDirectory(backingDirectory);
	myName = new CompositeName();
	myName.add(file.toString());
    }

    public Object lookup(String name) throws NamingException {
	return lookup(parser.parse(name));
    }
    
    public Object lookup(Name name) throws NamingException {

	// A directory yields a fresh FSContext with this environment, anything else is returned as the
	// FSFile itself; e.g. "docs/a.txt" gives a File and "docs" gives a Context.
	FSFile f = getFile(name);
	checkExists(f);
	Object obj;
	if (f.isDirectory())
	    obj = createContext(f);
	else
	    obj = f;
	
	return obj;
    }

    public void bind(String name, Object obj) throws NamingException {
	bind(parser.parse(name), obj);
    }

    public void bind(Name name, Object obj) throws NamingException {
	// Only what is already on disk is exposed, so bind and rebind both refuse every object.
	throw (new OperationNotSupportedException
	       ("can't bind arbitrary objects in an FSContext"));
    }

    public void rebind(String name, Object obj) throws NamingException {
	rebind(parser.parse(name), obj);
    }
    
    public void rebind(Name name, Object obj) throws NamingException {
	throw (new OperationNotSupportedException
	       ("can't bind arbitrary objects in an FSContext"));
    }

    public void unbind(String name) throws NamingException {
	unbind(parser.parse(name));
    }
    
    public void unbind(Name name) throws NamingException {

	boolean retval = false;
	
	// A null or empty name is rejected with InvalidNameException before any file is touched.
	checkNameNotEmpty(name);
	
	FSFile f = getFile(name);

	try {
	    // Directories are refused here and must go through destroySubcontext; a missing name
	    // counts as already unbound when its parent directory exists, otherwise the
	    // NameNotFoundException propagates.
	    checkIsNotDirectory(f);
	} catch (NameNotFoundException e) {
	    // Nothing is bound under the name; return quietly
	    // as long as its parent exists
	    File parent = new File(f.getParent());
	    if (parent.exists())
		return;
	    else
		throw e;
	}

	checkCanWrite(f);
	
	try {
	    // generateNamingException throws on every path, so the retval test is reached only when
	    // delete returned normally; a false result has no cause to report and becomes a generic
	    // NamingException.
	    retval = f.delete();
	} catch (Exception e) {
	    generateNamingException(e, name.toString());
	}
	if (!retval) {
	    NamingException ne =
		new NamingException("couldn't unbind for an unknown reason");
	    ne.setRemainingName(name);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }
    
    public void rename(String oldNameStr, String newNameStr)
	throws NamingException {
	Name oldName = parser.parse(oldNameStr);
	Name newName = parser.parse(newNameStr);
	rename(oldName, newName);
    }
    
    public void rename(Name oldName, Name newName)
	throws NamingException {

	boolean retval = false;

	checkNameNotEmpty(oldName);
	checkNameNotEmpty(newName);

	// The source is checked before the target, so a missing source reports NameNotFoundException
	// even when the target name is also taken.
	FSFile of = getFile(oldName);
	checkExists(of);
	// A name already bound is refused rather than replaced.
	FSFile nf = getFile(newName);
	checkDoesntExist(nf);
	
	try {
	    retval = of.renameTo(nf);
	} catch (Exception e) {
	    generateNamingException(e);
	}
	if (!retval) {
	    NamingException ne =
		new NamingException
		("couldn't rename the subcontext for an unkown reason");
	    ne.setRemainingName(oldName);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }
    
    public NamingEnumeration list(String name) throws NamingException {
	return list(parser.parse(name));
    }
    
    public NamingEnumeration list(Name name) throws NamingException {
	FSFile f = getFile(name);
	// list and listBindings both require an existing, readable directory; the enumeration reads
	// the entry names once when built and checks each entry as it is visited.
	checkIsDirectory(f);
	checkCanRead(f);
	return (new FileNameClassEnumeration(this, f));
    }
    
    public NamingEnumeration listBindings(String name)
	throws NamingException {
	return listBindings(parser.parse(name));
    }
    
    public NamingEnumeration listBindings(Name name)
	throws NamingException {
	FSFile f = getFile(name);
	checkIsDirectory(f);
	checkCanRead(f);
	// Unlike list, each element is a Binding whose object is a File or a new child FSContext.
	return (new FileBindingEnumeration(this, f));
    }
    
    public void destroySubcontext(String name) throws NamingException {
	destroySubcontext(parser.parse(name));
    }
    
    public void destroySubcontext(Name name) throws NamingException {

	boolean retval = false;

	checkNameNotEmpty(name);

	FSFile f = getFile(name);

	try {
	    // Only directories can be destroyed here; as with unbind, a missing subcontext under an
	    // existing parent is not an error.
	    checkIsDirectory(f);
	} catch (NameNotFoundException e) {
	    // The subcontext doesn't exist; return quietly
	    // as long as its parent exists
	    File parent = new File(f.getParent());
	    if (parent.exists())
		return;
	    else
		throw e;
	}

	// Emptiness is checked before permission, so a non-empty directory reports
	// ContextNotEmptyException even when it is also unwritable.
	checkContextEmpty(f);
	checkCanWrite(f);
	
	try {
	    retval = f.delete();
	} catch (Exception e) {
	    generateNamingException(e, name.toString());
	}
	
	if (!retval) {
	    NamingException ne =
		new NamingException
		("couldn't destroy the subcontext for an unknown reason");
	    ne.setRemainingName(name);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }
    
    public Context createSubcontext(String name) throws NamingException {
	return createSubcontext(parser.parse(name));
    }
    
    public Context createSubcontext(Name name) throws NamingException {
	File f = getFile(name);
	boolean retval = false;

	checkDoesntExist(f);
	// The parent is wrapped in an FSFile built from its path string, so a refusal reports that
	// parent path as the remaining name.
	checkCanWrite(new FSFile(f.getParent()));
	
	try {
	    // mkdir creates only the final directory level; a false result leads to the generic
	    // exception below.
	    retval = f.mkdir();
	} catch (Exception e) {
	    generateNamingException(e, name.toString());
	}
	if (!retval) {
	    NamingException ne =
		new NamingException
		("couldn't create the subcontext for an unknown reason");
	    ne.setRemainingName(name);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
	// The new directory is returned as a context built the same way lookup builds one, with this
	// context's environment.
	return createContext(f);
    }
    
    public Object lookupLink(String name) throws NamingException {
	return lookupLink(parser.parse(name));
    }
    
    public Object lookupLink(Name name) throws NamingException {
	// lookupLink resolves exactly as lookup does.
	return lookup(name);
    }
    
    public NameParser getNameParser(String name) throws NamingException {
	// The one shared FSNameParser is returned whatever name is passed.
	return parser;
    }
    
    public NameParser getNameParser(Name name) throws NamingException {
	return parser;
    }
    
    public String composeName(String name, String prefix)
	throws NamingException {
	return composeName(new CompositeName(name),
			   new CompositeName(prefix)).toString();
    }
    
    public Name composeName(Name name, Name prefix) throws NamingException {
	// The prefix is cloned so the caller's Name is left unchanged; e.g. prefix "a" with name "b/c"
	// composes to "a/b/c".
	prefix = (Name)prefix.clone();
	prefix.addAll(name);
	return prefix;
    }
    
    public Object addToEnvironment(String propName, Object propVal)
	throws NamingException {
	// close leaves environment null, so a table is recreated before the put; put returns the
	// previous value or null.
	if (environment == null)
	    environment = new Hashtable(11, 0.75f);
	return environment.put(propName, propVal);
    }
    
    public Object removeFromEnvironment(String propName) throws NamingException {
	if (environment == null)
	    return null;
	return environment.remove(propName);
    }
    
    public Hashtable getEnvironment() throws NamingException {
	// Returns this context's own table rather than a copy; it is null after close.
	return environment;
    }

    public String getNameInNamespace() throws NamingException {
	// The backing directory path as given at construction, not made absolute.
	return backingDirectory.getPath();
    }
    
    public void close() throws NamingException {
	// Releases the directory and environment; addToEnvironment and removeFromEnvironment still
	// work afterwards because they handle the null environment.
	backingDirectory = null;
	environment = null;
    }
    
    public Reference getReference() {
	StringRefAddr addr = new StringRefAddr(URL_ADDR_TYPE, getURLString());
	return new Reference(getClassName(), addr, getFactoryName(), null);
    }
    
    protected void generateNamingException(Exception e)
	throws NamingException {
	generateNamingException(e, null);
    }

    protected void generateNamingException(Exception e, String remainingNameStr)
	throws NamingException {

	// NamingExceptions pass through unchanged; any other exception is wrapped so callers only see
	// NamingException types, with the original kept as root cause.
	if (e instanceof NamingException) {
	    throw (NamingException)e;
	}

	NamingException ne;

	// SecurityException maps to NoPermissionException and FileNotFoundException to
	// NameNotFoundException; anything else becomes a plain NamingException.
	if (e instanceof SecurityException)
	    ne = new NoPermissionException();
	else if (e instanceof FileNotFoundException)
	    ne = new NameNotFoundException();
	else
	    ne = new NamingException("unexpected exception");

	CompositeName remainingName;
	remainingName = new CompositeName();
	remainingName.add(remainingNameStr);
	ne.setRootCause(e);
	ne.setRemainingName(remainingName);
	ne.setResolvedObj(this);
	ne.setResolvedName(myName);
	
	throw ne;

    }

    protected void checkNameNotEmpty(Name name)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    NamingException ne =
		new InvalidNameException("Name must be non-empty");
	    ne.setRemainingName(name);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }

    protected void checkExists(FSFile f)
	throws NamingException {

	// The remaining name is the string the FSFile was built from: the name relative to
	// backingDirectory for files from getFile, or the full path for a file built from a path
	// string.
	if (!f.exists()) {
	    NamingException ne =
		new NameNotFoundException();
	    CompositeName remainingName = new CompositeName();
	    remainingName.add(f.getRemaining());
	    ne.setRemainingName(remainingName);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }

    protected void checkDoesntExist(File f)
	throws NamingException {

	if (f.exists()) {
	    NamingException ne =
		new NameAlreadyBoundException();
	    CompositeName remainingName = new CompositeName();
	    // A plain File has no remaining name, so its path is reported instead.
	    if (f instanceof FSFile)
		remainingName.add(((FSFile)f).getRemaining());
	    else
		remainingName.add(f.getPath());
	    ne.setRemainingName(remainingName);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }

    protected void checkIsDirectory(FSFile f)
	throws NamingException {

	// Existence is checked first so a missing name raises NameNotFoundException, which unbind and
	// destroySubcontext catch to tell a missing name from one of the wrong type.
	checkExists(f);

	if (!f.isDirectory()) {
	    NamingException ne =
		new NotContextException();
	    CompositeName remainingName = new CompositeName();
	    remainingName.add(f.getRemaining());
	    ne.setRemainingName(remainingName);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}	
    }

    protected void checkIsNotDirectory(FSFile f)
	throws NamingException {
	
	checkExists(f);

	if (f.isDirectory()) {
	    NamingException ne =
		new NamingException("cannot operate on directory");
	    CompositeName remainingName = new CompositeName();
	    remainingName.add(f.getRemaining());
	    ne.setRemainingName(remainingName);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}	
    }
    
    protected void checkCanWrite(File f)
	throws NamingException {
	
	try {
	    // An existing target must itself be writable; for a target that does not exist yet its
	    // parent decides, e.g. for a missing /tmp/x/new the check is on /tmp/x.
	    if (f.isDirectory() || f.exists()) {
		if (!f.canWrite()) {
		    NamingException ne = new NoPermissionException();
		    CompositeName remainingName = new CompositeName();
		    if (f instanceof FSFile)
			remainingName.add(((FSFile)f).getRemaining());
		    else
			remainingName.add(f.getPath());
		    ne.setRemainingName(remainingName);
		    ne.setResolvedObj(this);
		    ne.setResolvedName(myName);
		    throw ne;
		}
	    } else {
		File parent = new File(f.getParent());
		if (!parent.canWrite()) {
		    NamingException ne = new NoPermissionException();
		    CompositeName remainingName = new CompositeName();
		    remainingName.add(parent.getPath());
		    ne.setRemainingName(remainingName);
		    ne.setResolvedObj(this);
		    ne.setResolvedName(myName);
		    throw ne;
		}
	    }
	} catch (SecurityException e) {
	    NamingException ne = new NoPermissionException();
	    CompositeName remainingName = new CompositeName();
	    if (f instanceof FSFile)
		remainingName.add(((FSFile)f).getRemaining());
	    else
		remainingName.add(f.getPath());
	    ne.setRemainingName(remainingName);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }

    protected void checkCanRead(FSFile f)
	throws NamingException {

	try {
	    // Refused reads and a SecurityException from the check both become NoPermissionException
	    // with the file's remaining name.
	    if (!f.canRead()) {
		NamingException ne = new NoPermissionException();
		CompositeName remainingName = new CompositeName();
		remainingName.add(f.getRemaining());
		ne.setRemainingName(remainingName);
		ne.setResolvedObj(this);
		ne.setResolvedName(myName);
		throw ne;
	    }
	} catch (SecurityException e) {
	    NamingException ne = new NoPermissionException();
	    CompositeName remainingName = new CompositeName();
	    remainingName.add(f.getRemaining());
	    ne.setRemainingName(remainingName);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }

    protected void checkContextEmpty(FSFile f)
	throws NamingException {

	// Any entry at all, file or directory, makes the context count as non-empty.
	if (Array.getLength(f.list()) != 0) {
	    NamingException ne = new ContextNotEmptyException();
	    CompositeName remainingName = new CompositeName();
	    remainingName.add(f.getRemaining());
	    ne.setRemainingName(remainingName);
	    ne.setResolvedObj(this);
	    ne.setResolvedName(myName);
	    throw ne;
	}
    }

    /* The extra level of indirection for everything by File is
       for subclass use
       */

    
    protected FSFile getFile(Name name) {
	// The name is resolved by its string form against backingDirectory, and that string is what
	// the check methods later report as the remaining name.
	return(new FSFile(backingDirectory, name.toString()));
    }

    protected String getURLString() {
	return new StringBuffer("file://").append(backingDirectory.getAbsolutePath()).toString();
    }

    /*
     Class name and factory reference info are factored out so that
     subclasses can work.
     */

    String getClassName() {
	// Each Class is looked up once and cached in a static field; the name returned here is the
	// class name put into references and into listings of subdirectories.
	if (contextClass == null)
	    contextClass = classForName("javax.naming.Context");
	return contextClass.getName();
    }

    String getFactoryName() {
	if (factoryClass == null)
	    factoryClass = classForName("com.sun.jndi.fscontext.FSContextFactory");
	return factoryClass.getName();
    }

    Context createContext(File f) throws NamingException {
	// Children receive this environment and their constructor clones it, so later changes in a
	// child do not reach the parent.
	return new FSContext(f, environment);
    }

    static Class classForName (String clsName) {
	try {
	    return Class.forName(clsName);
	} catch (ClassNotFoundException e) {
	    // A missing class surfaces as the unchecked NoClassDefFoundError, so callers need no
	    // handler for it.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /*
      To keep an input String of File(s), the root File is constructed
      from a backing directory and a remaining name.  This class is needed
      because the File for any node can't know its root from its own
      parent.
      */

    static class FSFile extends File {

	/**
	 * The name this file was built from, relative to the directory for the two-argument
	 * constructor and the whole path otherwise; the check methods put it into exceptions as the
	 * remaining name.
	 */
	String remaining;

	FSFile(File dir, String name) {
	    super(dir, name);
	    remaining = name;
	}

	FSFile(String name) {
	    super(name);
	    remaining = name;
	}

	String getRemaining() {
	    return remaining;
	}
	
    }
}
