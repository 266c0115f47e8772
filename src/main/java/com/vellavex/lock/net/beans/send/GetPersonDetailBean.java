/*
 * Request body asking for one person's detail by pin.
 */
package com.vellavex.lock.net.beans.send;

public class GetPersonDetailBean {
    private String pin;

    public GetPersonDetailBean(String pin) {
        this.pin = pin;
    }
}
