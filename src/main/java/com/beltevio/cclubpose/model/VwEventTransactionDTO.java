/*
 * Holds one event transaction row as read from JSON: ids for organization, person, event type,
 * reference, source and cash, plus money values, card number, POS serial and issue date and time.
 * It has only getters and does not extend BaseDTO, so Gson sets the fields by reflection and
 * callers read them unchanged.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VwEventTransactionDTO implements Serializable {


    @SerializedName("rowId")
    private Long rowId;
    @SerializedName("organizationId")
    private Long organizationId;
    /**
     * Money values are Doubles, and nothing here enforces a relation between amount, totalPrice
     * and discount. Because these are wrapper types, a missing key stays null, so unboxing one
     * into a double can throw NullPointerException.
     */
    private Double amount;
    @SerializedName("eventTypeId")
    private Long eventTypeId;
    /**
     * Date and time arrive as separate strings, and no format is parsed or checked here.
     */
    @SerializedName("issueDate")
    private String issueDate;
    @SerializedName("issueTime")
    private String issueTime;
    @SerializedName("personId")
    private Long personId;
    @SerializedName("referenceId")
    private Long referenceId;
    private String description;
    @SerializedName("transactionMasterId")
    private Long transactionMasterId;
    @SerializedName("sourceDbId")
    private Long sourceDbId;
    @SerializedName("totalPrice")
    private Double totalPrice;
    private Double discount;
    /**
     * Kept as a string, so any leading zeros in the card number survive.
     */
    @SerializedName("ccardNumber")
    private String ccardNumber;
    @SerializedName("sourceDbReferenceId")
    private Long sourceDbReferenceId;
    @SerializedName("posSerial")
    private String posSerial;
    @SerializedName("organizationCashId")
    private Long organizationCashId;
    @SerializedName("organizationAccessKey")
    private String organizationAccessKey;

    public Long getRowId() {
        return rowId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public Double getAmount() {
        return amount;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public Long getPersonId() {
        return personId;
    }

    public Long getReferenceId() {
        return referenceId;
    }

    public String getDescription() {
        return description;
    }

    public Long getTransactionMasterId() {
        return transactionMasterId;
    }

    public Long getSourceDbId() {
        return sourceDbId;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public Double getDiscount() {
        return discount;
    }

    public String getCcardNumber() {
        return ccardNumber;
    }

    public Long getSourceDbReferenceId() {
        return sourceDbReferenceId;
    }

    public String getPosSerial() {
        return posSerial;
    }

    public Long getOrganizationCashId() {
        return organizationCashId;
    }

    public String getOrganizationAccessKey() {
        return organizationAccessKey;
    }
}
