/*
 * Describes one person in full. It has most of the fields of PersonBean.RowsBean (not its id, last
 * name, or department code and name), plus gender and lists of access levels and departments. The
 * nested AccLevelsBean and DeptsBean each add a selected flag beside their own data. AccLevelsBean
 * overrides equals to compare by access level id, so List.contains or indexOf can find a level
 * taken from another list by id alone. DeptsBean has no such override and compares by identity.
 */
package com.vellavex.lock.net.beans.receive;

import java.util.List;

public class PersonDetailBean {

    private String cardNo;
    private String createTime;
    private String email;
    private int faceTemplateCount;
    private int fingerTemplateCount;
    private String gender;
    private String mobilePhone;
    private String name;
    private boolean opAuth;
    private String personPwd;
    private String photoImg;
    private String pin;
    private String siteCode;
    private int veinTemplateCount;
    /**
     * Null until setAccLevels is called. The setter keeps the caller's list reference, so later
     * edits to that list also change what getAccLevels returns.
     */
    private List<AccLevelsBean> accLevels;
    private List<DeptsBean> depts;

    public String getCardNo() {
        return cardNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public int getFaceTemplateCount() {
        return faceTemplateCount;
    }

    public int getFingerTemplateCount() {
        return fingerTemplateCount;
    }

    public String getGender() {
        return gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public boolean isOpAuth() {
        return opAuth;
    }

    public String getPersonPwd() {
        return personPwd;
    }

    public String getPhotoImg() {
        return photoImg;
    }

    public String getPin() {
        return pin;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public int getVeinTemplateCount() {
        return veinTemplateCount;
    }

    public List<AccLevelsBean> getAccLevels() {
        return accLevels;
    }

    public List<DeptsBean> getDepts() {
        return depts;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFaceTemplateCount(int faceTemplateCount) {
        this.faceTemplateCount = faceTemplateCount;
    }

    public void setFingerTemplateCount(int fingerTemplateCount) {
        this.fingerTemplateCount = fingerTemplateCount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpAuth(boolean opAuth) {
        this.opAuth = opAuth;
    }

    public void setPersonPwd(String personPwd) {
        this.personPwd = personPwd;
    }

    public void setPhotoImg(String photoImg) {
        this.photoImg = photoImg;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setVeinTemplateCount(int veinTemplateCount) {
        this.veinTemplateCount = veinTemplateCount;
    }

    public void setAccLevels(List<AccLevelsBean> accLevels) {
        this.accLevels = accLevels;
    }

    public void setDepts(List<DeptsBean> depts) {
        this.depts = depts;
    }

    /**
     * Has the same id and name as AccessBean, but this nested type also overrides equals and
     * carries a selected flag.
     */
    public static class AccLevelsBean {

        private int accLevelId;
        private String accLevelName;
        /**
         * False until set, and ignored by equals, so toggling it does not change which list entry
         * matches.
         */
        private boolean selected;

        // Access levels are considered equal when their ids match.
        @Override
        public boolean equals(Object obj) {
            // Any object that is not an AccLevelsBean, null included, leaves ret false, because
            // instanceof is false for null.
            boolean ret = false;
            if (obj instanceof AccLevelsBean) {
                // Name and selected are ignored, so {id 3, selected true} equals {id 3, selected
                // false}. hashCode is not overridden, so equal levels can hash differently and a
                // HashSet or HashMap may keep both.
                if (accLevelId == ((AccLevelsBean) obj).getAccLevelId()) {
                    ret = true;
                }

            }
            return ret;
        }

        public int getAccLevelId() {
            return accLevelId;
        }

        public String getAccLevelName() {
            return accLevelName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setAccLevelId(int accLevelId) {
            this.accLevelId = accLevelId;
        }

        public void setAccLevelName(String accLevelName) {
            this.accLevelName = accLevelName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Same department fields as DepartmentBean plus selected. With no equals override, contains or
     * indexOf using a copy from another list finds nothing.
     */
    public static class DeptsBean {

        private String deptCode;
        private int deptId;
        private String deptName;
        /**
         * A String parent id beside an int deptId, as in DepartmentBean, so comparing the two
         * needs a conversion.
         */
        private String deptParentId;
        private int deptSortNo;
        /**
         * False until setSelected is called.
         */
        private boolean selected;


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

        public boolean isSelected() {
            return selected;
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

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
