/*
 * Lists a directory as JNDI bindings by reusing FileNameClassEnumeration's walk, changing only how
 * each visited entry is converted into a Binding.
 */
package com.sun.jndi.fscontext;

import java.io.File;

import javax.naming.Binding;
import javax.naming.NamingException;

class FileBindingEnumeration extends FileNameClassEnumeration {

    public FileBindingEnumeration(FSContext parentCtx, File parent) {
	super(parentCtx, parent);
    }

    protected Object fileToEnumerationObj(File f)
	throws NamingException {
	Object ctx = f.isFile() ? f : parentCtx.createContext(f);
	return new Binding(f.getName(), ctx);
    }
}
