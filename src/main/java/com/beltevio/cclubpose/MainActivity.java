/*
 * Runs a point-of-sale screen that finds a customer by card number or mobile number, registers or
 * edits them, lists their card or gift credit balances and records invoices, optionally paid
 * partly from that credit. Each server call is enqueued asynchronously. Its callback writes
 * results into shared fields such as personId, ccardNumber, ccardPassword and creditAmount, then
 * chains the next call. Registration runs assignCcardWithPersonProperty then createUserAccount,
 * and invoice sending runs findDuplicateTransaction, an optional credit payment, then
 * addInvoiceByDetail. Failed customer creations and cash-only invoices are stored through
 * CacheManager for the offline buttons that onCreate reveals.
 */
package com.beltevio.cclubpose;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.beltevio.cclubpose.adapter.CreditBalanceAdapter;
import com.beltevio.cclubpose.model.BaseResponse;
import com.beltevio.cclubpose.model.CcardPerson;
import com.beltevio.cclubpose.model.CreditBalance;
import com.beltevio.cclubpose.model.MasterUserDTO;
import com.beltevio.cclubpose.model.OrganizationDTO;
import com.beltevio.cclubpose.model.PersonDTO;
import com.beltevio.cclubpose.model.RoleDTO;
import com.beltevio.cclubpose.model.UserDTO;
import com.beltevio.cclubpose.model.UserRoleDTO;
import com.beltevio.cclubpose.model.VwEventTransactionDTO;
import com.beltevio.cclubpose.service.ApiClient;
import com.beltevio.cclubpose.util.AppUtils;
import com.beltevio.cclubpose.util.CacheManager;
import com.beltevio.cclubpose.util.DecimalTextWatcher;
import com.beltevio.cclubpose.util.MessageUtils;
import com.beltevio.cclubpose.util.PersianTextView;
import com.beltevio.cclubpose.util.PreferenceHelper;
import com.beltevio.cclubpose.util.dialog.DialogFactory;
import com.beltevio.cclubpose.util.persiandatepicker.DateSelectedListener;
import com.beltevio.cclubpose.util.persiandatepicker.PersianDatePickerBuilder;
import com.beltevio.cclubpose.util.persiandatepicker.calendar.PersianDate;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * Invoice number and price, set by SendFactorClickListener with grouping commas removed from
     * the price; submitFactor sends the number as sourceDbId and the price as both totalPrice and
     * eventAmount.
     */
    String enteredFactorNumber, factorPrice;
    /**
     * Null until the first successful balance load, then replaced by a new adapter on each load;
     * SendFactorClickListener reads its edited values to work out how much credit the invoice
     * spends.
     */
    CreditBalanceAdapter creditAdapter;
    /**
     * Codes sent as the "sex" field; createUserAccount parses the value with Integer.valueOf, so
     * both must stay numeric strings.
     */
    private static String SEX_FEMALE = "1";
    private static String SEX_MALE = "0";
    /**
     * Cleared at the start of search and submit and then copied from the mobile field; it also
     * keys the stored copies of a failed customer creation and a failed card-credit payment.
     */
    private String mobileNumber;
    /**
     * Card password returned by the customer lookups; SendFactorClickListener.verifyPassword
     * compares the typed password with it before any credit is spent.
     */
    String ccardPassword;
    /**
     * Concatenation of the four card segment fields built by readCardNumber, or empty when any
     * segment is empty; scans and lookups overwrite it directly, and the next readCardNumber call
     * rebuilds it from the fields.
     */
    public String ccardNumber = "";
    private String sex;
    /**
     * Set by the birth-date picker as year/month/day without zero padding, or taken as returned by
     * a lookup; sent with create and update requests.
     */
    private String birthDate;
    /**
     * An empty or null personId means no customer is selected: it decides between creating and
     * updating in onSubmitClicked and blocks rejects and invoice sending. Lookups and a successful
     * interactive account creation set it, and clearForm empties it.
     */
    public String personId, organizationId, eventOrganizationId;
    /**
     * "0" means the invoice spends no credit; SendFactorClickListener replaces it with the sum of
     * the amounts typed into the balance list, and any other value makes submitFactor pay with
     * gift or card credit before recording the invoice.
     */
    String creditAmount = "0";
    private String firstName;
    private String lastName;
    /**
     * Seeded from the clock in onCreate and then replaced by the invoice date and time pickers;
     * issueTime always carries seconds, for example 14:30:00.
     */
    public String issueDate, issueTime, currentDateTime;
    /**
     * Sent unchanged with both the duplicate-invoice lookup and the invoice itself.
     */
    public String eventTypeId = "1000";
    /**
     * Raw text of the four gift-card fields; giftCardNumber is their concatenation only when all
     * four are non-empty, the same rule as for ccardNumber.
     */
    private String firstGiftSegment, secondGiftSegment, thirdGiftSegment, fourthGiftSegment, giftCardNumber;
    /**
     * Scratch copies of the four card-number fields, used inside readCardNumber.
     */
    private String firstSegment, secondSegment, thirdSegment, fourthSegment;
    /**
     * Set by the invoice date picker's cancel listener so that its dismiss listener does not go on
     * to the time picker; the dismiss listener resets it every time.
     */
    private boolean datePickerCancelled = false;
    Gson gson = new Gson();
    /**
     * JSON list of UsedCreditDetail entries built by SendFactorClickListener and sent as
     * creditDetail to both credit-payment calls.
     */
    String creditDetailJson = "";
    /**
     * Progress dialog opened at the start of each user-triggered request chain; chained calls
     * leave it open and the callback that ends the chain dismisses it. submitTransaction opens one
     * only when this is still null.
     */
    private DialogFragment loaderDialog;
    /**
     * Four segment fields of the card number; each moves focus to the next once it holds four
     * characters, and the last one moves focus to the name field.
     */
    @BindView(R.id.firstNumber)
    EditText firstNumber;
    @BindView(R.id.secondNumber)
    EditText secondNumber;
    @BindView(R.id.thirdNumber)
    EditText thirdNumber;
    @BindView(R.id.fourthNumber)
    EditText fourthNumber;
    /**
     * Four segment fields of the gift card number, read by readGiftNumber; unlike the card fields
     * they have no auto-advance.
     */
    @BindView(R.id.firstNumberGift)
    EditText firstNumberGift;
    @BindView(R.id.secondNumberGift)
    EditText secondNumberGift;
    @BindView(R.id.thirdNumberGift)
    EditText thirdNumberGift;
    @BindView(R.id.fourthNumberGift)
    EditText fourthNumberGift;
    @BindView(R.id.txtStatus)
    TextView txtStatus;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.family)
    EditText family;
    /**
     * Shows the picked or looked-up birth date; tapping it opens the birth-date picker.
     */
    @BindView(R.id.birthDate)
    TextView birthDateTxt;
    /**
     * Credit balance list; the balance loaders set its height to one row_h per item, and clearForm
     * hides it when it has rows.
     */
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.scan)
    Button scan;
    @BindView(R.id.factorNumber)
    EditText factorNumber;
    /**
     * Reformatted with grouping separators as the user types; the commas are stripped before the
     * price is sent.
     */
    @BindView(R.id.priceFactor)
    EditText priceFactor;
    /**
     * Card-number section, shown or hidden together with cardEnabled from preferences or the
     * settings dialog.
     */
    @BindView(R.id.parentCard)
    LinearLayout parentCard;
    @BindView(R.id.parentInvite)
    RelativeLayout parentInvite;
    @BindView(R.id.parentCcardNumber)
    LinearLayout parentCcardNumber;
    @BindView(R.id.deleteForm)
    Button deleteForm;
    @BindView(R.id.search)
    Button search;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.description)
    TextView description;
    /**
     * Shows the invoice date and time; tapping it opens the date picker followed by the time
     * picker.
     */
    @BindView(R.id.dateFactor)
    PersianTextView dateFactor;
    @BindView(R.id.radioMale)
    RadioButton radioMale;
    @BindView(R.id.radioFemale)
    RadioButton radioFemale;
    @BindView(R.id.sendFactor)
    Button sendFactor;
    @BindView(R.id.sendReject)
    Button sendReject;
    @BindView(R.id.status)
    View status;
    @BindView(R.id.progress)
    ProgressBar progressDownload;
    @BindView(R.id.downloadDialog)
    RelativeLayout downloadDialog;
    @BindView(R.id.parent1)
    RelativeLayout parent1;
    @BindView(R.id.logout)
    ImageView logout;
    @BindView(R.id.setting)
    ImageView setting;
    /**
     * Shown only when onCreate finds stored entries; hidden again once uploads empty the matching
     * in-memory map.
     */
    @BindView(R.id.submitOfflineUser)
    Button submitOfflineUser;
    @BindView(R.id.submitOfflineFactor)
    Button submitOfflineFactor;
    /**
     * Shown only when both offline buttons are visible.
     */
    @BindView(R.id.viewTemp)
    View viewTemp;
    /**
     * Handler on the thread that built the activity; SendFactorClickListener posts the delayed
     * invoice submission on it after a password match.
     */
    Handler handler = new Handler();
    private CacheManager offlineStorage = CacheManager.getInstance();
    private HashMap<String, HashMap<String, String>> pendingItems = new HashMap<>();
    /**
     * Loaded in onCreate. Each maps a key (mobile number for customers, invoice number for
     * invoices) to the request fields to replay, and uploads remove the entries that succeed.
     */
    private HashMap<String, HashMap<String, String>> offlineFactors = new HashMap<>();
    private HashMap<String, HashMap<String, String>> offlineUsers = new HashMap<>();
    String updateDirectory = "/Android/data/com.beltevio.cclubpose/update/";
    String apkFileName = "";
    String apkExtension = ".apk";
    long downloadId = -1L;
    /**
     * Whether a new customer needs a card number; kept in step with parentCard visibility.
     */
    Boolean cardEnabled = true;

    /**
     * Binds views, restores the offline queues, wires listeners, seeds the invoice date and time
     * from the clock and applies the stored visibility preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills every @BindView field from the layout set above, so it must run before any of them
        // is used.
        ButterKnife.bind(this);

        // organizationId goes with customer lookups, registrations and the user role;
        // eventOrganizationId goes with duplicate checks and invoices.
        organizationId = String.valueOf(PreferenceHelper.getCode(this));
        eventOrganizationId = String.valueOf(PreferenceHelper.getBranch(this));
        // If loading throws, the maps not yet loaded keep their empty initial values and their
        // buttons stay hidden.
        try {
            offlineUsers = offlineStorage.loadInfo(this);
            offlineFactors = offlineStorage.loadFactor(this);
            if (offlineUsers != null && offlineUsers.size() != 0) {
                AppUtils.setTintedBackground(getResources(), submitOfflineUser, R.color.green_app, R.drawable.bg_btn);
                submitOfflineUser.setVisibility(View.VISIBLE);
            }
            if (offlineFactors != null && offlineFactors.size() != 0) {
                AppUtils.setTintedBackground(getResources(), submitOfflineFactor, R.color.green_app, R.drawable.bg_btn);
                submitOfflineFactor.setVisibility(View.VISIBLE);
            }

            if (submitOfflineFactor.getVisibility() == View.VISIBLE && submitOfflineUser.getVisibility() == View.VISIBLE) {
                viewTemp.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setupListeners();
        // The balance loaders set the list's height explicitly from the row count, so its size
        // does not follow its content.
        list.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        list.setLayoutManager(llm);
        list.setItemAnimator(new DefaultItemAnimator());
        // formatDateTime's result is split at "-": the date part becomes issueDate and the time
        // part gets seconds appended, so a time part of 14:30 becomes 14:30:00.
        currentDateTime = AppUtils.formatDateTime(System.currentTimeMillis());
        String[] dts = currentDateTime.split("-");
        issueDate = dts[0];
        issueTime = dts[1] + ":00";
        dateFactor.setText(currentDateTime);
        // The same visibility block runs again in onBackPressed and clearForm; cardEnabled must
        // match parentCard because onSubmitClicked uses it to decide whether a card number is
        // required.
        if (!PreferenceHelper.isShow(this)) {
            parentCard.setVisibility(View.GONE);
            cardEnabled = false;
        } else {
            parentCard.setVisibility(View.VISIBLE);
            cardEnabled = true;
        }
        if (!PreferenceHelper.isInvite(this)) {
            parentInvite.setVisibility(View.GONE);
        } else {
            parentInvite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a Persian date picker that starts at a fixed initial date and offers years from 1300.
     * A selection writes birthDate as year/month/day without zero padding, for example 1370/3/13,
     * and cancelling keeps the previous value.
     */
    public void showBirthDatePicker() {
        PersianDate pdate = new PersianDate();
        pdate.setDate(1370, 3, 13);
        new PersianDatePickerBuilder(this)
                .setTitleText("تایید")
                .setNegativeText("انصراف")
                .setPositiveText("امروز")
                .setHighlightToday(true)
                .setInitialDate(pdate)
                .setMinYear(1300)
                .setMaxYear(-1)
                .setTitleColor(Color.GRAY)
                .setDateSelectedListener(new DateSelectedListener() {
                    @Override
                    public void onDateSelected(PersianDate persianDate) {
                        birthDate = persianDate.getYear() + "/" + persianDate.getMonth() + "/" + persianDate.getDay();
                        birthDateTxt.setText(birthDate);
                    }

                    @Override
                    public void onCancelled() {

                    }
                })
                .show();
    }

    /**
     * Attaches every handler on the screen; most clicks go to listener objects from create
     * factories or to the listener classes in this package, which read and write this activity's
     * package-visible members.
     */
    private void setupListeners() {
        birthDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthDatePicker();
            }
        });
        // DecimalTextWatcher reformats the price with the #,###.## pattern while typing;
        // SendFactorClickListener strips the commas again before sending.
        priceFactor.addTextChangedListener(new DecimalTextWatcher(priceFactor, "#,###.##"));
        setting.setOnClickListener(new SettingClickListener(this));
        // Once a segment holds exactly four characters, focus moves on, and
        // setFocusableInTouchMode lets the next field take it; deleting characters does not move
        // focus back.
        firstNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 4) {
                    secondNumber.setFocusableInTouchMode(true);
                    secondNumber.requestFocus();
                }
            }
        });
        secondNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 4) {
                    thirdNumber.setFocusableInTouchMode(true);
                    thirdNumber.requestFocus();
                }
            }
        });
        thirdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 4) {
                    fourthNumber.setFocusableInTouchMode(true);
                    fourthNumber.requestFocus();
                }
            }
        });
        fourthNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The last card segment hands focus to the name field.
                if (editable.toString().length() == 4) {
                    name.setFocusableInTouchMode(true);
                    name.requestFocus();
                }
            }
        });
        deleteForm.setOnClickListener(ClearClickListener.create(this));
        dateFactor.setOnClickListener(DateFactorClickListener.create(this));
        // One listener instance serves both radio buttons, so onSexChanged can keep them mutually
        // exclusive.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = SexChangeListener.create(this);
        radioFemale.setOnCheckedChangeListener(onCheckedChangeListener);
        radioMale.setOnCheckedChangeListener(onCheckedChangeListener);
        search.setOnClickListener(SearchClickListener.create(this));
        submit.setOnClickListener(SubmitClickListener.create(this));
        sendFactor.setOnClickListener(new SendFactorClickListener(this));
        sendReject.setOnClickListener(RejectClickListener.create(this));
        logout.setOnClickListener(LogoutClickListener.create(this));
        scan.setOnClickListener(ScanClickListener.create(this));
        // The stored user queue is cleared before re-sending. Each entry that fails again, whether
        // rejected or not delivered, is written back through saveInfo by its callback, while
        // successes are removed from offlineUsers.
        submitOfflineUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheManager.getInstance().saveInfo(MainActivity.this, null);
                for (Map.Entry<String, HashMap<String, String>> map : offlineUsers.entrySet()) {
                    uploadOfflineUser(map.getValue(), map.getKey());
                }
            }
        });

        // Same for invoices: the stored queue is cleared, each entry is re-sent with
        // addInvoiceByDetail, and entries that are rejected or not delivered are saved back with
        // saveFactor.
        submitOfflineFactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheManager.getInstance().saveFactor(MainActivity.this, null);
                for (Map.Entry<String, HashMap<String, String>> map : offlineFactors.entrySet()) {
                    uploadOfflineFactor(map.getValue(), map.getKey());
                }
            }
        });
    }

    final void onClearClicked(View view) {
        clearForm();
    }

    final void onDateFactorClicked(View view) {
        showFactorDatePicker();
    }

    /**
     * Only a check event does work here: it checks the tapped button and unchecks the other, and
     * the resulting uncheck event goes straight to the sex update. For example, tapping female
     * while male is checked leaves female checked and sex "1"; with neither checked, sex keeps its
     * value.
     */
    void onSexChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            radioFemale.setChecked(radioFemale == buttonView);
            radioMale.setChecked(radioMale == buttonView);
        }
        if (radioFemale.isChecked())
            sex = SEX_FEMALE;
        else if (radioMale.isChecked()) sex = SEX_MALE;
    }

    /**
     * Both card numbers are read first. A complete card number wins whether or not a mobile number
     * is typed, a mobile number alone searches by mobile, and with neither a message is shown. The
     * gift number read here later decides whether the lookup loads gift or card balances.
     */
    final void onSearchClicked(View view) {
        readCardNumber();
        readGiftNumber();
        mobileNumber = "";
        if (!TextUtils.isEmpty(mobile.getText().toString()) && TextUtils.isEmpty(ccardNumber)) {
            mobileNumber = mobile.getText().toString();
            searchByMobile();
        } else if (TextUtils.isEmpty(mobile.getText().toString()) && !TextUtils.isEmpty(ccardNumber)) {
            fetchCardInfo();
        } else if (!TextUtils.isEmpty(mobile.getText().toString()) && !TextUtils.isEmpty(ccardNumber)) {
            fetchCardInfo();
        } else {
            MessageUtils.showMessage(this, "شماره تلفن یا شما ره کارت خود را وارد نمایید.");
        }
    }

    /**
     * A mobile number and a sex are required. Without a selected customer a new one is created,
     * needing a complete card number only when the card section is enabled; if it is enabled and
     * the card number is incomplete, nothing is sent and no message appears. With a selected
     * customer, the current form updates that person.
     */
    final void onSubmitClicked(View view) {
        firstName = "";
        lastName = "";
        mobileNumber = "";
        readCardNumber();
        if (!TextUtils.isEmpty(name.getText().toString())) {
            firstName = name.getText().toString();
        }
        if (!TextUtils.isEmpty(family.getText().toString())) {
            lastName = family.getText().toString();
        }
        if (!TextUtils.isEmpty(mobile.getText().toString())) {
            mobileNumber = mobile.getText().toString();
            if (TextUtils.isEmpty(sex)) {
                MessageUtils.showMessage(this, "لطفا جنسیت را مشخص کنید.");
            } else {
                if (TextUtils.isEmpty(personId)) {
                    if (cardEnabled && !TextUtils.isEmpty(ccardNumber) && !TextUtils.isEmpty(mobileNumber)) {
                        createCustomer();
                    } else if (!cardEnabled && !TextUtils.isEmpty(mobileNumber)) {
                        // With the card section off, any digits left in the card fields are
                        // ignored and the customer is created without a card.
                        ccardNumber = "";
                        createCustomer();
                    }
                } else {
                    updateCustomer();
                }
            }
        } else {
            MessageUtils.showMessage(this, "لطفا شماره موبایل را وارد نمایید.");
        }
    }

    /**
     * Needs a selected customer. ccardNumber is refreshed from the fields before the reject
     * fragment opens, and its fixed tag stops showFragment from stacking a second copy.
     */
    final void onRejectClicked(View view) {
        if (TextUtils.isEmpty(personId)) {
            MessageUtils.showMessage(this, "مشتری انتخاب نشده است.");
        } else {
            readCardNumber();
            String fragTag = getString(R.string.fragment_reject);
            showFragment(true, new FragmentRejectFactor(), null, true, 1, fragTag);
        }
    }

    /**
     * Clearing the stored header removes the ticket that createUserAccount attaches; finish keeps
     * this screen off the back stack behind the splash screen.
     */
    void onLogoutClicked(View view) {
        PreferenceHelper.setHeader(this, "");
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * From Android 6.0 the camera permission is requested at run time through Dexter, and only a
     * grant starts the scanner; a denial does nothing. Older versions grant it at install, so the
     * scanner starts directly. Request code 200 ties the result to onActivityResult.
     */
    void onScanClicked(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(MainActivity.this)
                    .withPermission(Manifest.permission.CAMERA)
                    .withListener(new PermissionListener() {

                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            startActivityForResult(new Intent(MainActivity.this, SimpleScannerActivity.class), 200);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                        }
                    }).check();
        } else {
            startActivityForResult(new Intent(this, SimpleScannerActivity.class), 200);
        }
    }

    /**
     * Places a fragment in content_frame and pushes it on the back stack under its tag.
     * addToBackStack runs whatever add2Stack is; the flag only decides whether animations are set:
     * type 1 slides in from the bottom, type 2 from the right, and any other value uses none.
     * popBackStackImmediate with flags 0 pops the entries above a matching tag but leaves that
     * entry in place.
     */
    public void showFragment(boolean replace, Fragment fragment, Bundle bundle, boolean add2Stack, int animationType, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // a fragment with this tag is already on the back stack or shown
        if (fragmentManager.popBackStackImmediate(tag, 0) || fragmentManager.findFragmentByTag(tag) != null)
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (add2Stack) {
            if (animationType == 1)
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_back_to_bottom);
            else if (animationType == 2)
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_back_to_left);
        }
        if (replace) transaction.replace(R.id.content_frame, fragment, tag);
        else transaction.add(R.id.content_frame, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
        if (bundle != null)
            fragment.setArguments(bundle);
    }

    /**
     * For request 200 the scanned code is split into four four-character segments, for example
     * 1234567890123456 into 1234, 5678, 9012 and 3456; filling them also fires the auto-advance
     * watchers. A missing result or a code shorter than sixteen characters throws, which is
     * caught, leaving the segments filled so far.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            try {
                ccardNumber = data.getStringExtra("code");
                firstNumber.setText(ccardNumber.substring(0, 4));
                secondNumber.setText(ccardNumber.substring(4, 8));
                thirdNumber.setText(ccardNumber.substring(8, 12));
                fourthNumber.setText(ccardNumber.substring(12, 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After the back navigation, card and invite visibility and cardEnabled are reset from the
     * stored preferences, replacing any values applyVisibility set in memory.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!PreferenceHelper.isShow(this)) {
            parentCard.setVisibility(View.GONE);
            cardEnabled = false;
        } else {
            parentCard.setVisibility(View.VISIBLE);
            cardEnabled = true;
        }
        if (!PreferenceHelper.isInvite(this)) {
            parentInvite.setVisibility(View.GONE);
        } else {
            parentInvite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the customer part of the form and every field tied to the selected customer. It
     * re-enables search, which a successful lookup disables, and re-applies stored visibility;
     * submitTransaction clears the invoice number and price separately.
     */
    private void clearForm() {
        name.setText("");
        family.setText("");
        fourthNumberGift.setText("");
        fourthNumber.setText("");
        firstNumberGift.setText("");
        firstNumber.setText("");
        secondNumberGift.setText("");
        secondNumber.setText("");
        thirdNumberGift.setText("");
        thirdNumber.setText("");
        mobile.setText("");
        personId = "";
        firstName = "";
        lastName = "";
        mobileNumber = "";
        ccardNumber = "";
        giftCardNumber = "";
        sex = "";
        birthDate = "";
        birthDateTxt.setText("");
        search.setEnabled(true);
        radioMale.setChecked(false);
        radioFemale.setChecked(false);
        if (creditAdapter != null && creditAdapter.getItemCount() > 0) {
            creditAdapter.clear();
            // The list is hidden only when it had rows.
            list.setVisibility(View.GONE);
        }
        if (PreferenceHelper.isShow(this)) {
            parentCard.setVisibility(View.VISIBLE);
            cardEnabled = true;
        } else {
            cardEnabled = false;
            parentCard.setVisibility(View.GONE);
        }
        if (PreferenceHelper.isInvite(this)) {
            parentInvite.setVisibility(View.VISIBLE);
        } else {
            parentInvite.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the form's current values for the selected personId. On success only a message is
     * shown, and a network failure just closes the loader with nothing stored for later.
     */
    private void updateCustomer() {
        loaderDialog = DialogFactory.showMessage(getSupportFragmentManager(), R.string.loader);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ccardNumber", ccardNumber);
        hashMap.put("organizationId", organizationId);
        hashMap.put("mobileNumber", mobileNumber);
        hashMap.put("firstName", firstName);
        hashMap.put("lastName", lastName);
        hashMap.put("sex", sex);
        hashMap.put("personId", personId);
        hashMap.put("birthDate", birthDate);
        Call<BaseResponse<Long>> call = ApiClient.getInstance().updatePersonPublicAttr(hashMap);
        call.enqueue(new Callback<BaseResponse<Long>>() {
            @Override
            public void onResponse(Call<BaseResponse<Long>> call, Response<BaseResponse<Long>> response) {
                try {
                    if (response.body().getDone()) {
                        MessageUtils.showMessage(MainActivity.this, "اطلاعات مشتری با موفقیت ویرایش شد.");
                    } else {
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        // A USER_EXPIRED error code logs the user out through AppUtils.logout,
                        // here and in the other callbacks that check it.
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Long>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Replays one stored customer creation without a loader. The result holds the person id and
     * the username joined by "|", split with an escaped pattern because split takes a regular
     * expression: "42|u1" gives personId 42 and username u1. Success continues in
     * createUserAccount in offline mode with the same key; rejection or a network failure stores
     * the entry back.
     */
    private void uploadOfflineUser(final HashMap<String, String> hashMap, final String key) {
        Call<BaseResponse<String>> call = ApiClient.getInstance().assignCcardWithPersonProperty(hashMap);
        call.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                try {
                    if (response.body().getDone()) {
                        String personId = response.body().getResult();
                        String[] sp = personId.split("\\|");
                        createUserAccount(sp[1], sp[0], true, key, hashMap);

                    } else {
                        keepOfflineUser(key, hashMap);
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                try {
                    HashMap<String, HashMap<String, String>> map = new HashMap<>();
                    map.put(key, hashMap);
                    offlineStorage.saveInfo(MainActivity.this, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Hands a one-entry map to saveInfo, putting a single customer back into the stored queue.
     */
    private void keepOfflineUser(String key, HashMap<String, String> customer) {
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        map.put(key, customer);
        offlineStorage.saveInfo(this, map);
    }

    /**
     * Starts the registration chain with the loader open; on success createUserAccount finishes
     * it, selects the new person and closes the loader. On a network failure the request is stored
     * under the mobile number, and the offline button shows it the next time onCreate runs.
     */
    private void createCustomer() {
        loaderDialog = DialogFactory.showMessage(getSupportFragmentManager(), R.string.loader);

        // Final because the failure callback stores this exact map.
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ccardNumber", ccardNumber);
        hashMap.put("organizationId", organizationId);
        hashMap.put("mobileNumber", mobileNumber);
        hashMap.put("firstName", firstName);
        hashMap.put("lastName", lastName);
        hashMap.put("sex", sex);
        hashMap.put("birthDate", birthDate);
        Call<BaseResponse<String>> call = ApiClient.getInstance().assignCcardWithPersonProperty(hashMap);
        call.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                try {
                    if (response.body().getDone()) {

                        String personId = response.body().getResult();
                        // Same personId|username split as in uploadOfflineUser, passing offline
                        // false so that success selects the new person.
                        String[] sp = personId.split("\\|");
                        createUserAccount(sp[1], sp[0], false, "", hashMap);
                    } else {
                        loaderDialog.dismiss();
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                    HashMap<String, HashMap<String, String>> map = new HashMap<>();
                    map.put(mobileNumber, hashMap);
                    offlineStorage.saveInfo(MainActivity.this, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Replays one stored invoice. Success removes the key from offlineFactors and hides the button
     * when none remain, while rejection or a network failure saves the entry back and shows a
     * message.
     */
    private void uploadOfflineFactor(final HashMap<String, String> hashMap, final String key) {
        Call<BaseResponse<Long>> call = ApiClient.getInstance().addInvoiceByDetail(hashMap);
        call.enqueue(new Callback<BaseResponse<Long>>() {
            @Override
            public void onResponse(Call<BaseResponse<Long>> call, Response<BaseResponse<Long>> response) {
                try {
                    if (response.body().getDone()) {
                        offlineFactors.remove(key);
                        if (offlineFactors.size() == 0) {
                            submitOfflineFactor.setVisibility(View.GONE);
                        }

                    } else {
                        HashMap<String, HashMap<String, String>> map = new HashMap<>();
                        map.put(key, hashMap);
                        offlineStorage.saveFactor(MainActivity.this, map);
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Long>> call, Throwable t) {
                try {
                    HashMap<String, HashMap<String, String>> map = new HashMap<>();

                    map.put(key, hashMap);
                    offlineStorage.saveFactor(MainActivity.this, map);
                    MessageUtils.showMessage(MainActivity.this, "اشکال در ارتباط با سرور");
                } catch (
                        Exception e)

                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the login account for a person just registered. The user is named "first last" from
     * the stored fields and gets the server-issued username, the mobile number, the person row id,
     * sex as an integer and the stored header as ticket, plus one user-role linking organizationId
     * to a fixed role id. The offline flag picks the ending: interactive runs select the person
     * and close the loader, while replays remove offlineKey from offlineUsers and store the
     * customer again on any failure.
     */
    private void createUserAccount(final String username, final String personId, final boolean offline, final String offlineKey, final HashMap<String, String> customer) {
        final MasterUserDTO masterUser = new MasterUserDTO();
        PersonDTO person = new PersonDTO();
        person.setRowId(Long.valueOf(personId));
        // Integer.valueOf needs sex to be "0" or "1"; onSubmitClicked refuses to submit without a
        // sex, and replayed entries carry the value saved at creation.
        final UserDTO user = new UserDTO(customer.get("firstName") + " " + customer.get("lastName"), username, customer.get("mobileNumber"), person, Integer.valueOf(customer.get("sex")));
        user.setTicket(PreferenceHelper.getHeader(this));
        UserRoleDTO userRole = new UserRoleDTO();

        OrganizationDTO organization = new OrganizationDTO();
        organization.setRowId(Long.valueOf(organizationId));
        RoleDTO role = new RoleDTO();
        role.setRowId(10003L);
        userRole.setOrganization(organization);
        userRole.setRole(role);
        List<UserRoleDTO> dtos = new ArrayList<>();
        dtos.add(userRole);
        masterUser.setUser(user);
        masterUser.setListChild(dtos);

        Call<BaseResponse<Long>> call = ApiClient.getInstance().saveManyToManyUser(masterUser);
        call.enqueue(new Callback<BaseResponse<Long>>() {
            @Override
            public void onResponse(Call<BaseResponse<Long>> call, Response<BaseResponse<Long>> response) {
                try {
                    if (response.body().getDone()) {
                        if (!offline) {
                            MessageUtils.showMessage(MainActivity.this, "کاربر با موفقیت ثبت شد. می توانید برای کاربر فاکتور ثبت کنید.");
                            // Selecting the new person lets the invoice flow run for them straight
                            // away.
                            MainActivity.this.personId = personId;
                        } else {
                            offlineUsers.remove(offlineKey);
                            if (offlineUsers.size() == 0) {
                                submitOfflineUser.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (offline) keepOfflineUser(offlineKey, customer);
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                    // Replays never open a loader, so only the interactive path closes it here.
                    if (!offline)
                        loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Long>> call, Throwable t) {
                try {
                    if (offline) keepOfflineUser(offlineKey, customer);
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the invoice date picker at today. When that dialog goes away without a cancel, it
     * opens the time picker at the current hour and minute in 24-hour mode, and the chosen values
     * arrive in onDateSet and onTimeSet. A cancel is followed by a dismiss, so the flag set on
     * cancel is already visible when the dismiss listener checks it. This picker takes the
     * platform fragment manager, not the support one.
     */
    public void showFactorDatePicker() {
        final PersianCalendar now = new PersianCalendar();

        final DatePickerDialog datepickerdialog = DatePickerDialog.newInstance(MainActivity.this,
                now.getPersianYear(),
                now.getPersianMonth(),
                now.getPersianDay()
        );

        datepickerdialog.show(getFragmentManager(), "DatepickerdialogStart");
        datepickerdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.e("awd", "adawd");
                datePickerCancelled = true;
            }
        });
        datepickerdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!datePickerCancelled) {
                    TimePickerDialog timePicker = TimePickerDialog.newInstance(MainActivity.this, now.getTime().getHours(), now.getTime().getMinutes(), true);
                    timePicker.show(getFragmentManager(), "TimepickerdialogStart");
                }
                datePickerCancelled = false;
            }
        });
    }


    /**
     * Mirrors the invite section visibility set through the settings dialog.
     */
    Boolean inviteEnabled = true;

    /**
     * Implemented by SettingClickListener; receives the card and invite visibility chosen in the
     * settings dialog.
     */
    interface SettingsDialogListener {
        void applyVisibility(Boolean card, Boolean invite);
    }

    /**
     * Implemented by SendFactorClickListener; receives the password typed in the password dialog.
     */
    interface PasswordDialogListener {
        void verifyPassword(String password);
    }

    /**
     * Checks whether an invoice with this number was already recorded for the event organization
     * and event type, and stops with a message if any result comes back. Otherwise it re-reads
     * both card numbers and picks a path. creditAmount "0" records the invoice directly; any other
     * amount pays first with the gift card if one is typed, otherwise with the member card, and
     * submitTransaction follows a successful payment. For example, creditAmount "7500" with no
     * gift number and a full card number goes through submitFactorWithCard. The loader opened here
     * stays up across the chain.
     */
    final void submitFactor() {
        loaderDialog = DialogFactory.showMessage(getSupportFragmentManager(), R.string.loader);
        HashMap<String, String> hashMap = new HashMap<>(4);
        hashMap.put("organizationId", eventOrganizationId);
        hashMap.put("eventTypeId", eventTypeId);
        hashMap.put("sourceDbId", enteredFactorNumber);
        Call<BaseResponse<List<VwEventTransactionDTO>>> call = ApiClient.getInstance().findDuplicateTransaction(hashMap);
        call.enqueue(new Callback<BaseResponse<List<VwEventTransactionDTO>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<VwEventTransactionDTO>>> call, Response<BaseResponse<List<VwEventTransactionDTO>>> response) {
                try {
                    if (response.body().getDone()) {
                        if (response.body().getResultCountAll() > 0) {
                            loaderDialog.dismiss();
                            MessageUtils.showMessage(MainActivity.this, "فاکتور قبلا ثبت شده است.");
                        } else {
                            readCardNumber();
                            readGiftNumber();
                            if (!creditAmount.equals("0")) {
                                if (!TextUtils.isEmpty(giftCardNumber)) {
                                    submitFactorWithGift();
                                } else if (!TextUtils.isEmpty(ccardNumber)) {
                                    submitFactorWithCard();
                                } else {
                                    MessageUtils.showMessage(MainActivity.this, "");
                                }
                            } else {
                                submitTransaction();
                            }
                        }
                    } else {
                        loaderDialog.dismiss();
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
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
     * Pays the credit part from the gift card with personId and personSourceDbId left empty; only
     * a successful payment goes on to record the invoice. A rejection shows the server message,
     * and a network failure closes the loader without storing anything.
     */
    private void submitFactorWithGift() {
        HashMap<String, String> hashMap = new HashMap<String, String>(10);
        hashMap.put("posSerial", PreferenceHelper.getSerial(MainActivity.this));
        hashMap.put("ccardNumber", ccardNumber);
        hashMap.put("sourceDbId", enteredFactorNumber);
        hashMap.put("issueDate", issueDate);
        hashMap.put("issueTime", issueTime);
        hashMap.put("creditDetail", creditDetailJson);
        hashMap.put("personSourceDbId", "");
        hashMap.put("personId", "");
        hashMap.put("giftCardNumber", giftCardNumber);

        Call<BaseResponse<Long>> call = ApiClient.getInstance().payInvoiceByGiftCredit(hashMap);
        call.enqueue(new Callback<BaseResponse<Long>>() {
            @Override
            public void onResponse(Call<BaseResponse<Long>> call, Response<BaseResponse<Long>> response) {
                try {
                    if (response.body().getDone()) {
                        submitTransaction();

                    } else {
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        loaderDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Long>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Pays the credit part from the selected customer's card, then records the invoice on success.
     * A network failure stores the request under the mobile number through saveFactorCredit and
     * shows the connection message.
     */
    private void submitFactorWithCard() {
        final HashMap<String, String> hashMap = new HashMap<String, String>(8);
        hashMap.put("posSerial", PreferenceHelper.getSerial(MainActivity.this));
        hashMap.put("ccardNumber", ccardNumber);
        hashMap.put("sourceDbId", enteredFactorNumber);
        hashMap.put("issueDate", issueDate);
        hashMap.put("issueTime", issueTime);
        hashMap.put("creditDetail", creditDetailJson);
        hashMap.put("personId", personId);
        Call<BaseResponse<Long>> call = ApiClient.getInstance().payInvoiceByCredit(hashMap);
        call.enqueue(new Callback<BaseResponse<Long>>() {
            @Override
            public void onResponse(Call<BaseResponse<Long>> call, Response<BaseResponse<Long>> response) {
                try {
                    if (response.body().getDone()) {
                        submitTransaction();

                    } else {
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        loaderDialog.dismiss();
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }

                } catch (Exception e) {
                    // Retrofit gives a null body for a non-2xx reply, so handling of such a reply
                    // ends here; an HTTP 500 then gets the connection message, and other codes
                    // show nothing.
                    if (loaderDialog != null)
                        loaderDialog.dismiss();
                    if (response.code() == 500) {
                        MessageUtils.showMessage(MainActivity.this, "اشکال در ارتباط با سرور");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Long>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                    HashMap<String, HashMap<String, String>> map = new HashMap<>();

                    map.put(mobileNumber, hashMap);
                    offlineStorage.saveFactorCredit(MainActivity.this, map);
                    MessageUtils.showMessage(MainActivity.this, "اشکال در ارتباط با سرور");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Records the invoice with the full price as both total and event amount, zero discount and
     * tax, and the credit portion in creditAmount. On success it clears the invoice fields, the
     * customer form and the credit list; on a network failure it stores the invoice for replay
     * only when no credit was used.
     */
    private void submitTransaction() {
        // In a chain from submitFactor the loader is already set and is reused.
        if (loaderDialog == null)
            loaderDialog = DialogFactory.showMessage(getSupportFragmentManager(), R.string.loader);
        final HashMap<String, String> hashMap = new HashMap<>(20);
        hashMap.put("ccardNumber", ccardNumber);
        hashMap.put("organizationId", eventOrganizationId);
        hashMap.put("eventTypeId", eventTypeId);
        hashMap.put("personId", personId);
        hashMap.put("personSourceDbId", "");
        hashMap.put("totalPrice", factorPrice);
        hashMap.put("discount", "0");
        hashMap.put("tax", "0");
        hashMap.put("eventAmount", factorPrice);
        hashMap.put("creditAmount", creditAmount);
        hashMap.put("issueDate", issueDate);
        hashMap.put("issueTime", issueTime);
        hashMap.put("details", "");
        hashMap.put("description", "");
        hashMap.put("referenceId", "");
        hashMap.put("sourceDbReferenceId", "");
        hashMap.put("organizationCashId", "");
        hashMap.put("sourceDbId", enteredFactorNumber);
        hashMap.put("posSerial", PreferenceHelper.getSerial(this));
        Call<BaseResponse<Long>> call = ApiClient.getInstance().addInvoiceByDetail(hashMap);
        call.enqueue(new Callback<BaseResponse<Long>>() {
            @Override
            public void onResponse(Call<BaseResponse<Long>> call, Response<BaseResponse<Long>> response) {
                try {
                    if (response.body().getDone()) {
                        MessageUtils.showMessage(MainActivity.this, "تراکنش با موفقیت انجام شد.");
                        factorNumber.setText("");
                        priceFactor.setText("");
                        clearForm();
                        if (creditAdapter != null)
                            creditAdapter.clear();
                        list.setVisibility(View.GONE);
                    } else {
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Long>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                    // An invoice with credit reaches this call only after its payment call
                    // succeeded, and it is not stored here; cash-only invoices are stored under
                    // their invoice number.
                    if (creditAmount.equals("0")) {
                        HashMap<String, HashMap<String, String>> map = new HashMap<>();

                        map.put(enteredFactorNumber, hashMap);
                        offlineStorage.saveFactor(MainActivity.this, map);
                    }
                    MessageUtils.showMessage(MainActivity.this, "اشکال در ارتباط با سرور");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches balances for the current card and person. On success a new adapter replaces the old
     * one, and the list height becomes row_h times the item count, so with a row_h of 48 px three
     * balances give 144 px. It closes the loader left open by the lookup that called it.
     */
    private void loadCreditBalances() {
        HashMap<String, String> hashMap = new HashMap<String, String>(4);
        hashMap.put("ccardNumber", ccardNumber);
        hashMap.put("personId", personId);
        hashMap.put("posSerial", PreferenceHelper.getSerial(this));
        Call<BaseResponse<List<CreditBalance>>> call = ApiClient.getInstance().getCreditBalance(hashMap);
        call.enqueue(new Callback<BaseResponse<List<CreditBalance>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<CreditBalance>>> call, Response<BaseResponse<List<CreditBalance>>> response) {
                try {
                    if (response.body().getDone()) {
                        list.setVisibility(View.VISIBLE);
                        creditAdapter = new CreditBalanceAdapter(response.body().getResult());
                        list.setAdapter(creditAdapter);
                        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.row_h) * (creditAdapter.getItemCount());
                        list.setLayoutParams(layoutParams);

                    } else {
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<CreditBalance>>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                    MessageUtils.showMessage(MainActivity.this, "اشکال در ارتباط با سرور");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Looks up the person holding ccardNumber, fills the form, ccardPassword and personId from the
     * result, then disables search until clearForm. Sex equal to PersonDTO.MALE checks male, and
     * any other value checks female. The loader stays open into loadGiftBalances when a gift
     * number was read, otherwise into loadCreditBalances, and that call closes it. A returned card
     * number shorter than sixteen characters throws; the catch closes the loader with the form
     * partly filled.
     */
    private void fetchCardInfo() {
        loaderDialog = DialogFactory.showMessage(getSupportFragmentManager(), R.string.loader);
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ccardNumber", ccardNumber);
        hashMap.put("organizationId", organizationId);
        Call<BaseResponse<CcardPerson>> call = ApiClient.getInstance().findPersonByCcardNo(hashMap);
        call.enqueue(new Callback<BaseResponse<CcardPerson>>() {
            @Override
            public void onResponse(Call<BaseResponse<CcardPerson>> call, Response<BaseResponse<CcardPerson>> response) {
                try {
                    if (response.body().getDone()) {
                        personId = String.valueOf(response.body().getResult().getPersonId());
                        mobile.setText(response.body().getResult().getMobileNumber());
                        name.setText(response.body().getResult().getFirstName());
                        family.setText(response.body().getResult().getLastName());
                        ccardNumber = response.body().getResult().getCcardNumber();
                        firstNumber.setText(ccardNumber.substring(0, 4));
                        secondNumber.setText(ccardNumber.substring(4, 8));
                        thirdNumber.setText(ccardNumber.substring(8, 12));
                        fourthNumber.setText(ccardNumber.substring(12, 16));
                        ccardPassword = response.body().getResult().getCcardPassword();
                        birthDateTxt.setText(response.body().getResult().getBirthDate());
                        birthDate = response.body().getResult().getBirthDate();
                        search.setEnabled(false);
                        if (response.body().getResult().getSex().intValue() == PersonDTO.MALE)
                            radioMale.setChecked(true);
                        else
                            radioFemale.setChecked(true);
                        if (!TextUtils.isEmpty(giftCardNumber)) {
                            loadGiftBalances();
                        } else
                            loadCreditBalances();

                    } else {
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        loaderDialog.dismiss();
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                } catch (Exception e) {
                    if (loaderDialog != null)
                        loaderDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CcardPerson>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                    MessageUtils.showMessage(MainActivity.this, "اشکال در ارتباط با سرور");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds ccardNumber from the four fields. All four must be non-empty, but their lengths are
     * not checked, so "1234", "5678", "9012", "3456" give "1234567890123456", while an empty third
     * field gives "". Callers run it before reading ccardNumber, and it replaces any value set by
     * a scan or lookup.
     */
    final void readCardNumber() {
        ccardNumber = "";
        secondSegment = "";
        thirdSegment = "";
        fourthSegment = "";
        firstSegment = "";
        if (!TextUtils.isEmpty(firstNumber.getText().toString())) {
            firstSegment = firstNumber.getText().toString();
        }
        if (!TextUtils.isEmpty(secondNumber.getText().toString())) {
            secondSegment = secondNumber.getText().toString();
        }
        if (!TextUtils.isEmpty(thirdNumber.getText().toString())) {
            thirdSegment = thirdNumber.getText().toString();
        }
        if (!TextUtils.isEmpty(fourthNumber.getText().toString())) {
            fourthSegment = fourthNumber.getText().toString();
        }
        if (!TextUtils.isEmpty(firstSegment) && !TextUtils.isEmpty(secondSegment)
                && !TextUtils.isEmpty(thirdSegment) && !TextUtils.isEmpty(fourthSegment)) {
            ccardNumber = firstSegment + secondSegment + thirdSegment + fourthSegment;
        }
    }

    /**
     * Same all-or-nothing rule, building giftCardNumber from the four gift fields.
     */
    private void readGiftNumber() {
        giftCardNumber = "";
        secondGiftSegment = "";
        thirdGiftSegment = "";
        fourthGiftSegment = "";
        firstGiftSegment = "";
        if (!TextUtils.isEmpty(firstNumberGift.getText().toString())) {
            firstGiftSegment = firstNumberGift.getText().toString();
        }
        if (!TextUtils.isEmpty(secondNumberGift.getText().toString())) {
            secondGiftSegment = secondNumberGift.getText().toString();
        }
        if (!TextUtils.isEmpty(thirdNumberGift.getText().toString())) {
            thirdGiftSegment = thirdNumberGift.getText().toString();
        }
        if (!TextUtils.isEmpty(fourthNumberGift.getText().toString())) {
            fourthGiftSegment = fourthNumberGift.getText().toString();
        }
        if (!TextUtils.isEmpty(firstGiftSegment) && !TextUtils.isEmpty(secondGiftSegment)
                && !TextUtils.isEmpty(thirdGiftSegment) && !TextUtils.isEmpty(fourthGiftSegment)) {
            giftCardNumber = firstGiftSegment + secondGiftSegment + thirdGiftSegment + fourthGiftSegment;
        }
    }

    /**
     * Looks up people by mobile number and uses only the first result; an empty list throws inside
     * the handler, whose catch closes the loader. Otherwise it fills the form as fetchCardInfo
     * does and goes on to gift or card balances, which close the loader.
     */
    private void searchByMobile() {
        loaderDialog = DialogFactory.showMessage(getSupportFragmentManager(), R.string.loader);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobileNumber", mobileNumber);
        hashMap.put("organizationId", organizationId);
        Call<BaseResponse<List<CcardPerson>>> call = ApiClient.getInstance().findPersonByMobileNo(hashMap);
        call.enqueue(new Callback<BaseResponse<List<CcardPerson>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<CcardPerson>>> call, Response<BaseResponse<List<CcardPerson>>> response) {
                try {
                    if (response.body().getDone()) {
                        personId = String.valueOf(response.body().getResult().get(0).getPersonId());
                        mobile.setText(response.body().getResult().get(0).getMobileNumber());
                        name.setText(response.body().getResult().get(0).getFirstName());
                        family.setText(response.body().getResult().get(0).getLastName());
                        ccardNumber = response.body().getResult().get(0).getCcardNumber();
                        firstNumber.setText(ccardNumber.substring(0, 4));
                        secondNumber.setText(ccardNumber.substring(4, 8));
                        thirdNumber.setText(ccardNumber.substring(8, 12));
                        fourthNumber.setText(ccardNumber.substring(12, 16));
                        birthDateTxt.setText(response.body().getResult().get(0).getBirthDate());
                        birthDate = response.body().getResult().get(0).getBirthDate();
                        ccardPassword = response.body().getResult().get(0).getCcardPassword();
                        search.setEnabled(false);
                        if (response.body().getResult().get(0).getSex().intValue() == PersonDTO.MALE)
                            radioMale.setChecked(true);
                        else
                            radioFemale.setChecked(true);
                        if (!TextUtils.isEmpty(giftCardNumber)) {
                            loadGiftBalances();
                        } else
                            loadCreditBalances();

                    } else {
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        loaderDialog.dismiss();
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                } catch (Exception e) {
                    if (loaderDialog != null)
                        loaderDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<CcardPerson>>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                    MessageUtils.showMessage(MainActivity.this, "اشکال در ارتباط با سرور");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches balances for the gift card read earlier and shows them with the same row_h sizing as
     * loadCreditBalances; a network failure only closes the loader.
     */
    private void loadGiftBalances() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("giftCardNumber", giftCardNumber);
        hashMap.put("posSerial", PreferenceHelper.getSerial(this));
        Call<BaseResponse<List<CreditBalance>>> call = ApiClient.getInstance().getGiftCreditBalance(hashMap);
        call.enqueue(new Callback<BaseResponse<List<CreditBalance>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<CreditBalance>>> call, Response<BaseResponse<List<CreditBalance>>> response) {
                try {
                    if (response.body().getDone()) {
                        list.setVisibility(View.VISIBLE);
                        creditAdapter = new CreditBalanceAdapter(response.body().getResult());
                        list.setAdapter(creditAdapter);
                        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.row_h) * (creditAdapter.getItemCount());
                        list.setLayoutParams(layoutParams);
                    } else {
                        MessageUtils.showMessage(MainActivity.this, response.body().getErrorDesc());
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(MainActivity.this);
                        }
                    }
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<CreditBalance>>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * monthOfYear from the picker is zero-based, so one is added, and day and month are padded to
     * two digits: monthOfYear 4 and dayOfMonth 7 end in /05/07. The display shows just the date
     * until onTimeSet adds the time.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = (dayOfMonth > 0 && dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        String month = (monthOfYear + 1 > 0 && monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);

        issueDate = year + "/" + month + "/" + day;
        dateFactor.setText(issueDate);
    }

    /**
     * Hour and minute are padded and seconds fixed at 00, so 9 and 5 give 09:05:00, shown after
     * issueDate and a dash.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String hour = (hourOfDay >= 0 && hourOfDay < 10) ? "0" + hourOfDay : String.valueOf(hourOfDay);
        String min = (minute >= 0 && minute < 10) ? "0" + minute : String.valueOf(minute);
        issueTime = hour + ":" + min + ":00";
        dateFactor.setText(issueDate + "-" + issueTime);
    }

}
