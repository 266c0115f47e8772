package com.vellavex.lock.net.beans.receive;

/**
 * The logged-in user from appCheckLogin; the home screen shows its fields in its auto__ views.
 */
public class UserBean {
    private String loginName;
    private String name;

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }
}
