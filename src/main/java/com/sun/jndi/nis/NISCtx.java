/*
 * Exposes one NIS map as a read-only JNDI directory context, where each map key is a name and each
 * entry string is split into attributes. Bind, rebind, rename, unbind, subcontext and
 * attribute-modification calls all throw OperationNotSupportedException. Lookups, listings and
 * searches go through getNISMap, which opens the map once under the name chosen by getMapname.
 * They also use getAttributesFromEntry, which splits an entry with parseEntry according to the
 * getIDs, getEntrySeparator, getEntryName and getSecondaryMapname hooks; in this class those hooks
 * return an empty array or null. init must have set the domain, host and map name before any map
 * access. Filter searches become attribute-containment searches when the filter is a pure
 * conjunction; otherwise each entry is checked against a SearchFilter.
 */
package com.sun.jndi.nis;

import com.sun.jndi.toolkit.ctx.ComponentDirContext;
import com.sun.jndi.toolkit.ctx.Continuation;
import com.sun.jndi.toolkit.dir.ContainmentFilter;
import com.sun.jndi.toolkit.dir.LazySearchEnumerationImpl;
import com.sun.jndi.toolkit.dir.SearchFilter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.spi.DirectoryManager;

/**
 * A read-only directory context over the entries of a single NIS map.
 */

class NISCtx extends ComponentDirContext implements NISAttrGetter {

  /**
   * Shared by all instances; c_getNameParser returns it only for an empty name.
   */
  private static final NameParser parser = new NISNameParser();
  protected static final boolean caseIgnore = true;


  /* default attribute ids of the map entries */
  private static final String[] defaultAttrIDs = { "objectclass", "cn",
						   "nisMapEntry",
						   "nisMapName",
						   "description" };


  /**
   * A private clone of the table given to init, or null when none was given. addToEnvironment and
   * removeFromEnvironment replace it with a fresh clone before changing it, so tables already
   * passed to NISObject constructors are left as they were.
   */
  protected Hashtable environment;

  /**
   * The map name as configured. getNameInNamespace returns it, and getMapname starts from it.
   */
  protected String mapname;

  // map name as found on the server, for example hosts.byname for hosts
  protected String realMapname ;

  /**
   * Passed to every NISMap opened here; init rejects a null domainName.
   */
  protected String domainName, hostName;
  /**
   * Opened lazily by getNISMap and shared by all later calls; finalize closes it and sets it to
   * null.
   */
  private NISMap nismap;

  /* objectclass attr */
  protected Attribute objectclass = new BasicAttribute("objectClass", "top");

  /* search filter tokens */
  protected static final char AND_TOKEN = '&';
  /**
   * Only '&', '(' and ')' are parsed by conjunctionToAttributes. The presence of any of the
   * remaining tokens makes isConjunctionOnly reject a filter.
   */
  protected static final char EQUAL_TOKEN = '=';
  protected static final char OPEN_PAREN = '(';
  protected static final char CLOSE_PAREN = ')';
  protected static final char OR_TOKEN = '|';
  protected static final char NOT_TOKEN = '!';
  protected static final char APPROX_TOKEN = '~';
  protected static final char LESS_TOKEN = '<';
  protected static final char GREATER_TOKEN = '>';
  protected static final char EXTEND_TOKEN = ':';
  protected static final char WILDCARD_TOKEN = '*';

  /* cached class of NISObject */
  static Class nisObjectClass;

  /* Constructor
   */
  public NISCtx() {
    // Leaves the domain, host and map name unset, so init must be called before any method that
    // reaches the map.
    objectclass.add("nisObject");
  }

  NISCtx(String domainName, String hostName, String mapname,
         Hashtable environment)
    throws NamingException
  {
    // init runs first, so a missing domain throws ConfigurationException before the object class
    // is completed.
    init(domainName, hostName, mapname, environment);
    objectclass.add("nisObject");
  }

  /*
   * Add a new environment property to the existing context's environment.
   */
  public Object addToEnvironment(String propName, Object propVal)
    throws NamingException
    {
      // Cloning instead of modifying in place means earlier references to the table do not see the
      // new property.
      if(environment == null) {
        environment = new Hashtable(5, 0.75f);
      } else {
        environment = (Hashtable)environment.clone();
      }
      // Returns the previous value for the property, or null if there was none.
      return environment.put(propName, propVal);
    }

  protected void c_bind(Name name, Object obj, Continuation cont)
    throws NamingException {
    // Records this context and the name as the point where resolution stopped, before the
    // exception is filled in from the continuation.
    cont.setError(this, name);
    throw cont.fillInException(new OperationNotSupportedException());
  }

  protected void c_bind(Name name, Object obj, Attributes attrs,
                        Continuation cont)
    throws NamingException {
    throw cont.fillInException(new OperationNotSupportedException());
  }

