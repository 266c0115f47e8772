/*
 * Describes one department by numeric id, code, name, parent id and sort number, with getters and
 * setters only.
 */
package com.vellavex.lock.net.beans.receive;

public class DepartmentBean {

    private String deptCode;
    private int deptId;
    private String deptName;
    /**
     * The parent id is a String while deptId is an int, so matching a child to its parent means
     * converting one side, as in String.valueOf(deptId).equals(deptParentId).
     */
    private String deptParentId;
    /**
     * Defaults to 0 when unset, and nothing in this class sorts by it, so ordering is left to
     * callers.
     */
    private int deptSortNo;

    public String getDeptCode() {
        return deptCode;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptParentId() {
        return deptParentId;
    }

    public int getDeptSortNo() {
        return deptSortNo;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptParentId(String deptParentId) {
        this.deptParentId = deptParentId;
    }

    public void setDeptSortNo(int deptSortNo) {
        this.deptSortNo = deptSortNo;
    }
}
