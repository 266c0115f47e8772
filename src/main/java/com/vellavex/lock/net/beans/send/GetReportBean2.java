/*
 * Describes a paged report query bounded by a start time and an end time, both kept as strings.
 * Page size defaults to 20.
 */
package com.vellavex.lock.net.beans.send;

public class GetReportBean2 {
    private String startTime;
    private String endTime;
    /**
     * Starts at 1, not 0, so an object built with the no-argument constructor already points at
     * the first page.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    public GetReportBean2() {
    }

    /**
     * The times are stored as given; no format or order check ensures startTime comes before
     * endTime.
     */
    public GetReportBean2(String startTime, String endTime, int pageNo) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageNo = pageNo;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