  protected Context c_createSubcontext(Name name, Continuation cont)
    throws NamingException  {
    cont.setError(this, name);
    throw cont.fillInException(new OperationNotSupportedException());
  }

  protected DirContext c_createSubcontext(Name name, Attributes attrs,
                                          Continuation cont)
    throws NamingException  {
    throw cont.fillInException(new OperationNotSupportedException());
  }

  protected void c_destroySubcontext(Name name, Continuation cont)
    throws NamingException {
    cont.setError(this, name);
    throw cont.fillInException(new OperationNotSupportedException());
  }

  protected Attributes c_getAttributes(Name name,
             			       String[] attrIds,
                                       Continuation cont)
    throws NamingException {
    Attributes attrs;
    // An empty name refers to the map itself, so its attributes come from getMapAttributes rather
    // than from an entry.
    if(name.isEmpty()) {
      // returns attributes of this context.
      cont.setSuccess();
      attrs = getMapAttributes(attrIds);
      return attrs;
    } else {
      // look the entry up in the map

      NISMap nismap = getNISMap();
      String key = name.toString();
      // Errors from the map, such as a missing key, propagate unchanged; attrIds limits which
      // attributes the parsed entry yields.
      String entry = getEntry(nismap, key, attrIds);
      attrs = getAttributesFromEntry(key, entry, attrIds);
    }
    cont.setSuccess();
    return (attrs);
  }

  protected NameParser c_getNameParser(Name name, Continuation cont)
    throws NamingException
    {
      if(name.isEmpty()) {
        cont.setSuccess();
        return (parser);
      }
      // For a non-empty name the entry is resolved, and setContinue hands the request to the
      // resulting object, so this method returns null.
      java.lang.Object obj = c_lookup(name, cont);
      cont.setContinue(obj, name, this);
      return null;
    }

    /**
     * No schema is offered; both schema methods return null.
     */
    protected DirContext c_getSchema(Name name, Continuation cont)
      throws NamingException
      {
        return null;
      }

    protected DirContext c_getSchemaClassDefinition(Name name, Continuation cont)
      throws NamingException
      {
        return null;
      }

    protected NamingEnumeration c_list(Name name, Continuation cont)
      throws NamingException
      {
        NISMap nismap;
        if(name.isEmpty()) {
          nismap = getNISMap();
          cont.setSuccess();
          // Each key/value pair from the map becomes a NameClassPair naming the NISObject class.
          return (getNameClassList(nismap.getAllEntries()));
        }
        java.lang.Object obj = c_lookup(name, cont);
        // Resolution continues only if the lookup produced an object.
        if(obj != null)
          cont.setContinue(obj, name, this);
        return null;
      }

    protected NamingEnumeration c_listBindings(Name name, Continuation cont)
      throws NamingException {
      NISMap nismap;
      if(name.isEmpty()) {
        nismap = getNISMap();
        cont.setSuccess();
        // true makes each binding go through DirectoryManager object factories, as c_lookup does.
        return getBindingList(nismap.getAllEntries(), true);
      }
      java.lang.Object obj = c_lookup(name, cont);
      if(obj != null)
        cont.setContinue(obj, name, this);
      return null;
    }

  protected java.lang.Object c_lookup(Name name, Continuation cont)
    throws NamingException
    {
      NISMap nismap;
      String key, val;
      if(name.isEmpty()) {
        // return this context
        cont.setSuccess();
        return (this);
      }

      nismap = getNISMap();
      key = name.toString();
      // The whole string form of the name is used as one map key, so a multi-component name is not
      // split.
      val = nismap.getEntry(key);
      // Success is marked before the factory call, so factory failures below are filled in as
      // errors of a resolved name.
      cont.setSuccess();

      NISObject nisobj = new NISObject(this, key, val, environment);
      try {
        Attributes answer = getAttributesFromEntry(key, val, null);
        // The attributes parsed from the entry are passed along so factories can use them; when no
        // factory applies, DirectoryManager returns the NISObject itself.
        return (DirectoryManager.getObjectInstance(nisobj, name, this,
                                                   environment, answer));
      }  catch (NamingException e) {
        throw cont.fillInException(e);
      } catch (Exception e) {
        // Non-naming exceptions from a factory are wrapped, keeping the original as root cause.
        NamingException p =
          new NamingException(
   "problem generating object using object factory");
        p.setRootCause(e);
          throw cont.fillInException(p);
      }
    }

    protected java.lang.Object c_lookupLink(Name name, Continuation cont)
      throws NamingException
      {
        // Links are not distinguished here; a link lookup is an ordinary lookup.
        return (c_lookup(name, cont));
      }

