/*
 * Describes a paged query for one door's data, made of a door id, a page number and a page size
 * that defaults to 20.
 */
package com.vellavex.lock.net.beans.send;

public class GetDoorDataBean {
    private int doorId;
    private int pageNo;
    private int pageSize = 20;

    /**
     * Leaves doorId and pageNo at the int default of 0, so both must be set before the object is
     * useful.
     */
    public GetDoorDataBean() {
    }

    public GetDoorDataBean(int doorId, int pageNo) {
        this.doorId = doorId;
        this.pageNo = pageNo;
    }

    public int getDoorId() {
        return doorId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDoorId(int doorId) {
        this.doorId = doorId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
