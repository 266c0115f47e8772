/*
 * Holds one page of person records. totalCount is an int set separately from rows, so it can
 * differ from rows.size() and is not kept in step with it. Each RowsBean carries a person's String
 * id, pin, name and last name, email and mobile phone, department code and name, card number, site
 * code, creation time, photo string, password string, an operator flag, and counts of face, finger
 * and vein templates. setRows stores the caller's list reference, so later changes to that list
 * show through getRows.
 */
package com.vellavex.lock.net.beans.receive;

import java.io.Serializable;
import java.util.List;

public class PersonBean {

    private int totalCount;
    private List<RowsBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }


    /**
     * Serializable for Java serialization of single rows. Its id is a String, while
     * DoorDataBean.RowsBean uses an int id.
     */
    public static class RowsBean implements Serializable {

        private String cardNo;
        /**
         * Creation time kept as unparsed text.
         */
        private String createTime;
        private String deptCode;
        private String deptName;
        private String email;
        /**
         * The three template counts are ints defaulting to 0, so a row whose count was never set
         * reads the same as one with no templates.
         */
        private int faceTemplateCount;
        private int fingerTemplateCount;
        /**
         * A String, so comparing two rows by id needs equals, since == only matches the same
         * object.
         */
        private String id;
        private String lastName;
        private String mobilePhone;
        private String name;
        /**
         * A primitive boolean, false when unset, and Java bean naming gives it the isOpAuth getter
         * rather than getOpAuth.
         */
        private boolean opAuth;
        private String personPwd;
        /**
         * A String, not bytes, and this class does no decoding, so getPhotoImg returns it in
         * whatever form setPhotoImg received.
         */
        private String photoImg;
        private String pin;
        private String siteCode;
        private int veinTemplateCount;

        public String getCardNo() {
            return cardNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public String getDeptName() {
            return deptName;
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

        public String getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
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

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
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
    }
}
