/*
 * Talks to a local rpcbind and ypserv serving domain jnditest, with maps hosts.byname,
 * passwd.byname and printcap. It checks the portmapper calls, the YP v2 procedures over both TCP
 * and UDP, broadcast binding, and how the RPC layer encodes and decodes messages in memory. The
 * helpers build requests for that domain, and key sends the key's bytes with no trailing NUL.
 */
package com.sun.jndi.internal.onc.rpc;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.jndi.internal.onc.yp.*;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

/** Against the local rpcbind and ypserv that nis/server.sh starts (domain jnditest). */
class RpcTest {

    static final String DOMAIN = "jnditest";

    static ypreq_nokey nokey(String map) {
        ypreq_nokey r = new ypreq_nokey();
        r.domain = new domainname();
        r.domain.data = DOMAIN;
        r.map = new mapname();
        r.map.data = map;
        return r;
    }

    static ypreq_key key(String map, String key) {
        ypreq_nokey n = nokey(map);
        ypreq_key r = new ypreq_key();
        r.domain = n.domain;
        r.map = n.map;
        r.key = new keydat();
        r.key.data = key.getBytes();
        return r;
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void portmapper(boolean tcp) throws IOException {
        portmapper pm = new portmapper("localhost", tcp);
        try {
            // Asks rpcbind for the port of YP program version 2 over the transport that the tcp
            // flag selects.
            int ypport = pm.getport(service2.YP_PROGRAM, 2, tcp);
            assertTrue(ypport > 0);
            boolean listed = false;
            for (pmapent e : pm.dump())
                listed |= e.pm_prog == service2.YP_PROGRAM && e.pm_port == ypport;
            assertTrue(listed);
            // The program number used here starts out unregistered, so getport fails. setport then
            // registers it at port 40000 and getport returns that port. After unsetport, getport
            // fails again.
            assertThrows(IOException.class, () -> pm.getport(0x2000f00dL, 1, tcp));

            assertTrue(pm.setport(0x2000f00dL, 1, tcp, 40000));
            assertEquals(40000, pm.getport(0x2000f00dL, 1, tcp));
            assertTrue(pm.unsetport(0x2000f00dL, 1, tcp));
            assertThrows(IOException.class, () -> pm.getport(0x2000f00dL, 1, tcp));

            if (tcp)
                return;
            // rpcbind answers CALLIT over UDP only; it forwards YPPROC_DOMAIN to ypserv
            pmapcallitargs args = new pmapcallitargs();
            args.prog = service2.YP_PROGRAM;
            args.vers = 2;
            // Procedure 1, with the encoded domain as opaque arguments. The reply carries ypserv's
            // UDP port and its answer as an XDR-encoded boolean.
            args.proc = 1;
            domainname dom = new domainname();
            dom.data = DOMAIN;
            args.args = xdr_basic.xdrmem_xdrbytes(dom);
            pmapcallitres res = pm.PMAPPROC_CALLIT(args);
            assertEquals(pm.getport(service2.YP_PROGRAM, 2, false), res.port);
            assertTrue(new xdr_membuf(res.res).xdrin_bool());
        } finally {
            pm.close();
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void service2Calls(boolean tcp) throws IOException {
        service2 yp = new service2("localhost", tcp);
        try {
            yp.YPPROC_NULL();
            domainname dom = new domainname();
            dom.data = DOMAIN;
            // YPPROC_DOMAIN is true only for a domain the server serves.
            assertTrue(yp.YPPROC_DOMAIN(dom));
            dom.data = "nosuchdomain";
            assertFalse(yp.YPPROC_DOMAIN(dom));

            ypresp_val v = yp.YPPROC_MATCH(key("passwd.byname", "alice"));
            assertEquals(ypstat.YP_TRUE, v.stat.value);
            assertTrue(valdat.ypdata2string(v.val.data).startsWith("alice:x:1001:"));
            // A missing key and a missing map are reported as status values, not as exceptions.
            assertEquals(ypstat.YP_NOKEY, yp.YPPROC_MATCH(key("passwd.byname", "nobody")).stat.value);
            assertEquals(ypstat.YP_NOMAP, yp.YPPROC_MATCH(key("nosuch.map", "alice")).stat.value);

            List<String> keys = new ArrayList<>();
            // FIRST starts a walk of the map, and each NEXT is given the last key returned. The
            // walk stops when the status leaves YP_TRUE, and that status must be YP_NOMORE. The
            // keys are sorted because the server's order isn't fixed.
            ypresp_key_val kv = yp.YPPROC_FIRST(key("passwd.byname", ""));
            while (kv.stat.value == ypstat.YP_TRUE) {
                keys.add(new String(kv.real_key.data));
                kv = yp.YPPROC_NEXT(key("passwd.byname", keys.get(keys.size() - 1)));
            }
            assertEquals(ypstat.YP_NOMORE, kv.stat.value);
            keys.sort(null);
            assertEquals(List.of("alice", "bob", "carol"), keys);

            ypresp_order o = yp.YPPROC_ORDER(nokey("hosts.byname"));
            assertEquals(ypstat.YP_TRUE, o.stat.value);
            assertTrue(o.ordernum > 0);
            assertEquals(ypstat.YP_NOMAP, yp.YPPROC_ORDER(nokey("nosuch.map")).stat.value);
            ypresp_master m = yp.YPPROC_MASTER(nokey("printcap"));
            assertEquals(ypstat.YP_TRUE, m.stat.value);
            // The map's master is the local server, reported as localhost.
            assertEquals("localhost", m.peer.data);

            // dom was pointed at nosuchdomain above, so it is reset before asking for the map
            // list.
            dom.data = DOMAIN;
            List<String> maps = new ArrayList<>();
            for (ypmaplist l = yp.YPPROC_MAPLIST(dom).maps; l != null; l = l.next)
                maps.add(l.map.data);
            maps.sort(null);
            assertEquals(List.of("hosts.byname", "passwd.byname", "printcap"), maps);

            // YPPROC_ALL is exercised only over TCP. It fills the ypresp_all passed in, so the
            // second call gets a fresh one.
            if (tcp) {
                ypresp_all all = new ypresp_all();
                yp.YPPROC_ALL(nokey("hosts.byname"), all);
                assertEquals(ypstat.YP_NOMORE, all.stat.value);
                assertEquals(3, all.key.length);
                List<String> hosts = new ArrayList<>(List.of(all.key));
                assertTrue(hosts.contains("gateway"));
                // Values are the map's raw lines, here an address and a name separated by a tab.
                assertEquals("127.0.0.2\tgateway", all.val[hosts.indexOf("gateway")]);
                all = new ypresp_all();
                yp.YPPROC_ALL(nokey("nosuch.map"), all);
                assertEquals(ypstat.YP_NOMAP, all.stat.value);
            }
        } finally {
            yp.close();
        }
    }

    @Test
    void ypbindCheckFindsTheServerByBroadcast() throws IOException {
        InetEndpoint[] found = service2.ypbind_check(DOMAIN);
        assertEquals(InetAddress.getByName("127.0.0.1"), found[0].ip);
        portmapper pm = new portmapper("localhost", false);
        try {
            assertEquals(pm.getport(service2.YP_PROGRAM, 2, false), found[0].port);
        } finally {
            pm.close();
        }
        assertThrows(TimeoutException.class, () -> service2.ypbind_check("nobody.serves.this"));
    }

    @Test
    void dumpReplyWithNoMappingsIsEmpty() throws IOException {
        dump_outs none = new dump_outs();
        // The decoded list must then be empty rather than missing.
        none.xdrin(new xdr_membuf(new byte[4]));  // the first more-flag is false
        assertEquals(0, none.pmlist.length);
    }

    @Test
    void broadcastCarriesTheArgumentsOnlyInsideCallit() throws IOException {
        // A loopback socket on an ephemeral port receives what the broadcast client sends. The
        // client's own transport is closed and replaced with one aimed at this socket.
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            rpc_client_bc bc = new rpc_client_bc(peer.getLocalAddress(), service2.YP_PROGRAM, 2, 0, 1, 100);
            bc.xdrs.close();
            bc.xdrs = new xdr_dg(peer.getLocalAddress(), peer.getLocalPort());  // catch what it sends
            domainname dom = new domainname();
            dom.data = DOMAIN;
            // Nothing replies, so the call times out, but the datagram it sent is still waiting in
            // the peer socket.
            assertThrows(TimeoutException.class, () -> bc.clnt_call(2, dom, null));
            bc.close();
            DatagramPacket p = new DatagramPacket(new byte[xdr_dg.DG_BUFSIZ], xdr_dg.DG_BUFSIZ);
            peer.receive(p);
            xdr_membuf in = new xdr_membuf(Arrays.copyOf(p.getData(), p.getLength()));
            // On the wire the call goes to the portmapper's CALLIT procedure. The YP procedure
            // number and the encoded domain travel only inside its arguments, with nothing left
            // over after them.
            assertEquals(portmapper.CALLIT, new rpc_msg(in).ru.rm_direction__rm_cmb.cb_proc);
            pmapcallitargs args = new pmapcallitargs(in);
            assertEquals(2, args.proc);
            assertArrayEquals(xdr_basic.xdrmem_xdrbytes(dom), args.args);
            in.assert_full_frame();
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void versionAndProgramTheServerLacks(boolean tcp) throws IOException {
        portmapper pm = new portmapper("localhost", tcp);
        int port = pm.getport(service2.YP_PROGRAM, 2, tcp);
        pm.close();
        // Version 99 of the YP program and an unregistered program are both accepted calls with a
        // failing accept status. Each is raised as HardErrorException carrying the status name.
        rpc_client badVers = tcp ? new rpc_client_vc("localhost", port, service2.YP_PROGRAM, 99, 0)
                                 : new rpc_client_dg("localhost", port, service2.YP_PROGRAM, 99, 0);
        HardErrorException e = assertThrows(HardErrorException.class, () -> badVers.clnt_call(0, null, null));
        assertEquals("PROG_MISMATCH", e.getMessage());
        badVers.close();
        rpc_client badProg = tcp ? new rpc_client_vc("localhost", port, 0x2000f00dL, 1, 0)
                                 : new rpc_client_dg("localhost", port, 0x2000f00dL, 1, 0);
        e = assertThrows(HardErrorException.class, () -> badProg.clnt_call(0, null, null));
        assertEquals("PROG_UNAVAIL", e.getMessage());
        badProg.close();
        badProg.cleanup();  // closing again is harmless
    }

    @Test
    void deniedReplyIsMsgDeniedException() throws IOException {
        xdr_membuf out = new xdr_membuf(new byte[0]);
        out.xdrout_u_long(42);      // xid
        out.xdrout_enum(1);         // REPLY
        out.xdrout_enum(1);         // MSG_DENIED
        out.xdrout_enum(1);         // AUTH_ERROR
        out.xdrout_enum(2);         // AUTH_REJECTEDCRED
        xdr_membuf in = new xdr_membuf(out.copy_outbuffer());
        // The expected xid matches the encoded 42. A denied reply with AUTH_ERROR becomes
        // MsgDeniedException, whose message starts with the reject status, 1.
        MsgDeniedException e = assertThrows(MsgDeniedException.class, () -> rpc_client.get_rply(in, 42));
        assertTrue(e.getMessage().startsWith("rj_stat = 1"));
    }

    @Test
    void datagramRecordsAreWholeOrRefused() throws IOException {
        xdr_dg dg = new xdr_dg("localhost", portmapper.PMAPPORT);
        try {
            // xdr_dg can't continue a record in a second datagram. Writing one byte more than
            // DG_BUFSIZ must therefore fail before anything is sent.
            assertThrows(IOException.class, () -> dg.xdrout_opaque(new byte[xdr_dg.DG_BUFSIZ + 1]));
        } finally {
            dg.close();
        }
    }
}
