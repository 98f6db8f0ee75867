/*
 * Holds the first domain and server pair a query produced.
 */
package com.sun.jndi.url.nis;

import com.sun.jndi.nis.NISDomainServerPair;

class QueryResults {
    NISDomainServerPair first; // First entry
}
