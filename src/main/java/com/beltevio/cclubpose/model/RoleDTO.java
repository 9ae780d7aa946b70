/*
 * Refers to a role by id alone, and only the setter writes it.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

public class RoleDTO {
    @SerializedName("rowId")
    private Long rowId;

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
