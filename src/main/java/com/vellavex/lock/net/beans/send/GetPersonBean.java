/*
 * Describes a paged person query with a pin, a name, a page number and a page size of 20 unless
 * changed.
 */
package com.vellavex.lock.net.beans.send;

public class GetPersonBean {
    private String pin;
    private String name;
    private int pageNo;
    private int pageSize = 20;

    public GetPersonBean(String pin, int pageNo) {
        this.pin = pin;
        // The one argument is copied into both pin and name. For example, new GetPersonBean("123",
        // 1) carries "123" in both fields until setName or setPin splits them.
        this.name = pin;
        this.pageNo = pageNo;
    }

    public String getName() {
        return name;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPin() {
        return pin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
