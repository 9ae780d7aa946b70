/*
 * Groups a UserDTO with a list of UserRoleDTO children and a list of string ids under the JSON
 * keys listChild and listId. The constructor starts both lists empty rather than null, and Gson
 * runs this no-arg constructor, so lists missing from the JSON stay empty; the setters can still
 * replace them with any list, null included.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MasterUserDTO extends BaseDTO implements Serializable {

    @SerializedName("listChild")
    private List<UserRoleDTO> listChild;
    @SerializedName("listId")
    private List<String> listId;
    private UserDTO user;

    public MasterUserDTO() {
        this.listChild = new ArrayList<>();
        this.listId = new ArrayList<>();
    }

    public UserDTO getUser() {
        return this.user;
    }

    public List<UserRoleDTO> getListChild() {
        return this.listChild;
    }

    public List<String> getListId() {
        return this.listId;
    }

    public void setUser(UserDTO userDTO) {
        this.user = userDTO;
    }

    public void setListChild(List<UserRoleDTO> list) {
        this.listChild = list;
    }

    public void setListId(List<String> list) {
        this.listId = list;
    }
}
