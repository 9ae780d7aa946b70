package com.beltevio.cclubpose.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

/**
 * Getters only. Every id is a boxed Long, so a missing value stays null, and assigning it to a
 * primitive long throws NullPointerException.
 */
public class VwEventTransactionDTO implements Serializable {


    @c_2(a = "rowId")
    private Long rowId;
    @c_2(a = "organizationId")
    private Long organizationId;
    /**
     * amount, totalPrice and discount are binary doubles, so money arithmetic on them can drift.
     * For example, 0.1 + 0.2 yields 0.30000000000000004; round before comparing or displaying.
     */
    private Double amount;
    @c_2(a = "eventTypeId")
    private Long eventTypeId;
    /**
     * Date and time are kept as two separate strings. Nothing here parses them or checks their
     * format.
     */
    @c_2(a = "issueDate")
    private String issueDate;
    @c_2(a = "issueTime")
    private String issueTime;
    @c_2(a = "personId")
    private Long personId;
    @c_2(a = "referenceId")
    private Long referenceId;
    private String description;
    @c_2(a = "transactionMasterId")
    private Long transactionMasterId;
    @c_2(a = "sourceDbId")
    private Long sourceDbId;
    @c_2(a = "totalPrice")
    private Double totalPrice;
    private Double discount;
    @c_2(a = "ccardNumber")
    private String ccardNumber;
    @c_2(a = "sourceDbReferenceId")
    private Long sourceDbReferenceId;
    @c_2(a = "posSerial")
    private String posSerial;
    @c_2(a = "organizationCashId")
    private Long organizationCashId;
    @c_2(a = "organizationAccessKey")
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
