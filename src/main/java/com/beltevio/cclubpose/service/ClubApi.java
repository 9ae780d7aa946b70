/*
 * Declares the backend's HTTP endpoints for Retrofit, which generates the implementation that
 * ApiClient calls. Every endpoint is a POST whose single @Body argument is serialized to JSON by
 * the Gson converter that ApiClient configures. Every reply is parsed as a BaseResponse wrapping
 * the payload type named in the Call's generic type.
 */
package com.beltevio.cclubpose.service;

import com.beltevio.cclubpose.model.BaseResponse;
import com.beltevio.cclubpose.model.CcardPerson;
import com.beltevio.cclubpose.model.CreditBalance;
import com.beltevio.cclubpose.model.Filter;
import com.beltevio.cclubpose.model.MasterUserDTO;
import com.beltevio.cclubpose.model.OrganizationDTO;
import com.beltevio.cclubpose.model.PosSessionDTO;
import com.beltevio.cclubpose.model.VersionDTO;
import com.beltevio.cclubpose.model.VwEventTransactionDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.HashMap;
import java.util.List;

public interface ClubApi {

    /**
     * The Filter body is written with the snake_case field naming, and the reply is a list of
     * VersionDTO.
     */
    @POST("/cclub/service/version/list")
    Call<BaseResponse<List<VersionDTO>>> getVersionList(
        @Body Filter filter
    );

    /**
     * MasterUserDTO is written with snake_case field names; the reply payload is a single Long.
     */
    @POST("/cclub/service/user/manyToManySave")
    Call<BaseResponse<Long>> saveManyToManyUser(
        @Body MasterUserDTO user
    );

    /**
     * Map bodies become a flat JSON object of string values with keys unchanged, so callers must
     * put numbers and flags in as strings.
     */
    @POST("/cclub/service/pos/posLogin")
    Call<BaseResponse<PosSessionDTO>> posLogin(
        @Body HashMap<String, String> userParams);

    @POST("/cclub/service/pos/posLoginBySessionString")
    Call<BaseResponse<PosSessionDTO>> posLoginBySessionString(
        @Body HashMap<String, String> userParams);

    /**
     * Unlike the mobile-number lookup below, this expects a single CcardPerson in the payload
     * rather than a list.
     */
    @POST("/cclub/service/person/findPersonByCcardNoOnOrganizationJson")
    Call<BaseResponse<CcardPerson>> findPersonByCcardNo(
        @Body HashMap<String, String> userParams);


    @POST("/cclub/service/person/findPersonByMobileNoHaveCcardJson")
    Call<BaseResponse<List<CcardPerson>>> findPersonByMobileNo(
        @Body HashMap<String, String> userParams);


    @POST("/cclub/service/rewardBalance/getCreditBalanceJson")
    Call<BaseResponse<List<CreditBalance>>> getCreditBalance(
        @Body HashMap<String, String> params);

    @POST("/cclub/service/giftCard/getGiftCreditBalanceJson")
    Call<BaseResponse<List<CreditBalance>>> getGiftCreditBalance(
        @Body HashMap<String, String> params);

    @POST("/cclub/service/vwEventTransactionService/findDuplicateTransaction")
    Call<BaseResponse<List<VwEventTransactionDTO>>> findDuplicateTransaction(
        @Body HashMap<String, String> params);

    @POST("/cclub/service/giftCard/payInvoiceByGiftCreditJson")
    Call<BaseResponse<Long>> payInvoiceByGiftCredit(
        @Body HashMap<String, String> params);

    @POST("/cclub/service/organization/findAllOrganizationChildsJSON")
    Call<BaseResponse<List<OrganizationDTO>>> findAllOrganizationChilds(
        @Body HashMap<String, String> params);

    /**
     * With an Object payload, Gson builds generic structures: JSON objects become maps, arrays
     * become lists and numbers become Double.
     */
    @POST("/cclub/service/transactionMasterService/addRejectByDetailByInvoiceBranchId")
    Call<BaseResponse<Object>> addRejectByDetailByInvoiceBranchId(
        @Body HashMap<String, String> params);

    @POST("/cclub/service/reward/payInvoiceByCreditJson")
    Call<BaseResponse<Long>> payInvoiceByCredit(
        @Body HashMap<String, String> params);

    @POST("/cclub/service/transactionMasterService/addInvoiceByDetail")
    Call<BaseResponse<Long>> addInvoiceByDetail(
        @Body HashMap<String, String> params);

    /**
     * The payload here is read as a plain String rather than a DTO.
     */
    @POST("/cclub/service/ccardNA/AssignCcardWithPersonPropertyWithoutUser")
    Call<BaseResponse<String>> assignCcardWithPersonProperty(
        @Body HashMap<String, String> params);

    @POST("/cclub/service/person/updatePersonPublicAttr")
    Call<BaseResponse<Long>> updatePersonPublicAttr(
        @Body HashMap<String, String> params);
}
