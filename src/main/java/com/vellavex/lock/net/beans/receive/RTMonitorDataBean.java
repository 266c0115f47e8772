/*
 * Holds one event as text fields: area, card number, device alias, event name and point, time,
 * person name, reader, verification mode and a unique key. It has every field of AlarmDataBean
 * except the person pin, with the same plain getters and setters. Each field stays null until it
 * is set.
 */
package com.vellavex.lock.net.beans.receive;

public class RTMonitorDataBean {

    private String areaName;
    private String cardNo;
    private String devAlias;
    private String eventName;
    private String eventPointName;
    /**
     * Stored as given, with no parsing or time zone handling in this class.
     */
    private String eventTime;
    private String personName;
    private String readerName;
    /**
     * equals and hashCode are not overridden, so two beans with the same key are not merged by a
     * Set or Map.
     */
    private String uniqueKey;
    private String verifyModeName;

    public String getAreaName() {
        return areaName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDevAlias() {
        return devAlias;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventPointName() {
        return eventPointName;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getPersonName() {
        return personName;
    }

    public String getReaderName() {
        return readerName;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getVerifyModeName() {
        return verifyModeName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDevAlias(String devAlias) {
        this.devAlias = devAlias;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventPointName(String eventPointName) {
        this.eventPointName = eventPointName;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setReaderName(String readerName) {
        this.readerName = readerName;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setVerifyModeName(String verifyModeName) {
        this.verifyModeName = verifyModeName;
    }
}
