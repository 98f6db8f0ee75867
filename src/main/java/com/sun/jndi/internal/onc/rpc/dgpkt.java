/*
 * Holds a received datagram's bytes with its sender's address and port.
 */
package com.sun.jndi.internal.onc.rpc;

import java.net.InetAddress;

class dgpkt {
    byte[] data;
    InetAddress src_ip;
    int src_port;
}
