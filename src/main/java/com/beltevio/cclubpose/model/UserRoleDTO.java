/*
 * Ties one user to one role within an organization, with a role code and a two-step verification
 * flag. Every field has a plain getter and setter, and Gson maps them by field name.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRoleDTO extends BaseDTO implements Serializable {

    @SerializedName("rowId")
    private long rowId;
    private String code;
    @SerializedName("twoStepVerification")
    private Boolean twoStepVerification;
    @SerializedName("organization")
    private OrganizationDTO organization;
    /**
     * UserDTO also holds a list of these roles, so if this back reference points to a user whose
     * list contains this role, Gson serialization recurses without end, because Gson does not
     * track cycles.
     */
    @SerializedName("user")
    private UserDTO user;
    @SerializedName("role")
    private RoleDTO role;

    public RoleDTO getRole() {
        return role;
    }

    public void setRole(RoleDTO role) {
        this.role = role;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OrganizationDTO getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationDTO organization) {
        this.organization = organization;
    }

    public Boolean getTwoStepVerification() {
        return twoStepVerification;
    }

    public void setTwoStepVerification(Boolean twoStepVerification) {
        this.twoStepVerification = twoStepVerification;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
