/*
 * Generic envelope for server replies: a done flag, a total result count, error code, description
 * and trace, and a payload of type T. Gson fills each field from its named key; because T is
 * erased at runtime, the concrete type of result comes from the type handed to Gson.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("resultCountAll")
    @Expose
    private Integer resultCountAll;
    @SerializedName("errorTrace")
    @Expose
    private String errorTrace;
    @SerializedName("errorDesc")
    @Expose
    private String errorDesc;
    @SerializedName("errorCode")
    @Expose
    private ERROR_CODE errorCode;
    @SerializedName("done")
    @Expose
    private Boolean done;
    @SerializedName("result")
    @Expose
    private T result;

    /**
     * errorTrace has a getter but no setter in this class, so it is filled by deserialization.
     */
    public String getErrorTrace() {
        return this.errorTrace;
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public ERROR_CODE getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(ERROR_CODE errorCode) {
        this.errorCode = errorCode;
    }

    public Boolean getDone() {
        return this.done;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }

    public Integer getResultCountAll() {
        return this.resultCountAll;
    }

    public void setResultCountAll(Integer resultCountAll) {
        this.resultCountAll = resultCountAll;
    }

    public T getResult() {
        return this.result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public enum ERROR_CODE {
        DB_GENERAL,
        DB_TRANSACTION,
        UNKNOWN,
        IS_NULL,
        USER_EXPIRED,
        DUPLICATE,
        INVALID_FILTER_PARAMETER,
        BUSINESS_MESSAGE,
        DIDNOT_MATCH_PASSWORD,
        LOCK_USER,
        CONSTRAINT_VIOLATION,
        ACCESS_DENIED,
        EMAIL_IS_INVLID,
        IMPORT_ERROR,
        CAPTCHA,
        DEACTIVE;

    }
}
