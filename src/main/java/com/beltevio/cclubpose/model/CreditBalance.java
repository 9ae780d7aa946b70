/*
 * Read-only line tying an organization and a card segment to a BigDecimal balance, filled by Gson
 * from the keys named in @SerializedName; the class has no setters.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class CreditBalance implements Serializable {

	@SerializedName("organizationId")
	private Long organizationId;
	@SerializedName("organizationName")
	private String organizationName;
	@SerializedName("creditBalanceValue")
	private BigDecimal creditBalanceValue;
	@SerializedName("ccardSegmentId")
	private Long ccardSegmentId;
	@SerializedName("ccardSegmentName")
	private String ccardSegmentName;

	public Long getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public Long getCcardSegmentId() {
		return ccardSegmentId;
	}

	public String getCcardSegmentName() {
		return ccardSegmentName;
	}

	/**
	 * CreditBalanceAdapter calls longValue on this result, so a row it binds needs a non-null
	 * value.
	 */
	public BigDecimal getCreditBalanceValue() {
		return creditBalanceValue;
	}
}
