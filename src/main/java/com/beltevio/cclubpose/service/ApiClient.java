/*
 * Builds one Retrofit client for the club POS backend and wraps each ClubApi endpoint in a method
 * that returns an unexecuted Call. The single instance is created when the class loads. The
 * constructor configures OkHttp timeouts and a Gson converter, then asks Retrofit to implement
 * ClubApi. Sixteen endpoint methods delegate one-to-one. Twelve of them first add a "ticket"
 * entry, read from PreferenceHelper's stored header, to the caller's map. posLogin,
 * posLoginBySessionString, getVersionList and saveManyToManyUser send their argument unchanged.
 * Callers must execute or enqueue the returned Call themselves.
 */
package com.beltevio.cclubpose.service;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.beltevio.cclubpose.App;
import com.beltevio.cclubpose.model.BaseResponse;
import com.beltevio.cclubpose.model.CcardPerson;
import com.beltevio.cclubpose.model.CreditBalance;
import com.beltevio.cclubpose.model.Filter;
import com.beltevio.cclubpose.model.MasterUserDTO;
import com.beltevio.cclubpose.model.OrganizationDTO;
import com.beltevio.cclubpose.model.PosSessionDTO;
import com.beltevio.cclubpose.model.VersionDTO;
import com.beltevio.cclubpose.model.VwEventTransactionDTO;
import com.beltevio.cclubpose.util.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiClient {

    /**
     * Retrofit-generated implementation of ClubApi; every public wrapper below forwards to it, so
     * it must be set before any wrapper runs.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ClubApi api;
    /**
     * Created eagerly in the static block, so getInstance never returns null and never builds a
     * second client.
     */
    private static ApiClient instance;
    private Retrofit retrofit;

    static {
        // Runs once when the class is first loaded. ClubApi paths start with "/", so Retrofit
        // resolves each one against the root of this host.
        instance = new ApiClient("http://pos.service.example/");
    }

    private ApiClient(String host){
        // Order matters: api is created from retrofit on the next line, so retrofit must be built
        // first.
        retrofit = createRetrofit(host);
        api = retrofit.create(ClubApi.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    private Retrofit createRetrofit(String host) {
        // Connect and read each wait up to 40 seconds before the Call fails; the write timeout
        // keeps the OkHttp default.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .readTimeout(40, TimeUnit.SECONDS)
            .connectTimeout(40, TimeUnit.SECONDS);
        GsonBuilder gson = new GsonBuilder();
        // Maps Java field names to snake_case JSON keys, so a field creditBalance is read and
        // written as "credit_balance". This applies to DTO fields such as those of Filter and
        // MasterUserDTO, not to HashMap keys, which are sent exactly as given.
        gson.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        // Response envelopes typed as BaseResponse are handed to Deserializer instead of the
        // default reflective adapter.
        gson.registerTypeAdapter(BaseResponse.class, new Deserializer());

        return new Retrofit.Builder()
            .baseUrl(host)
            .addConverterFactory(GsonConverterFactory.create(gson.create()))
            .client(builder.build())
            .build();
    }

    /**
     * Sends the map as given, with no ticket added; the returned Call does nothing until the
     * caller executes or enqueues it.
     */
    public Call<BaseResponse<PosSessionDTO>> posLogin(HashMap<String, String> userParams) {
        return api.posLogin(userParams);
    }

    public Call<BaseResponse<List<VersionDTO>>> getVersionList(Filter filter) {
        return api.getVersionList(filter);
    }

    public Call<BaseResponse<PosSessionDTO>> posLoginBySessionString(HashMap<String, String> userParams) {
        return api.posLoginBySessionString(userParams);
    }

    /**
     * Writes the stored header into the caller's own map under "ticket" and replaces any earlier
     * "ticket" value, so the map is still changed after this returns. The header is read at call
     * time, so a value saved after login is used by later calls. A null map throws
     * NullPointerException before any request is built. The eleven wrappers below that add a
     * ticket behave the same way.
     */
    public Call<BaseResponse<CcardPerson>> findPersonByCcardNo(
        HashMap<String, String> userParams) {
        userParams.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.findPersonByCcardNo(userParams);
    }

    public Call<BaseResponse<List<CcardPerson>>> findPersonByMobileNo(HashMap<String, String> userParams) {
        userParams.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.findPersonByMobileNo(userParams);
    }


    public Call<BaseResponse<List<CreditBalance>>> getCreditBalance(HashMap<String, String> userParams) {
        userParams.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.getCreditBalance(userParams);
    }

    public Call<BaseResponse<List<CreditBalance>>> getGiftCreditBalance(HashMap<String, String> userParams) {
        userParams.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.getGiftCreditBalance(userParams);
    }

    public Call<BaseResponse<List<VwEventTransactionDTO>>> findDuplicateTransaction(HashMap<String, String> params) {
        params.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.findDuplicateTransaction(params);
    }

    public Call<BaseResponse<Long>> payInvoiceByGiftCredit(HashMap<String, String> params) {
        params.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.payInvoiceByGiftCredit(params);
    }

    public Call<BaseResponse<List<OrganizationDTO>>> findAllOrganizationChilds(HashMap<String, String> params) {
        params.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.findAllOrganizationChilds(params);
    }

    public Call<BaseResponse<Object>> addRejectByDetailByInvoiceBranchId(HashMap<String, String> params) {
        params.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.addRejectByDetailByInvoiceBranchId(params);
    }

    public Call<BaseResponse<Long>> payInvoiceByCredit(HashMap<String, String> params) {
        params.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.payInvoiceByCredit(params);
    }

    public Call<BaseResponse<Long>> addInvoiceByDetail(HashMap<String, String> params) {
        params.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.addInvoiceByDetail(params);
    }

    public Call<BaseResponse<Long>> updatePersonPublicAttr(HashMap<String, String> params) {
        params.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.updatePersonPublicAttr(params);
    }

    /**
     * Sends a DTO body rather than a map, so the snake_case naming policy shapes its keys; no
     * ticket is added.
     */
    public Call<BaseResponse<Long>> saveManyToManyUser(MasterUserDTO masterUserDTO) {
        return api.saveManyToManyUser(masterUserDTO);
    }

    public Call<BaseResponse<String>> assignCcardWithPersonProperty(HashMap<String, String> params) {
        params.put("ticket", PreferenceHelper.getHeader(App.getInstance()));
        return api.assignCcardWithPersonProperty(params);
    }
}
