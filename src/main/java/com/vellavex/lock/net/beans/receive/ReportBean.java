/*
 * Pairs a total count with a list of DoorDataBean.RowsBean, reusing that row type, so editing its
 * fields changes report rows too. The count is stored separately and not derived from the list's
 * size.
 */
package com.vellavex.lock.net.beans.receive;

import java.util.List;

public class ReportBean {

    private int totalCount;
    private List<DoorDataBean.RowsBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public List<DoorDataBean.RowsBean> getRows() {
        return rows;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRows(List<DoorDataBean.RowsBean> rows) {
        this.rows = rows;
    }
}
