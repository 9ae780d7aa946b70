package com.beltevio.cclubpose.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

/**
 * Getters only, with no setters or constructor, so values arrive through reflection-based mapping.
 */
public class PosTypeDTO extends BaseDTO implements Serializable {
    @c_2(a = "rowId")
    private Long rowId;
    @c_2(a = "persianName")
    private String persianName;
    @c_2(a = "englishName")
    private String englishName;

    public Long getRowId() {
        return rowId;
    }

    public String getPersianName() {
        return persianName;
    }

    public String getEnglishName() {
        return englishName;
    }
}