    protected void c_modifyAttributes(Name name, int mod_op,
                                      Attributes attrs, Continuation cont)
      throws NamingException {
      throw cont.fillInException(new OperationNotSupportedException());
    }

    protected void c_modifyAttributes(Name name,
                                      ModificationItem[] mods,
                                      Continuation cont)
      throws NamingException {
      throw cont.fillInException(new OperationNotSupportedException());
    }

    protected void c_rebind(Name name, Object obj, Continuation cont)
      throws NamingException {
      cont.setError(this, name);
      throw cont.fillInException(new OperationNotSupportedException());
    }

    protected void c_rebind(Name name, Object obj, Attributes attrs,
                            Continuation cont)
      throws NamingException {
      throw cont.fillInException(new OperationNotSupportedException());
    }

    protected void c_rename(Name oldname, Name newname,
                            Continuation cont)
      throws NamingException  {
      cont.setError(this, oldname);
      throw cont.fillInException(new OperationNotSupportedException());
    }

    protected NamingEnumeration c_search(
                                         Name name, String filterExpr,
                                         SearchControls cons,
                                         Continuation cont)
      throws NamingException {
      NISMap nismap = getNISMap();

      // The default SearchControls have one-level scope, return no objects and return all
      // attributes.
      if(cons == null) cons = new SearchControls();
        int searchScope = cons.getSearchScope();

        // Entries have no children and the map has no nested maps, so subtree scope is rejected
        // outright.
        if (searchScope == SearchControls.SUBTREE_SCOPE) {

          // subtree search not supported
          cont.setError(this, name);
          throw cont.fillInException(new
                                     OperationNotSupportedException(
                                                                    "subtree searches not supported"));
        }

        // can this be an enumerate all ?
        if(isConjunctionOnly(filterExpr)
           && searchScope == SearchControls.ONELEVEL_SCOPE
           && !cons.getReturningObjFlag()) {

          // enumerate all is possible, we can avoid server side filtering
          // by converting the search request into enumerateAll

          Attributes attrs = conjunctionToAttributes(filterExpr);
          // For example, "(&(cn=foo)(description=bar))" becomes the attributes cn=foo and
          // description=bar, searched by containment. This path is taken only when objects are not
          // requested, because the attribute search returns results with null objects.
          return c_search(name, attrs, cons.getReturningAttributes(),
                          cont);
        }
        // set up the filter to get the filter
        SearchFilter filter = new SearchFilter(filterExpr);

        // With an empty name, one-level scope searches the entries, while object scope tests the
        // map itself.
        if(name.isEmpty()) {
          // we takin NISCtx.  filter on the attributes

          if(searchScope == SearchControls.ONELEVEL_SCOPE) {
            // filter on children of this context without server intervention

            // Get all children of this context

            NamingEnumeration bindings = getBindingList(nismap.getAllEntries(), false);
            // Bindings are built without factory resolution (false) and handed, with the filter
            // and controls, to LazySearchEnumerationImpl.
            return (new LazySearchEnumerationImpl(bindings, filter, cons,
                                                  this, environment));
          }

          // Object scope on the map tests the filter against the map's own attributes; a match is
          // returned under the empty name "".
          Attributes nattr = getMapAttributes(null);
          if (filter.check(nattr)) {
            Object ret = cons.getReturningObjFlag() ? this : null;
            Attributes retattr = SearchFilter.selectAttributes(nattr,
                                                               cons.getReturningAttributes());
            SearchResult sr = new SearchResult("", ret, retattr);
            return (new SearchEnumerationImpl(sr));
          }
        } else {
          String key = name.toString();
          // Throws if the entry does not exist, for every scope.
          String val = getEntry(nismap, key, null);

          // a one level search below an entry finds nothing
          if(searchScope != SearchControls.ONELEVEL_SCOPE) {

            // Object scope on an entry tests the filter against all of the entry's parsed
            // attributes.
            Attributes rattr = getAttributesFromEntry(key, val, null);
            if (filter.check(rattr)) {

              Object robj = null;
              // The object, built through the same factory path as c_lookup, is produced only when
              // the controls ask for it.
              if (cons.getReturningObjFlag()) {
                NISObject nisobj = new NISObject(this, key, val, environment);
                try {
                  robj = DirectoryManager.getObjectInstance(nisobj, name,
                                                            this, environment, rattr);
                }
                catch(NamingException e) {
                  throw cont.fillInException(e);
                }
                catch (Exception e) {
                  NamingException p =
                    new NamingException(
         "problem generating object using object factory");
                  p.setRootCause(e);
                  throw cont.fillInException(p);
                }

              }

              Attributes retattr = SearchFilter.selectAttributes(rattr,
                                                                 cons.getReturningAttributes());
              SearchResult sr = new SearchResult(key, robj, retattr);
              return (new SearchEnumerationImpl(sr));
            }
          }
        } // not name.empty
        // Reached when nothing matched or when the scope had no candidates; the result is an empty
        // enumeration.
        return (new SearchEnumerationImpl());
    }

