/*
 * Request body carrying the app version, set through setAppVersion.
 */
package com.vellavex.lock.net.beans.send;

public class VersionBean {
    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
