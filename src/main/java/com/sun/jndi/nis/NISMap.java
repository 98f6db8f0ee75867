package com.sun.jndi.nis;

import com.sun.jndi.internal.onc.yp.domainname;
import com.sun.jndi.internal.onc.yp.keydat;
import com.sun.jndi.internal.onc.yp.mapname;
import com.sun.jndi.internal.onc.yp.service2;
import com.sun.jndi.internal.onc.yp.valdat;
import com.sun.jndi.internal.onc.yp.ypmaplist;
import com.sun.jndi.internal.onc.yp.ypreq_key;
import com.sun.jndi.internal.onc.yp.ypreq_nokey;
import com.sun.jndi.internal.onc.yp.ypresp_all;
import com.sun.jndi.internal.onc.yp.ypresp_maplist;
import com.sun.jndi.internal.onc.yp.ypresp_val;
import com.sun.jndi.internal.onc.yp.ypstat;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * One NIS map on one server, read with the YP v2 service over TCP. The connection opens on first
 * use; with no host, the domain's server is found by broadcast (service2.ypbind_check).
 */

class NISMap {

  private String domain, host, mapname;
  private service2 server;

  NISMap(String domain, String host, String mapname) {
    this.domain = domain;
    this.host = host;
    this.mapname = mapname;
  }

  /**
   * Says whether the server of the domain has the map.
   */
  static boolean checkMap(String domain, String host, String mapname)
    throws NamingException {
    NISMap map = new NISMap(domain, host, mapname);
    try {
      return map.getServer().YPPROC_ORDER(map.nokey()).stat.value == ypstat.YP_TRUE;
    } catch (IOException e) {
      throw map.failure(e);
    } finally {
      map.close();
    }
  }

  /**
   * The names of the maps that the server of the domain has.
   */
  static String[] getMapList(String domain, String host)
    throws NamingException {
    NISMap map = new NISMap(domain, host, null);
    try {
      domainname dom = new domainname();
      dom.data = domain;
      ypresp_maplist res = map.getServer().YPPROC_MAPLIST(dom);
      map.check(res.stat.value);
      Vector names = new Vector();
      for(ypmaplist l = res.maps; l != null; l = l.next)
        names.addElement(l.map.data);
      String[] ret = new String[names.size()];
      names.copyInto(ret);
      return ret;
    } catch (IOException e) {
      throw map.failure(e);
    } finally {
      map.close();
    }
  }

  /**
   * returns the value stored under the key (YPPROC_MATCH).
   */
  String getEntry(String key) throws NamingException {
    ypreq_key req = new ypreq_key();
    ypreq_nokey nokey = nokey();
    req.domain = nokey.domain;
    req.map = nokey.map;
    req.key = new keydat();
    // ypserv matches the key as sent, without a trailing NUL
    req.key.data = key.getBytes();
    ypresp_val res;
    try {
      res = getServer().YPPROC_MATCH(req);
    } catch (IOException e) {
      throw failure(e);
    }
    if(res.stat.value == ypstat.YP_NOKEY)
      throw new NameNotFoundException(key + " not found in " + mapname);
    check(res.stat.value);
    return valdat.ypdata2string(res.val.data);
  }

  /**
   * enumerates the KeyValuePairs of the map (YPPROC_ALL).
   */
  NamingEnumeration getAllEntries() throws NamingException {
    ypresp_all res = new ypresp_all();
    try {
      getServer().YPPROC_ALL(nokey(), res);
    } catch (IOException e) {
      throw failure(e);
    }
    // a complete enumeration ends with YP_NOMORE
    if(res.stat.value != ypstat.YP_NOMORE)
      check(res.stat.value);
    Object[] pairs = new Object[res.key.length];
    for(int i = 0; i < pairs.length; i++)
      pairs[i] = new KeyValuePair(res.key[i], res.val[i]);
    return new ArrayEnumeration(pairs);
  }

  /**
   * Releases the connection; a later call opens a new one.
   */
  synchronized void close() {
    if(server != null)
      server.cleanup();
    server = null;
  }

  private synchronized service2 getServer() throws IOException {
    if(server == null) {
      String h = host;
      if(h == null)
        h = service2.ypbind_check(domain)[0].ip.getHostAddress();
      server = new service2(h, true);
    }
    return server;
  }

  private ypreq_nokey nokey() {
    ypreq_nokey req = new ypreq_nokey();
    req.domain = new domainname();
    req.domain.data = domain;
    req.map = new mapname();
    req.map.data = mapname;
    return req;
  }

  private void check(int stat) throws NamingException {
    if(stat != ypstat.YP_TRUE)
      throw new NamingException("NIS " + domain + (mapname == null ? "" : "/" + mapname) +
                                ": ypstat " + stat);
  }

  private NamingException failure(IOException e) {
    NamingException ne = new NamingException("NIS server of " + domain + ": " + e.getMessage());
    ne.setRootCause(e);
    return ne;
  }

  /**
   * An enumeration of the given elements.
   */
  static class ArrayEnumeration implements NamingEnumeration {
    private Object[] elements;
    private int pos;

    ArrayEnumeration(Object[] elements) {
      this.elements = elements;
    }

    public void close() {
      pos = elements.length;
    }

    public boolean hasMore() {
      return pos < elements.length;
    }

    public boolean hasMoreElements() {
      return hasMore();
    }

    public Object next() {
      if(pos >= elements.length)
        throw new NoSuchElementException();
      return elements[pos++];
    }

    public Object nextElement() {
      return next();
    }
  }
}
