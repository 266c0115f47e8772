/*
 * Carries one alarm event as flat text fields. These cover where it happened (area, device alias,
 * reader, event point), who triggered it (person name, person pin, card number), what happened,
 * and how the person was verified. Every field is a String with a plain getter and setter, and
 * nothing is checked or converted, so any unset field reads as null.
 */
package com.vellavex.lock.net.beans.receive;

public class AlarmDataBean {
    private String areaName;
    private String cardNo;
    private String devAlias;
    private String eventName;
    private String eventPointName;
    /**
     * Kept as the text it was given, with no date parsing here, so a caller that orders or
     * compares events by time must parse it first.
     */
    private String eventTime;
    private String personName;
    private String personPin;
    private String readerName;
    /**
     * This class does not override equals or hashCode, so two beans with the same key stay
     * distinct objects in a Set or Map.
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

    public String getPersonPin() {
        return personPin;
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

    public void setPersonPin(String personPin) {
        this.personPin = personPin;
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
