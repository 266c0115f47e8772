/*
 * Request body for adding or changing a person; it is filled only through setters and has no
 * getters. Besides the text fields it carries a gender, a department code and name, a photo string
 * and the chosen access levels.
 */
package com.vellavex.lock.net.beans.send;

import com.vellavex.lock.net.beans.receive.PersonDetailBean;

import java.util.List;

/**
 * A person to add (empty id) or change. pin, name, lastName, email and mobilePhone are read from
 * the add screen's auto__ views through their setters.
 */
public class AddPersonBean {
    private String id;
    private String pin;
    private String name;
    private String lastName;
    private String email;
    private String mobilePhone;
    private String gender;
    private String deptCode;
    private String deptName;
    private String photoImg;
    /**
     * The chosen access levels, in the same bean type that AccAdapter lists and toggles.
     */
    private List<PersonDetailBean.AccLevelsBean> accLevels;

    public void setId(String id) {
        this.id = id;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setPhotoImg(String photoImg) {
        this.photoImg = photoImg;
    }

    public void setAccLevels(List<PersonDetailBean.AccLevelsBean> accLevels) {
        this.accLevels = accLevels;
    }
}
