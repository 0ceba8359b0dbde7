/*
 * Tests that a ConnConfig parsed by Gson keeps only well-formed host:port entries, both in its UA
 * host list and in its per-slot SA hosts and backup URLs.
 */
package com.quavatro.cyvozo.conn.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnConfigTest {

    /**
     * The uaip list mixes two valid entries with an entry with no port, one with no host and one
     * with a non-numeric port. Slot 1 appears twice, and slot 2 has only a malformed address.
     */
    private static final String JSON = "{\"uaip\":[\"ua.example:8080\",\"nohost\",\":90\",\"h:port\",\"ub.example:81\"],"
            + "\"slot_saip\":[{\"slot\":1,\"ip\":[\"sa1:1\"],\"backup_uri\":[\"ws://b1\"]},"
            + "{\"slot\":2,\"ip\":[\"broken\"]},"
            + "{\"slot\":1,\"ip\":[\"sa1b:2\"],\"backup_uri\":[\"ws://b2\"]}]}";

    @Test
    public void uaHostsKeepWellFormedHostPortEntriesOnly() {
        List<InetSocketAddress> hosts = new Gson().fromJson(JSON, ConnConfig.class).getUaHost();

        // Only ua.example:8080 and ub.example:81 survive, in either order.
        assertEquals(2, hosts.size());
        for (InetSocketAddress host : hosts) {
            assertTrue(host.getHostString().equals("ua.example") && host.getPort() == 8080
                    || host.getHostString().equals("ub.example") && host.getPort() == 81);
        }
    }

    @Test
    public void slotHostsDropEmptySlotsAndTakeTheLastDuplicate() {
        ConnConfig config = new Gson().fromJson(JSON, ConnConfig.class);
        Map<Integer, List<InetSocketAddress>> slots = config.getSaSlotHost();

        assertEquals(1, slots.size());
        assertEquals("sa1b", slots.get(1).get(0).getHostString());
        assertFalse(slots.containsKey(2));
        assertEquals("ws://b2", config.getSaBackupSlotUrl().get(1).get(0));
        // A config built without JSON still returns a non-null, empty host list.
        assertTrue(new ConnConfig().getUaHost().isEmpty());
    }
}
