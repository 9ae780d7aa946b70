/*
 * Collects a reject entry for a factor and sends it to the server in two steps. When the view is
 * created, the fields are bound, the invoice date is read from the host activity, and a runnable
 * is posted. A fetched organization list fills the spinner. A submit click copies the form into
 * fields and asks the server whether the reject number is already recorded. Only when no match is
 * found does it send the full record. The host must be MainActivity, which supplies the ids, card
 * and date values, and one loader dialog field is shared by all three requests.
 */
package com.beltevio.cclubpose;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltevio.cclubpose.model.BaseResponse;
import com.beltevio.cclubpose.model.OrganizationDTO;
import com.beltevio.cclubpose.model.VwEventTransactionDTO;
import com.beltevio.cclubpose.service.ApiClient;
import com.beltevio.cclubpose.util.DecimalTextWatcher;
import com.beltevio.cclubpose.util.MessageUtils;
import com.beltevio.cclubpose.util.PreferenceHelper;
import com.beltevio.cclubpose.util.dialog.DialogFactory;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRejectFactor extends Fragment {

    @BindView(R.id.factorNumber)
    EditText factorNumber;
    @BindView(R.id.rejectNumber)
    EditText rejectNumber;
    @BindView(R.id.dateFactor)
    TextView dateFactor;
    @BindView(R.id.priceFactor)
    EditText priceFactor;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Row id of the chosen organization, as text. It stays null until a non-placeholder spinner
     * item is picked, and it is sent as referenceBranchId.
     */
    private String selectedOrgId;
    private String rejectNumberValue;
    private String factorNumberValue;
    private String priceValue;
    /**
     * Holds the loader shown most recently; loadOrganizations and checkFactorExists each replace
     * it, and the request callbacks dismiss it.
     */
    private DialogFragment loaderDialog;
    @BindView(R.id.spinner_objects)
    Spinner spinnerOrg;
    private List<OrganizationDTO> organizations = new ArrayList<>();
    /**
     * Created on the thread that constructs the fragment and used only for the delayed post in
     * onCreateView.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reject, container, false);
        ButterKnife.bind(this, view);

        // The 200 ms delay lets onCreateView return and the view attach before the posted runnable
        // runs.
        handler.postDelayed(LoadOrganizationsRunnable.create(this), 200);
        // Casting getActivity() ties the fragment to MainActivity; any other host throws
        // ClassCastException here and at each later cast.
        dateFactor.setText(((MainActivity) getActivity()).currentDateTime);

        // The watcher formats input with the #,###.## pattern, and the submit handler strips the
        // grouping commas again.
        priceFactor.addTextChangedListener(new DecimalTextWatcher(priceFactor, "#,###.##"));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reads the fields anew. The factor number and price stay null when
                // their fields are empty.
                rejectNumberValue = "";
                factorNumberValue = priceValue = null;
                // The reject number falls back to an empty string rather than null, so the
                // duplicate check always sends a sourceDbId value.
                if (!TextUtils.isEmpty(rejectNumber.getText().toString())) {
                    rejectNumberValue = rejectNumber.getText().toString();
                }
                if (!TextUtils.isEmpty(factorNumber.getText().toString())) {
                    factorNumberValue = factorNumber.getText().toString();
                }
                if (!TextUtils.isEmpty(priceFactor.getText().toString())) {
                    // Removing the grouping commas turns 1,250,000 into 1250000, which is then
                    // sent as both totalPrice and eventAmount.
                    priceValue = priceFactor.getText().toString().replace(",", "");
                }

                checkFactorExists();
            }
        });
        // Date picking is handled by the host activity; this fragment reads issueDate and
        // issueTime from it only when the record is sent.
        dateFactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFactorDatePicker();
            }
        });

        return view;
    }

    /**
     * Position 0 is a placeholder mapped to 0L. Position i shows organization i - 1.
     */
    private void populateOrganizationSpinner() {
        // A raw map from the shown label to the row id. If two names repeat, the later id wins in
        // the map. The selection handler still reads the id from the list by position, so each
        // item resolves to its own organization.
        LinkedHashMap organizationsMap = new LinkedHashMap();
        String[] spinnerItems = new String[organizations.size() + 1];
        organizationsMap.put("انتخاب کنید", 0L);
        spinnerItems[0] = "انتخاب کنید";
        for (int i = 0; i < organizations.size(); i++) {
            spinnerItems[i + 1] = organizations.get(i).getName();
            organizationsMap.put(organizations.get(i).getName(), organizations.get(i).getRowId());
        }

        ArrayAdapter<String> organizationAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spn, spinnerItems);
        organizationAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spinnerOrg.setAdapter(organizationAdapter);
        spinnerOrg.setOnItemSelectedListener(SpinnerItemListener.create(this, organizationsMap, spinnerItems));
    }

    /**
     * Picking the placeholder at position 0 leaves selectedOrgId unchanged, so an earlier choice
     * stays in effect. Position 2 takes its id from organizations.get(1). The map lookup by label
     * only confirms that the label was stored with a non-null id.
     */
    @SuppressWarnings("unchecked")
    final void onOrganizationSelected(LinkedHashMap organizationsMap, String[] spinnerItems, Spinner spinner, View view, int i, long l) {
        if (i != 0 && organizationsMap.get(spinnerItems[i]) != null) {
            selectedOrgId = String.valueOf(organizations.get(i - 1).getRowId());
        }
    }

    /**
     * Asks the server for transactions that match this reject number and the event organization,
     * using the same event type code as the submission. On the no-match path the loader stays
     * open, and submitRejection's callbacks close it.
     */
    private void checkFactorExists() {
        loaderDialog = DialogFactory.showMessage(getFragmentManager(), R.string.loader);
        HashMap<String, String> map = new HashMap<>(4);
        map.put("eventTypeId", "1001");
        map.put("sourceDbId", rejectNumberValue);
        map.put("organizationId", ((MainActivity) getActivity()).eventOrganizationId);

        Call<BaseResponse<List<VwEventTransactionDTO>>> call = ApiClient.getInstance().findDuplicateTransaction(map);
        call.enqueue(new Callback<BaseResponse<List<VwEventTransactionDTO>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<VwEventTransactionDTO>>> call, Response<BaseResponse<List<VwEventTransactionDTO>>> response) {
                try {
                    // A null body, as Retrofit returns for an HTTP error status, throws here and
                    // lands in the catch, which only closes the loader.
                    if (response.body().getDone()) {
                        // Any count above zero counts as a duplicate: 1 blocks submission and
                        // shows the message, while 0 continues to submitRejection.
                        if (response.body().getResultCountAll() > 0) {
                            loaderDialog.dismiss();
                            MessageUtils.showMessage(getActivity(), "فاکتور قبلا ثبت شده است.");
                        } else {
                            submitRejection();
                        }
                    } else {
                        // A response not marked done closes the loader without showing any
                        // message.
                        loaderDialog.dismiss();
                    }
                } catch (Exception e) {
                    if (loaderDialog != null)
                        loaderDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<VwEventTransactionDTO>>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the full record from the form snapshots and the host activity's values. A null factor
     * number, price or organization id goes into the map as null, and the fixed zeros and empty
     * strings are sent as given.
     */
    private void submitRejection() {
        HashMap<String, String> map = new HashMap<>(20);
        map.put("ccardNumber", String.valueOf(((MainActivity) getActivity()).ccardNumber));
        map.put("organizationId", String.valueOf(((MainActivity) getActivity()).eventOrganizationId));
        map.put("eventTypeId", "1001");
        map.put("personId", ((MainActivity) getActivity()).personId);
        map.put("personSourceDbId", "");
        map.put("totalPrice", priceValue);
        map.put("discount", "0");
        map.put("tax", "0");
        map.put("eventAmount", priceValue);
        map.put("creditAmount", "0");
        map.put("issueDate", ((MainActivity) getActivity()).issueDate);
        map.put("issueTime", ((MainActivity) getActivity()).issueTime);
        map.put("details", "");
        map.put("description", "");
        map.put("referenceId", "");
        // sourceDbReferenceId carries the factor number, while sourceDbId carries the reject
        // number that the duplicate check used.
        map.put("sourceDbReferenceId", factorNumberValue);
        map.put("organizationCashId", "");
        map.put("referenceBranchId", selectedOrgId);
        map.put("sourceDbId", rejectNumberValue);
        map.put("posSerial", PreferenceHelper.getSerial(getActivity()));

        Call<BaseResponse<Object>> call = ApiClient.getInstance().addRejectByDetailByInvoiceBranchId(map);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                try {
                    // The loader is closed first, so it is already closed when a null body throws
                    // below and the catch shows the connection message.
                    loaderDialog.dismiss();
                    if (response.body().getDone()) {
                        MessageUtils.showMessage(getActivity(), "مرجوعی با موفقیت ثبت شد.");
                        getActivity().onBackPressed();
                    } else {
                        MessageUtils.showMessage(getActivity(), response.body().getErrorDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtils.showMessage(getActivity(), "اشکال در ارتباط با سرور");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                // A transport failure only closes the loader; the user sees no message.
                try {
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the child organizations of the host's organizationId (not eventOrganizationId) and
     * rebuilds the spinner. Results are appended to whatever the list already holds, and the
     * loader closes on every outcome.
     */
    final void loadOrganizations() {
        loaderDialog = DialogFactory.showMessage(getFragmentManager(), R.string.loader);
        HashMap<String, String> map = new HashMap<>(2);
        map.put("organizationId", String.valueOf(((MainActivity) getActivity()).organizationId));

        Call<BaseResponse<List<OrganizationDTO>>> call = ApiClient.getInstance().findAllOrganizationChilds(map);
        call.enqueue(new Callback<BaseResponse<List<OrganizationDTO>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<OrganizationDTO>>> call, Response<BaseResponse<List<OrganizationDTO>>> response) {
                try {
                    if (response.body().getDone()) {
                        organizations.addAll(response.body().getResult());
                        populateOrganizationSpinner();
                    }
                    // The loader closes whether or not the server reports done, and on a null body.
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    if (loaderDialog != null)
                        loaderDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<OrganizationDTO>>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
