/*
 * Carries three plain strings (a client name, a registration code and a registration key), each
 * with a getter and a setter. There is no explicit constructor, so all three stay null until their
 * setters are called.
 */
package com.vellavex.lock.net.beans.send;

public class BindingBean {
    private String clientName;
    private String registrationCode;
    private String registrationKey;

    public String getClientName() {
        return clientName;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    public String getRegistrationKey() {
        return registrationKey;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

    public void setRegistrationKey(String registrationKey) {
        this.registrationKey = registrationKey;
    }
}