    protected NamingEnumeration c_search(
                                         Name name, String filterFmt, Object[] filterArgs,
                                         SearchControls cons,
                                         Continuation cont)
      throws NamingException
      {
        // The arguments are substituted into the format before the string filter path runs.
        String filterExpr =
          SearchFilter.format(filterFmt, filterArgs);
        return c_search(name, filterExpr, cons, cont);
      }

    /* searches the entries of this context for those containing
       the given attributes; a cn (or secondary) attribute is looked
       up directly, otherwise all entries are enumerated and filtered
    */
    protected NamingEnumeration c_search(Name name,
                                         Attributes matchAttr,
                                         String[] attrsToReturn,
                                         Continuation cont) throws NamingException {
        if(name.isEmpty()) {

          // search this context entries
          Attributes attrs = makeCaseIgnore(matchAttr);

          // check for distinguished attributes
          Attribute cnattr = getPrimaryAttribute(attrs);
          // A cn match is answered by a direct key lookup; only the first value of cn is used as
          // the key.
          if(cnattr != null) {
            String key = (String)cnattr.get();
            try {
              String val = getEntry(getNISMap(), key, null);
              Attributes rattr = getAttributesFromEntry(key, val, null);
              // The entry is returned only if it contains every requested attribute value;
              // otherwise the result is empty.
              if(ContainmentFilter.contains(rattr, attrs)) {
                String rname = getNameFromEntry(key, rattr);
                SearchResult sr = new
                  SearchResult(rname,
				    null, SearchFilter.selectAttributes(rattr, attrsToReturn));
                return (new SearchEnumerationImpl(sr));
              }
            } catch (NamingException e) {
              return (new SearchEnumerationImpl());
            }
            return (new SearchEnumerationImpl());
          } else {
            // With no cn, a subclass may name an attribute that keys a second map.
            cnattr = getSecondaryAttribute(attrs);
            if(cnattr != null) {

              String key = (String)cnattr.get();
              try {
                // The secondary map is opened fresh for each search, is not cached in nismap and is
                // closed after the lookup. With no key, getAttributesFromEntry takes the name from
                // the entry-name field.
                NISMap nismap = new NISMap(domainName, hostName, getSecondaryMapname());
                String val;
                try {
                  val = nismap.getEntry(key);
                } finally {
                  nismap.close();
                }
                // Passing a null key makes getAttributesFromEntry take cn from the entry-name
                // field.
                Attributes rattr = getAttributesFromEntry(null, val, null);
                if(ContainmentFilter.contains(rattr, attrs)) {
                  // The result is named by the entry-name attribute, because the search key is not
                  // a key of the primary map.
                  String rname = (String)rattr.get(getEntryName()).get();
                  SearchResult sr = new
                    SearchResult(rname,
				      null, SearchFilter.selectAttributes(rattr, attrsToReturn));
                  return (new SearchEnumerationImpl(sr));
                }
              } catch (NamingException e) {
                return (new SearchEnumerationImpl());
              }
              return (new SearchEnumerationImpl());
            }
          }

          // enumerate all and find the entries that matches the attributes
          NISMap nismap = getNISMap();
          // Before reading the whole map, checks whether any match attribute is one this map can
          // produce at all.
          String[] attrnames = getIDs();

          // A null or empty match set matches every entry.
          boolean attrNameFound = attrs == null || attrs.size() == 0;
          if(!attrNameFound) {

            for(int j = 0; j < attrnames.length && !attrNameFound; j++) {
              attrNameFound = attrs.get(attrnames[j]) != null;
            }

            if(!attrNameFound) {
              // If no entry field name matched, the fixed ids (objectclass, cn, nisMapEntry,
              // nisMapName, description) are tried.
              attrnames = getDefaultIDs();
              for(int j = 0; j < attrnames.length && !attrNameFound; j++)
                attrNameFound = attrs.get(attrnames[j]) != null;
            }
          }
          // No id is known, so no entry could contain the attributes.
          if(!attrNameFound)
            return (new SearchEnumerationImpl());
          // These controls only carry the returning attribute ids.
          SearchControls cons = new SearchControls();
          cons.setReturningAttributes(attrsToReturn);

          // Every entry becomes an unresolved binding, checked for containment of the match
          // attributes.
          return (new LazySearchEnumerationImpl(getBindingList(nismap.getAllEntries(), false),
                                                new ContainmentFilter(attrs), cons, this, environment));
        } else {
          // Below an entry nothing can match; the lookup only makes a missing entry throw.
          String key = name.toString();

          // fails if the entry doesn't exist
          NISMap nismap = getNISMap();
          nismap.getEntry(key);
        }
        return (new SearchEnumerationImpl());
    }

