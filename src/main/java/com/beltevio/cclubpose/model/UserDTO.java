/*
 * Represents a user account with its roles, credentials, contact details and linked person. Gson
 * reads and writes the fields by reflection, most fields have plain getter and setter pairs, and
 * the only constructor builds an account from a name, password, username, person and gender.
 * getFullName substitutes a fixed placeholder for a missing name, and isEmailIsConfirmed unboxes a
 * Boolean, so that field must be set before it is read.
 */
package com.beltevio.cclubpose.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserDTO extends BaseDTO implements Serializable {

    @SerializedName("rowId")
    private long rowId = 0;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("userRoles")
    private List<UserRoleDTO> userRoles;

    private String username;
    @SerializedName("accessKey")
    private String accessKey;
    @SerializedName("userPassword")
    private String userPassword;
    private String email;
    @SerializedName("emailIsConfirmed")
    private Boolean emailIsConfirmed;
    private String mobile;
    @SerializedName("expireDate")
    private String expireDate;
    private PersonDTO person;
    /**
     * Sex here is an Integer, while PersonDTO keeps its own sex as a BigDecimal; the two are
     * separate fields and nothing here keeps them in step.
     */
    private Integer sex;

    /**
     * The username doubles as the mobile number and the email is marked confirmed, while rowId
     * stays 0 and accessKey, email, roles and expiry stay null until set. With no no-arg
     * constructor, Gson allocates decoded users without running this constructor, so they hold
     * only what the JSON gives.
     */
    public UserDTO(String fullName, String password, String userName, PersonDTO person, Integer gender) {
        this.fullName = fullName;
        this.username = userName;
        this.userPassword = password;
        this.emailIsConfirmed = true;
        this.mobile = userName;
        this.person = person;
        this.sex = gender;
    }

    public long getRowId() {
        return rowId;
    }

    public String getFullName() {
        // A null or empty name becomes a fixed placeholder string, so this never returns null or
        // empty.
        return TextUtils.isEmpty(fullName) ? "نامشخص" : fullName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<UserRoleDTO> getUserRoles() {
        return userRoles;
    }

    public String getUsername() {
        return username;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Unboxes the Boolean field, so a null value, such as one from JSON that lacks the key, throws
     * NullPointerException; the constructor sets it to true.
     */
    public boolean isEmailIsConfirmed() {
        return emailIsConfirmed;
    }

    public String getMobile() {
        return mobile;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public PersonDTO getPerson() {
        return person;
    }

    public Integer getSex() {
        return sex;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setUserRoles(List<UserRoleDTO> userRoles) {
        this.userRoles = userRoles;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailIsConfirmed(boolean emailIsConfirmed) {
        this.emailIsConfirmed = emailIsConfirmed;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setPerson(PersonDTO person) {
        this.person = person;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
