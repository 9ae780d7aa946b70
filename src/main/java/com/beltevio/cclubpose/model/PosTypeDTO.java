/*
 * Names one kind of POS device by id, with a Persian and an English name; it has only getters, so
 * Gson fills the fields from JSON.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PosTypeDTO extends BaseDTO implements Serializable {
    @SerializedName("rowId")
    private Long rowId;
    @SerializedName("persianName")
    private String persianName;
    @SerializedName("englishName")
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
