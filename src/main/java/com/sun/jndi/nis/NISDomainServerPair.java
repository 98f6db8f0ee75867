package com.sun.jndi.nis;

import javax.naming.InvalidNameException;

/**
 * A NIS domain and its server, as read from a nis URL: nis://server/domain, or nis:///domain
 * when the server is to be found by broadcast. What the URL names below the domain is kept as
 * rest.
 */

public class NISDomainServerPair {

    /** the domain, null when the URL names none */
    public String domain;

    /** the server, null when the URL names none */
    public String server;

    /** the name below the domain, "" when there is none */
    public String rest = "";

    public NISDomainServerPair(String url) throws InvalidNameException {
	if (url == null)
	    return;
	if (!url.startsWith("nis:"))
	    throw new InvalidNameException("not a nis URL: " + url);
	String s = url.substring(4);
	if (s.startsWith("//")) {
	    int slash = s.indexOf('/', 2);
	    server = (slash < 0) ? s.substring(2) : s.substring(2, slash);
	    s = (slash < 0) ? "" : s.substring(slash);
	}
	if (s.startsWith("/"))
	    s = s.substring(1);
	int slash = s.indexOf('/');
	domain = (slash < 0) ? s : s.substring(0, slash);
	if (slash >= 0)
	    rest = s.substring(slash + 1);
	if (server != null && server.length() == 0)
	    server = null;
	if (domain.length() == 0)
	    domain = null;
    }
}
