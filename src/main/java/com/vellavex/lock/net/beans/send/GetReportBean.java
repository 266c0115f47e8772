/*
 * Describes a paged report query filtered by door name. It has the same shape as the door query,
 * plus a no-argument constructor.
 */
package com.vellavex.lock.net.beans.send;

public class GetReportBean {
    private String doorName;
    private int pageNo;
    /**
     * Fixed at 20 by this initializer; neither constructor assigns it.
     */
    private int pageSize = 20;

    /**
     * Leaves doorName null and pageNo at 0.
     */
    public GetReportBean() {
    }

    public GetReportBean(String doorName, int pageNo) {
        this.doorName = doorName;
        this.pageNo = pageNo;
    }

    public String getDoorName() {
        return doorName;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
