package com.sun.jndi.nis;

import com.sun.jndi.toolkit.ctx.Continuation;
import com.sun.jndi.toolkit.dir.SearchFilter;

import java.util.Hashtable;

import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * One entry of a NIS map, as lookup, listBindings and search give it: a read-only directory
 * context with no children, whose attributes come from the NISAttrGetter it is given. Writes are
 * refused as in NISCtx.
 */

class NISObject extends NISCtx {

  private NISAttrGetter attrGetter;
  private String key, value;

  NISObject(NISCtx ctx, String key, String value, Hashtable env) {
    attrGetter = ctx;
    this.key = key;
    this.value = value;
    if(env != null)
      environment = (Hashtable)env.clone();
  }

  public String getNameInNamespace() {
    return key;
  }

  /* an entry has nothing below it */
  private NamingException notFound(Name name, Continuation cont) {
    cont.setError(this, name);
    return cont.fillInException(new NameNotFoundException(name + " not found in " + key));
  }

  protected Attributes c_getAttributes(Name name, String[] attrIds,
                                       Continuation cont)
    throws NamingException {
    if(!name.isEmpty())
      throw notFound(name, cont);
    cont.setSuccess();
    return attrGetter.getAttributesFromEntry(key, value, attrIds);
  }

  protected NamingEnumeration c_list(Name name, Continuation cont)
    throws NamingException {
    if(!name.isEmpty())
      throw notFound(name, cont);
    cont.setSuccess();
    return new SearchEnumerationImpl();
  }

  protected NamingEnumeration c_listBindings(Name name, Continuation cont)
    throws NamingException {
    return c_list(name, cont);
  }

  protected Object c_lookup(Name name, Continuation cont)
    throws NamingException {
    if(!name.isEmpty())
      throw notFound(name, cont);
    cont.setSuccess();
    return this;
  }

  protected NamingEnumeration c_search(Name name, String filterExpr,
                                       SearchControls cons, Continuation cont)
    throws NamingException {
    if(cons == null) cons = new SearchControls();
    Attributes attrs = c_getAttributes(name, null, cont);
    // only the entry itself can match, and only at object scope
    if(cons.getSearchScope() == SearchControls.OBJECT_SCOPE
       && new SearchFilter(filterExpr).check(attrs)) {
      Object obj = cons.getReturningObjFlag() ? this : null;
      return new SearchEnumerationImpl(new SearchResult("", obj,
          SearchFilter.selectAttributes(attrs, cons.getReturningAttributes())));
    }
    return new SearchEnumerationImpl();
  }

  protected NamingEnumeration c_search(Name name, Attributes matchAttr,
                                       String[] attrsToReturn, Continuation cont)
    throws NamingException {
    // searches the children, and an entry has none
    c_lookup(name, cont);
    return new SearchEnumerationImpl();
  }
}
