/*
 * Pairs an IP address with a port, both public and mutable, and prints them as address:port.
 */
package com.sun.jndi.internal.onc.rpc;

import java.net.InetAddress;

public
class InetEndpoint {
    public InetAddress ip;
    public int port;

    public InetEndpoint(InetAddress ip, int port) {
	this.ip = ip;
	this.port = port;
    }

    public String toString() {
	return ip + ":" + port;
    }
}
