/*
 * Holds an access level's numeric id and display name as a mutable pair. The setters store values
 * without checks, so the name stays null until set.
 */
package com.vellavex.lock.net.beans.receive;

public class AccessBean {
    private int accLevelId;
    private String accLevelName;

    public int getAccLevelId() {
        return accLevelId;
    }

    public void setAccLevelId(int accLevelId) {
        this.accLevelId = accLevelId;
    }

    public String getAccLevelName() {
        return accLevelName;
    }

    public void setAccLevelName(String accLevelName) {
        this.accLevelName = accLevelName;
    }
}
