/*
 * Checks that a connection event reports the shared connection tag and the state it was built
 * with. It also checks that a filter testing both tag and state accepts a connected event and
 * rejects a lost one.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.commonsdk.biz.proguard.service.ServiceConnectionEvent.ConnectionState;

import org.junit.Test;

public class ServiceConnectionEventTest {

    @Test
    public void connectionEventsCarryTheirStateAndPassAFilterByTag() {
        EventFilter connectedOnly = new EventFilter() {
            @Override
            public boolean accept(ServiceEvent event) {
                // The cast runs only after the tag matches, because && skips its right side when
                // the left side is false.
                return "event.service.connect.changed".equals(event.getTag())
                        && ((ServiceConnectionEvent) event).getState() == ConnectionState.connected;
            }
        };
        ServiceConnectionEvent connected = new ServiceConnectionEvent(ConnectionState.connected, Object.class);
        ServiceConnectionEvent lost = new ServiceConnectionEvent(ConnectionState.lost, Object.class);
        assertEquals("event.service.connect.changed", lost.getTag());
        assertEquals(ConnectionState.lost, lost.getState());
        assertTrue(connectedOnly.accept(connected));
        assertFalse(connectedOnly.accept(lost));
    }
}
