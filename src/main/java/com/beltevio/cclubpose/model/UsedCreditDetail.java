package com.beltevio.cclubpose.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

public class UsedCreditDetail  implements Serializable {
    @c_2(a = "organizationId")
    private Long organizationId;
    @c_2(a = "ccardSegmentId")
    private Long ccardSegmentId;
    @c_2(a = "creditAmount")
    private Double creditAmount;

    /**
     * No setters exist, so the values are fixed after construction. Each argument is stored as
     * given, nulls included.
     */
    public UsedCreditDetail(Long organizationId, Long ccardSegmentId, Double creditAmount) {
        this.organizationId = organizationId;
        this.ccardSegmentId = ccardSegmentId;
        this.creditAmount = creditAmount;
    }
}