    protected void c_unbind(Name name, Continuation cont)
      throws NamingException {
      cont.setError(this, name);
      throw cont.fillInException(new OperationNotSupportedException());
    }

  /* Looks for the classname and returns the Class
  */
  static Class classForName(String name) {
    try {
      // Turns the checked exception into an error, so callers need not handle it.
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void close()
    throws NamingException {
    // Same cleanup as finalize: the cached map is closed and dropped, and the environment is
    // cleared.
    finalize();
  }

  protected Attributes conjunctionToAttributes(String filterExpr)
    throws NamingException
    {
      // Parses a pure conjunction into attributes. For "(&(cn=foo)(cn=bar))" the paren count rises
      // to 2, the first value runs from '=' to the ')' at index 9, and the walk ends at count 0
      // with cn={foo,bar}.
      int i = 0;
      int n = filterExpr.length();
      int parenCount = 0;
      // Case-ignoring, so a repeated attribute id in any letter case collects its values into one
      // attribute.
      Attributes ret = new BasicAttributes(true);

      while(i < n) {
        /* skip leading whitespaces */
        for(; i < n && Character.isWhitespace(filterExpr.charAt(i)); i++) ;
          if(i >= n)
            break;
          /* special prefixes */
          switch(filterExpr.charAt(i)) {
          case AND_TOKEN:
            i++;
            continue;
          case OPEN_PAREN:
            i++;
            parenCount++;
            continue;
          case CLOSE_PAREN:
            i++;
            parenCount--;
            continue;
          }
          /* get the value */
          int closeParen = filterExpr.indexOf(CLOSE_PAREN, i);
          // Without a ')', the value runs to the end of the string. This is allowed only when no
          // '(' is still open, as in "cn=foo".
          if(closeParen < 0) {
            if(parenCount != 0)
              throw new InvalidSearchFilterException("unbalanced parenthesis: " +
                                                     filterExpr);
            closeParen = n;
          }

          int eq = filterExpr.indexOf(EQUAL_TOKEN, i);
          // The '=' must lie before the closing paren; "(cn)" is rejected.
          if(eq >= 0 && eq < closeParen) {
            String key = filterExpr.substring(i, eq).trim();
            String value = filterExpr.substring(eq + 1, closeParen).trim();
            Attribute a = ret.get(key);
            if(a != null)
              a.add(value);
            else
              ret.put(key, value);
          } else {
            throw new InvalidSearchFilterException("missing equal sign: " + filterExpr);
          }
          // Resumes at the ')', which the next pass consumes and uses to lower the count.
          i = closeParen;
      }
      // For example, "((cn=a)" ends with a count of 1 and is rejected.
      if(parenCount != 0)
        throw new InvalidSearchFilterException("unbalanced parenthesis: " +
                                               filterExpr);
      // A filter made only of parentheses, '&' or whitespace yields no attributes.
      if(ret.size() == 0)
        throw new InvalidSearchFilterException("empty filter");
      return (ret);
    }

  /**
   * Because nismap becomes null, a later getNISMap opens a new map.
   */
  protected void finalize() {
    environment = null;
    if(nismap != null)
      nismap.close();
    nismap = null;
  }

  protected static int findId(String[] array, String toFind) {
    // Ids are compared ignoring case; -1 means the id is absent.
    for(int i = 0; i < array.length; i++)
      if(array[i].equalsIgnoreCase(toFind))
        return (i);
      return (-1);
  }

  /**
   * modifies the given attributes.
   * A leading # is stripped from the description value and
   * the value is trimmed. If nothing is left, the description
   * attribute is removed, otherwise its value is replaced
   * with the stripped value.
   * @param attrs The Attributes to be fixed
   * @return the fixed attributes
   * @exception NamingException if fails
   */
  public static Attributes fixDescription(Attributes attrs)
    throws NamingException {

    Attribute descattr = attrs.get("description");
    if(descattr != null) {
      // Only the first description value is examined. For example, "# main server " becomes "main
      // server", and "#" alone removes the attribute.
      String s = (String)descattr.get();
      if(s.length() > 0 && s.charAt(0) == '#')
        s = s.substring(1).trim();
      else
        s = s.trim();
      if(s.length() == 0)
        attrs.remove("description");
      else {
        descattr.clear();
        descattr.add(s);
      }
    }
    return attrs;
  }

  /**
   * returns the name of the search result for the given entry.
   */
  protected String getNameFromEntry(String key, Attributes o)
    throws NamingException {
    // Hook for naming a primary-key search result; here the key itself is used.
    return key;
  }

  /**
   * returns the map entry stored under the given key.
   */
  protected String getEntry(NISMap nismap, String key, String[] attrs)
    throws NamingException {
    // Hook for fetching an entry; here a plain key lookup is done and the attribute ids are
    // ignored.
    return nismap.getEntry(key);
  }

  public Attributes getAttributesFromEntry(String key, String val,
                                           String[] attrsToReturn) throws NamingException {
    // A null array asks for all attributes; an empty array asks for none and returns an empty set.
    boolean matchAll = attrsToReturn == null;
    Attributes retattr = new BasicAttributes(true);

    if(matchAll == false && attrsToReturn.length == 0)
      return (retattr);

    String[] attrNames = getIDs();

    // without a key, the cn is taken from the entry-name field

    String matchName;
    String matchVal=null;
    // A given key supplies cn. Otherwise cn is taken from the field named by getEntryName, unless
    // that field is cn itself and is therefore added directly.
    if(key != null)
      matchName = null;
    else {
      matchName = getEntryName();
      if(matchName != null && matchName.equals("cn"))
        matchName = null;
    }

    // Splits the entry into exactly one slot per id from getIDs. With the empty base list, only
    // the fixed attributes below are produced.
    String[] vals = parseEntry(val, attrNames.length);
    for(int j = 0; j < attrNames.length; j++) {
      if((matchAll || findId(attrsToReturn, attrNames[j]) >= 0)) {
        // Fields missing from the entry come back as null and are left out.
        if(vals[j] != null)
          retattr.put(attrNames[j], vals[j]);
      }
      if(matchName != null && matchName.equals(attrNames[j]))
        matchVal = vals[j];
    }

    // The raw entry string is always available as nisMapEntry.
    if((matchAll ||
        findId(attrsToReturn, "nisMapEntry") >= 0))
      retattr.put("nisMapEntry", val);

    // realMapname is set by initMapname for dotted names or by getMapname once a map check
    // succeeds.
    if((matchAll ||
        findId(attrsToReturn, "nisMapName") >= 0))
      retattr.put("nisMapName", realMapname);

    if((matchAll ||
        findId(attrsToReturn, "objectClass") >= 0))
      retattr.put(objectclass);

    // cn is added only if no parsed field produced one: first from the key, otherwise from the
    // entry-name field.
    if(retattr.get("cn") == null &&
       (matchAll ||
        findId(attrsToReturn, "cn") >= 0)) {
      if(key != null) {
        retattr.put("cn", key);
      } else if (matchVal != null)
          retattr.put("cn", matchVal);
    }

    return (retattr);
  }

  protected NamingEnumeration getBindingList(NamingEnumeration kvlist, boolean resolveRef) {
    // resolveRef selects whether each binding object is passed through the object factories.
    return (new NISBindingList(kvlist, resolveRef));
  }

  protected String[] getDefaultIDs() {
    return defaultAttrIDs;
  }

  /**
   * null makes parseEntry split on whitespace.
   */
  protected String getEntrySeparator() {
    return null;
  }

  protected String getEntryName() {
    return null;
  }

  public Hashtable getEnvironment()
    throws NamingException {
    // Callers always receive a copy, so changing it does not affect this context.
    if(environment == null)
      return (new Hashtable(5));
    else
      return (Hashtable)environment.clone();
  }

  protected String[] getIDs() {
    // No entry fields by default; the fixed attributes are still produced.
    return (new String[0]);
  }

    protected Attributes getMapAttributes(String[] attrsToReturn) {
      // The map's own attributes: objectClass "nisMap" and "top", plus the map name.
      boolean matchAll = attrsToReturn == null;
      Attributes retattr = new BasicAttributes(true);

      if((matchAll ||
          findId(attrsToReturn, "objectClass") >= 0)) {
        Attribute attr = new BasicAttribute("objectClass", "nisMap");
        attr.add("top");
        retattr.put(attr);
      }

      // unqualified nismapname
      if((matchAll ||
          findId(attrsToReturn, "nisMapName") >= 0))
        retattr.put("nisMapName", getMapname());

      return (retattr);
    }

  /**
   * The resolved name is cached once a check succeeds. For "hosts", "hosts" is checked first and
   * then "hosts.byname".
   */
  protected String getMapname() {
    if (realMapname != null)
      return realMapname ;

    // if the mapname contains . separators then
    // no checks are made for byname.
    // otherwise a attempt is made to
    // determine the byname

    try {

      // Errors from these checks are swallowed; the configured name is returned uncached, so a
      // later call checks again.
      if (NISMap.checkMap(domainName, hostName, mapname))
        return (realMapname = mapname);

      if (NISMap.checkMap(domainName, hostName, mapname + ".byname"))
        return (realMapname = mapname + ".byname");

    } catch (NamingException e) {
      // ignore, will return mapname
    }

    return mapname;
  }

  /**
   * Synchronized, so concurrent first calls open a single map.
   */
  protected synchronized NISMap getNISMap() {
    if(nismap != null)
      return nismap;
    return (nismap = new NISMap(domainName, hostName, getMapname()));
  }

  protected String getSecondaryMapname() {
    return null;
  }

  protected NamingEnumeration getNameClassList(NamingEnumeration kvlist) {
    return (new NISNCList(kvlist));
  }

  /**
   * Returns the configured name, not the one resolved on the server.
   */
  public String getNameInNamespace()
  {
    return mapname;
  }

  /**
   * returns the PrimaryAttribute if any.
   */
  Attribute getPrimaryAttribute(Attributes matchAttr) {
    // Only cn is treated as a key for direct lookup.
    Attribute match = null;
    if(matchAttr != null) {
      match = matchAttr.get("cn");
      if(match != null)
        return match;
    }
    return null;
  }

  /**
   * returns the SecondaryAttribute if any.
   */
  Attribute getSecondaryAttribute(Attributes matchAttr) {
    // null means the secondary-map search path is skipped.
    return null;
  }

  void init(String domainName, String hostName, String mapname, Hashtable env)
    throws NamingException
    {
      // The caller's table is cloned, so later changes to it do not reach this context.
      if (env != null)
        environment = (Hashtable)env.clone();
      else environment = null;
      this.domainName = domainName;
      this.hostName = hostName;
      // The check comes after the fields are assigned, so a failed init still leaves hostName set.
      if (this.domainName == null)
        throw
          new ConfigurationException(
              "Unspecified NIS domainname");
      initMapname(mapname);
    }

    protected void initMapname(String mapname) {
      this.mapname = mapname;
      // A name containing a dot is taken as already qualified, and getMapname does not check it
      // against the server.
      if (mapname.indexOf('.') >= 0)
        this.realMapname = mapname;
    }

  protected boolean isConjunctionOnly(String matchExpression) {
    // The scan is per character over the whole string, so a '*' or ':' inside a value also
    // disqualifies the filter; "(cn=a*)" gives false.
    if(matchExpression.indexOf(OR_TOKEN) >= 0 ||
       matchExpression.indexOf(NOT_TOKEN) >= 0
       || matchExpression.indexOf(APPROX_TOKEN) >= 0
       || matchExpression.indexOf(LESS_TOKEN) >= 0
       || matchExpression.indexOf(GREATER_TOKEN) >= 0
       || matchExpression.indexOf(EXTEND_TOKEN) >= 0
       || matchExpression.indexOf(WILDCARD_TOKEN) >= 0)
      return false;
    return true;
  }

  protected static Attributes makeCaseIgnore(Attributes matchAttr) {
    // Already case-ignoring or null sets are returned as they are; otherwise each attribute is put
    // into a new case-ignoring set.
    if(matchAttr == null || matchAttr.isCaseIgnored())
      return matchAttr;
    Attributes sinkAttr = new BasicAttributes(true);
    for(Enumeration e = matchAttr.getAll(); e.hasMoreElements(); )
      sinkAttr.put((Attribute)e.nextElement());
    return (sinkAttr);
  }

  protected Hashtable p_getEnvironment() {
    // Returns the field itself, not a copy.
    return environment;
  }

  /**
   * split the entry into the attributes.
   */
  protected String[] parseEntry(String val, int nattr) {
    // Fills exactly nattr slots, using null where the entry has no field.
    String entrySep = getEntrySeparator();
    String[] vals = new String[nattr];

    if(entrySep == null) {
      // whitespace separated, the last attribute takes the rest of the line
      StringTokenizer tokens;
      tokens = new StringTokenizer(val);
      for(int j = 0; j < nattr; j++) {
        if(tokens.hasMoreElements()) {
          if(j == (nattr-1))
            vals[j] = tokens.nextToken("\n").trim();
          else
            vals[j] = tokens.nextToken();
        } else
          vals[j] = null;
      }
    } else {
      StringTokenizer tokens;
      boolean lastTokenDelim;
      int attrIndex;

      // Delimiters are returned as tokens, so an empty field between two separators can be seen.
      tokens = new StringTokenizer(val, entrySep, true);

      int vs = vals.length - 1;

      for(lastTokenDelim=true, attrIndex = 0;
            attrIndex < vals.length && tokens.hasMoreElements();) {
        String tok;
        // The last slot, when reached right after a delimiter, takes everything up to the newline,
        // including further separators. With ":" and 3 slots, "a::c:d" gives a, null, "c:d".
        if(lastTokenDelim && attrIndex == vs) {
          tok = tokens.nextToken("\n");
        } else {
          tok = tokens.nextToken();
        }
        // A token counts as a delimiter if it occurs in the separator string.
        if(entrySep.indexOf(tok) < 0) {
          vals[attrIndex++] = tok;
          lastTokenDelim = false;
        } else {
          // A delimiter straight after another delimiter, or at the start, marks an empty field as
          // null.
          if(lastTokenDelim) {
            vals[attrIndex++] = null;
          } else
            lastTokenDelim = true;
        }
      }

      // entry had fewer fields than attributes
      if(attrIndex < vals.length) {
        // Sets the trailing slots to null when the entry had fewer fields than ids.
        for(int j = attrIndex; j < vals.length; j++)
          vals[j] = null;
      }
    }
    return (vals);
  }

  /*
   * Remove environment property from the environment of this context.
   */
  public Object removeFromEnvironment(String propName)
    throws NamingException
    {
      // Absent properties return null without cloning the table.
      if(environment == null || environment.get(propName) == null)
        return null;
      environment = (Hashtable)environment.clone();
      return environment.remove(propName);
    }

  /**
   * Adapts a key/value enumeration from the map into NameClassPair items; each item needs only the
   * key.
   */
  class NISNCList implements NamingEnumeration {
    protected NamingEnumeration keyvalues;
    NISNCList(NamingEnumeration keyvalues) {
      this.keyvalues = keyvalues;
    }

    public void close() {
      keyvalues = null;
    }

    public boolean hasMore()
      throws NamingException {
      // The underlying enumeration must not have been closed, because close sets it to null.
      return keyvalues.hasMore();
    }

    public boolean hasMoreElements() {
      try {
        return hasMore();
      } catch (NamingException e) {
          // Failures while checking for more elements are reported as the end of the enumeration.
          return false;
      }
    }

    public Object next()
      throws NamingException {
      // Every element must be a KeyValuePair; the NISObject class is loaded once and cached in the
      // static field.
      KeyValuePair p = (KeyValuePair)keyvalues.next();
      String className;
      if(nisObjectClass != null)
        className = nisObjectClass.getName();
      else
        className = (nisObjectClass = NISCtx.classForName(
                                                          "com.sun.jndi.nis.NISObject")).getName();
      return (new NameClassPair(p.getKey(), className));
    }

    public Object nextElement() {
      try {
        return next();
      } catch (NamingException e) {
          // nextElement cannot throw checked exceptions, so naming failures become
          // NoSuchElementException.
          throw new NoSuchElementException();
      }
    }
  }

    /**
     * Yields a Binding for each key, holding either the NISObject itself or the object made from
     * it by the factories.
     */
    class NISBindingList extends NISNCList {
      private boolean resolveRef;

      NISBindingList(NamingEnumeration kvlist, boolean resolveRef) {
        super(kvlist);
        this.resolveRef = resolveRef;
      }

      public Object next()
        throws NamingException {

        KeyValuePair p = (KeyValuePair)keyvalues.next();
        // Objects are created with the enclosing context and its current environment table.
        NISObject nisobj = new NISObject(NISCtx.this, p.getKey(), p.getValue(), environment);
        Object bindobj = nisobj;
        if(resolveRef) {
          try {
            Name name = new CompositeName();
            name.add(p.getKey());
            Attributes attrs = getAttributesFromEntry(p.getKey(), p.getValue(), null);
            // Each key becomes a one-component name, and the parsed attributes go to the factory,
            // as in c_lookup.
            bindobj = DirectoryManager.getObjectInstance(nisobj, name, NISCtx.this, environment, attrs);
          }
          catch(NamingException e) {
            // There is no continuation here, so errors are thrown as they are.
            throw e;
          }
          catch (Exception e) {
            NamingException p1 =
              new NamingException(
      "problem generating object using object factory");
            p1.setRootCause(e);
            throw p1;
          }
        }

        return (new Binding(p.getKey(), bindobj));
      }
    }

    /**
     * Holds zero or one search result, the only cardinalities the direct-lookup paths produce.
     */
    static class SearchEnumerationImpl
      implements NamingEnumeration {

      SearchResult result = null;

      SearchEnumerationImpl() {}

      SearchEnumerationImpl(SearchResult result) {
        this.result = result;
      }


      public void close() {
        // Dropping the result makes hasMore return false afterwards.
        result = null;
      }

      public boolean hasMore()
        throws NamingException {

        return hasMoreElements();
      }

      public boolean hasMoreElements() {
        if(result != null)
          return true;
        return false;
      }

      public Object next()
        throws NamingException {

        // Single-use: the result is cleared when returned, so a second call throws
        // NoSuchElementException.
        if(result != null) {
          SearchResult ret = result;
          result = null;
          return ret;
        } else
          throw new NoSuchElementException();

      }

      public Object nextElement() {
        try {
          return next();
        } catch (NamingException e) {
            throw new NoSuchElementException();
        }
      }
    }
}
