/*
 * Records how much credit was used for one organization and card segment; the constructor sets all
 * three values, and with no getters or setters Gson reads them reflectively when serializing.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsedCreditDetail  implements Serializable {
    @SerializedName("organizationId")
    private Long organizationId;
    @SerializedName("ccardSegmentId")
    private Long ccardSegmentId;
    @SerializedName("creditAmount")
    private Double creditAmount;

    public UsedCreditDetail(Long organizationId, Long ccardSegmentId, Double creditAmount) {
        this.organizationId = organizationId;
        this.ccardSegmentId = ccardSegmentId;
        this.creditAmount = creditAmount;
    }
}
