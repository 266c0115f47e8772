/*
 * Carries a login name, a password and a registration key as plain strings. The only constructor
 * needs all three, and the setters can replace any of them afterwards.
 */
package com.vellavex.lock.net.beans.send;

public class LoginBean {
    private String loginName;
    private String loginPwd;
    private String registrationKey;

    /**
     * No value is checked or transformed; null or empty strings are kept as passed.
     */
    public LoginBean(String loginName, String loginPwd, String registrationKey) {
        this.loginName = loginName;
        this.loginPwd = loginPwd;
        this.registrationKey = registrationKey;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getRegistrationKey() {
        return registrationKey;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setRegistrationKey(String registrationKey) {
        this.registrationKey = registrationKey;
    }
}
