package com.vellavex.lock.net.beans.send;

/**
 * The client id; the server sends each client the events it has not yet been sent.
 */
public class GetMonitorDataBean {
    private String clientId;

    public GetMonitorDataBean(String clientId) {
        this.clientId = clientId;
    }
}
