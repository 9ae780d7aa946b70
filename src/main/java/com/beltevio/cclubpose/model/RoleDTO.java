package com.beltevio.cclubpose.model;

import com.google.gson.a.c_2;

/**
 * Write-only. rowId can be set but cannot be read back through this class.
 */
public class RoleDTO {
    @c_2(a = "rowId")
    private Long rowId;

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
