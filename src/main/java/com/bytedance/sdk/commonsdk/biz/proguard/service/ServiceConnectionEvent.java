/*
 * Service event that records a connection change, holding the new state and the service class it
 * concerns. Every instance gets the same fixed tag, and only the state has a getter.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.service;

public class ServiceConnectionEvent extends ServiceEvent {
    private final ConnectionState state;
    private final Class<?> serviceClass;

    public enum ConnectionState {
        connected,
        disconnected,
        lost
    }

    public ServiceConnectionEvent(ConnectionState state, Class<?> serviceClass) {
        super("event.service.connect.changed");
        this.state =state;
        this.serviceClass = serviceClass;
    }

    public ConnectionState getState() {
        return this.state;
    }
}
