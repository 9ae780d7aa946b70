/*
 * Describes a point-of-sale device by id, serial, organization, type and card segment; with no
 * accessors, its private fields are reachable only reflectively, as Gson does.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PosDTO extends BaseDTO implements Serializable {

    @SerializedName("rowId")
    private Long rowId;
    private String serial;
    private OrganizationDTO organization;
    @SerializedName("posType")
    private PosTypeDTO posType;
    @SerializedName("ccardSegment")
    private CcardSegmentDTO ccardSegment;

}
