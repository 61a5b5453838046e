/*
 * Drives RemoteService.Stub.Proxy against a LocalRemoteService that holds two items, checking that
 * each call's answer and the remote side's exception come back through the proxy.
 */
package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lorsalin.coin.stubs.LocalRemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    /**
     * Item 0 is (40, "forty") and item 1 is (7, "seven"), so getIndex(7) is 1. Index 2 is past the
     * end, where isReady gives false and getItem gives null, and getValue(5) throws.
     */
    final RemoteService proxy = new RemoteService.Stub.Proxy(new LocalRemoteService(
            Arrays.asList(new RemoteItem(40, "forty"), new RemoteItem(7, "seven"))));

    @Test
    public void theProxyReadsTheRemoteItems() throws Exception {
        assertEquals(2, proxy.getCount());
        assertEquals(1, proxy.getIndex(7));
        assertEquals(-1, proxy.getIndex(8));
        assertEquals(40, proxy.getValue(0));
        assertTrue(proxy.isReady(1));
        assertFalse(proxy.isReady(2));
        RemoteItem item = proxy.getItem(1);
        assertEquals(7, item.id);
        assertEquals("seven", item.name);
        assertNull(proxy.getItem(2));
    }

    @Test
    public void theRemoteSidesErrorIsRethrown() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> proxy.getValue(5));
        assertEquals("no item at 5", error.getMessage());
    }
}
