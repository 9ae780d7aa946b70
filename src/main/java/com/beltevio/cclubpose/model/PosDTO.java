package com.beltevio.cclubpose.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

/**
 * Declares no accessors, so these fields are reached only by reflection-based mapping.
 */
public class PosDTO extends BaseDTO implements Serializable {

    @c_2(a = "rowId")
    private Long rowId;
    private String serial;
    private OrganizationDTO organization;
    @c_2(a = "posType")
    private PosTypeDTO posType;
    @c_2(a = "ccardSegment")
    private CcardSegmentDTO ccardSegment;

}
