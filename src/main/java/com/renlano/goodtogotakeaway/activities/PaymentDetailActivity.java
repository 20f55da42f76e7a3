/*
 * Checkout screen where the customer picks pickup or delivery, a branch or suburb, a time slot, a
 * promo code and loyalty use, and then moves on to PaymentModeActivity. Every change edits the one
 * shared payDetailRequest and starts a PaymentDetailsTask; only the newest task's reply is used,
 * and if it succeeds it becomes payDetail and is drawn by fillInfo. GetTradingHoursTask loads the
 * server's date and today's open-close ranges, and showTime checks each picked slot against them
 * to set isTradingVerified. The pay button reads isTradingVerified, the spinner choice and, for
 * delivery, the parsed net amount and the address fetched on each resume, then copies the form
 * state onto payDetail. Background work runs as AsyncTasks on the thread pool, so replies can
 * arrive in any order.
 */
package com.renlano.goodtogotakeaway.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.BranchInfo;
import com.renlano.goodtogotakeaway.model.CAddress;
import com.renlano.goodtogotakeaway.model.Location;
import com.renlano.goodtogotakeaway.model.PaymentDetail;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.Trading;
import com.renlano.goodtogotakeaway.model.TradingDay;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentDetailActivity extends AppCompatActivity {
    /**
     * Step in minutes used by showTime's rounding; the half-hour slots from displayTimeSlots are
     * already multiples of it, so rounding leaves them unchanged.
     */
    private final int TIME_PICKER_INTERVAL = 5;
    /**
     * The single request object that every listener mutates and hands to each PaymentDetailsTask;
     * onCreate gives it delivery option "1", an empty promo and loyalty "0" as starting values.
     */
    PaymentDetail payDetailRequest = new PaymentDetail();
    /**
     * Latest reply that passed both 200 checks; it stays null until the first one arrives, and the
     * pay button writes the form fields onto it before passing it on.
     */
    PaymentDetail payDetail;
    /**
     * Set by each PaymentDetailsTask constructor, so it always names the task started last;
     * onPostExecute compares against it to discard older replies.
     */
    private PaymentDetailsTask latestDetailsTask;
    List<TradingDay> tradingDayList = new ArrayList<>();
    /**
     * Becomes true only when showTime finds the chosen slot inside one of today's ranges for the
     * current mode; mode switches and showTradingTimeLable set it back to false, so a time must be
     * picked again.
     */
    boolean isTradingVerified = false;
    /**
     * Server messages about loyalty or promo that fillInfo collects across replies; they stay
     * queued until the alert's Ok clears them.
     */
    ArrayList<String> messages = new ArrayList<>();
    Spinner spnLocation, spnBranch;
    TextView txtTimePick, txtTimeSelect;
    Button btnPay;
    CAddress cAddress;
    /**
     * Net amount parsed from the reply by fillInfo; null until a parse succeeds, and it keeps the
     * last good value when a later parse fails.
     */
    Float Netfloat;
    private DatePicker datePicker1;
    private TimePicker timePicker1;
    private boolean mIgnoreEvent = false;
    private List<BranchInfo> branches = new ArrayList<>();
    private List<Location> suburbs = new ArrayList<>();
    /**
     * Holds the device's current date until GetTradingHoursTask sets it to the server's date; its
     * day of week decides which day's hours are loaded and labelled.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * AM or PM, chosen by showTime when it rebuilds the picked time.
     */
    private String format = "";
    /**
     * Server date as "dd-MM-yyyy"; GetTradingHoursTask splits it and showTime puts it before each
     * time so both sides of a comparison fall on the same day. It is empty until that task
     * succeeds, and while empty every time check fails to parse.
     */
    private String currentDateServer = "";
    /**
     * Today's delivery ranges, each "open - close", built by joining the server's open and close
     * lists at the same index.
     */
    private ArrayList<String> d_open_closeHourList = new ArrayList<>();
    /**
     * Today's pickup ranges, in the same form as the delivery list.
     */
    private ArrayList<String> p_open_closeHourList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // These fields identify the restaurant and customer; the mode, location, loyalty flag and
        // promo set below are the parts the user changes on this screen.
        payDetailRequest.setRestoId(PrefManager.getRestroId());
        payDetailRequest.setCustId(PrefManager.getCustUserInfo().getUserId());
        payDetailRequest.setLocationId("");
        payDetailRequest.setDeliveryOption("1"); // 0 - Pickup, 1 - Delivery
        payDetailRequest.setIsUsedLoylity("0"); // 0 - No, 1 - Yes
        payDetailRequest.setPromoCode("");
        spnLocation = (Spinner) findViewById(R.id.spnLocation);
        spnBranch = (Spinner) findViewById(R.id.spnBranch);
        final LinearLayout llPickup = (LinearLayout) findViewById(R.id.llPickup);
        final LinearLayout llDelivery = (LinearLayout) findViewById(R.id.llDelivery);
        final RadioButton radioPickup = (RadioButton) findViewById(R.id.radioPickup);
        final RadioButton radioDelivery = (RadioButton) findViewById(R.id.radioDelivery);
        // Switching to pickup clears the location and the time, because branch IDs and pickup
        // hours differ from suburbs and delivery hours; a time must be picked again before paying.
        radioPickup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llPickup.setVisibility(View.VISIBLE);
                    llDelivery.setVisibility(View.GONE);
                    // The option must be set before showTradingTimeLable runs, since that method
                    // chooses the pickup or delivery hour list from this field.
                    payDetailRequest.setDeliveryOption("0");
                    payDetailRequest.setLocationId("");
                    txtTimePick.setText("Select Time");
                    isTradingVerified = false;
                    // Redraws the branch spinner from the branches already held, which puts it
                    // back on the placeholder row; GetBranchListTask redraws it again when fresh
                    // branches arrive.
                    loadBranchSpinnerData();
                    if (Utilities.showInternetAlert(PaymentDetailActivity.this)) {
                        new GetBranchListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                        // Starts a new price request with an empty location; as the newest task,
                        // its reply replaces any older one still in flight.
                        new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    // Day number from calendar, which is the server date once GetTradingHoursTask
                    // has run; the label then shows that day's hours for the new mode.
                    int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
                    showTradingTimeLable(dayNum);
                }
            }
        });

        // Mirrors the pickup listener for delivery and fetches suburbs instead of branches; the
        // suburb spinner is rebuilt only when GetSuburbTask succeeds.
        radioDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llPickup.setVisibility(View.GONE);
                    llDelivery.setVisibility(View.VISIBLE);
                    payDetailRequest.setDeliveryOption("1");
                    payDetailRequest.setLocationId("");
                    txtTimePick.setText("Select Time");
                    isTradingVerified = false;
                    if (Utilities.showInternetAlert(PaymentDetailActivity.this)) {
                        new GetSuburbTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                        new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
                    showTradingTimeLable(dayNum);
                }
            }
        });

        CheckBox chkLoylty = (CheckBox) findViewById(R.id.chkLoyalty);
        // Each tick or untick sends the whole current request again; the reply decides whether a
        // discount applies, and fillInfo shows it.
        chkLoylty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payDetailRequest.setIsUsedLoylity("1");
                } else {
                    payDetailRequest.setIsUsedLoylity("0");
                }

                if (Utilities.showInternetAlert(PaymentDetailActivity.this)) {
                    new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                }
            }
        });

        // onResume refetches the address, so an address added on that screen shows here on return.
        TextView btnAddAddress = (TextView) findViewById(R.id.btnAddAddress);
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DeliveryAddressActivity.class);
                startActivity(i);
            }
        });

        txtTimePick = (TextView) findViewById(R.id.txtTimePick);
        txtTimePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both modes open the same half-hour slot list; the mode matters only later, when
                // showTime checks the slot against that mode's hours.
                if (radioDelivery.isChecked()) {
                    displayTimeSlots(view);
                } else {
                    displayTimeSlots(view);
                }
            }
        });

        TextView txtPromo = (TextView) findViewById(R.id.txtPromo);
        txtPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPromoDialog();
            }
        });

        // Only displays today's ranges for the current mode; the row chosen there changes this
        // label's text and does not set isTradingVerified.
        txtTimeSelect = (TextView) findViewById(R.id.txtTimeSelect);
        txtTimeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioDelivery.isChecked()) {
                    showTradeTimeDialog("Delivery Trading Hours", "1");
                } else {
                    showTradeTimeDialog("Pickup Trading Hours", "0");
                }
            }
        });

        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the current form state onto the latest server-built payDetail before
                // passing it on. The delivery path also sets the address. Pickup waits for payDetail.
                if (radioDelivery.isChecked()) {
                    if (isTradingVerified) {
                        // Row 0 is the placeholder, so any other row means a suburb was chosen and
                        // its ID is already in payDetailRequest.
                        if (spnLocation.getSelectedItemPosition() != 0) {
                            // 20 is the minimum net amount for delivery, matching the message in
                            // ShowDialog. Pickup orders have no minimum. Without a net amount yet
                            // the order is refused the same way.
                            if (Netfloat != null && Netfloat >= 20) {
                                if (cAddress != null) {
                                    EditText edtComments = (EditText) findViewById(R.id.edtComments);
                                    payDetail.setComment(edtComments.getText().toString().trim());
                                    payDetail.setAddressId(cAddress.getAddressId());
                                    payDetail.setLocationId(payDetailRequest.getLocationId());
                                    payDetail.setDeliveryOption(payDetailRequest.getDeliveryOption());
                                    payDetail.setIsUsedLoylity(payDetailRequest.getIsUsedLoylity());
                                    payDetail.setPromoCode(payDetailRequest.getPromoCode());
                                    payDetail.setDeliveryTime(txtTimePick.getText().toString());
                                    Intent i = new Intent(getApplicationContext(), PaymentModeActivity.class);
                                    i.putExtra("PAYMENT", payDetail);
                                    startActivity(i);
                                } else {
                                    Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), "Add Delivery Address", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                ShowDialog();
                            }
                        } else {
                            Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), "Select Suburb", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), "Trading hours not valid. Select valid Time", Toast.LENGTH_LONG).show();
                    }
                } else if (radioPickup.isChecked() && payDetail != null) {
                    if (isTradingVerified) {
                        // Unlike delivery, pickup has no minimum amount and needs no address; it
                        // needs only a branch and a verified time.
                        if (spnBranch.getSelectedItemPosition() != 0) {
                            EditText edtComments = (EditText) findViewById(R.id.edtComments);
                            payDetail.setComment(edtComments.getText().toString().trim());
                            // The branch ID went into the request's location field when the branch
                            // was picked, so the branch travels as the location ID.
                            payDetail.setLocationId(payDetailRequest.getLocationId());
                            payDetail.setDeliveryOption(payDetailRequest.getDeliveryOption());
                            payDetail.setIsUsedLoylity(payDetailRequest.getIsUsedLoylity());
                            payDetail.setPromoCode(payDetailRequest.getPromoCode());
                            payDetail.setDeliveryTime(txtTimePick.getText().toString());
                            Intent i = new Intent(getApplicationContext(), PaymentModeActivity.class);
                            i.putExtra("PAYMENT", payDetail);
                            startActivity(i);
                        } else {
                            Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), "Select Branch", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), "Trading hours not valid. Select valid Time", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Rows are offset by one because row 0 is the placeholder; loadSuburbSpinnerData sorts
        // suburbs in place before building rows, so position - 1 indexes the sorted list. Position
        // 0 is ignored, so picking the placeholder leaves the previous location ID in the request.
        spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    Location location = suburbs.get(position - 1);
                    spnLocation.setTag(location);
                    payDetailRequest.setLocationId(location.getLocation_id());
                    if (Utilities.showInternetAlert(PaymentDetailActivity.this)) {
                        new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Uses the same offset rule as the suburb spinner; the chosen branch ID is stored as the
        // request's location ID.
        spnBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    BranchInfo branchInfo = branches.get(position - 1);
                    spnBranch.setTag(branchInfo);
                    payDetailRequest.setLocationId(branchInfo.getBranchId());
                    if (Utilities.showInternetAlert(PaymentDetailActivity.this)) {
                        new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Builds the suburb spinner with only the placeholder row, so it has an adapter before any
        // data arrives.
        loadSuburbSpinnerData();

        // These three tasks run in parallel and can finish in any order; a time check made before
        // GetTradingHoursTask succeeds finds no date or ranges and fails.
        if (Utilities.showInternetAlert(PaymentDetailActivity.this)) {
            new GetTradingHoursTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            new GetSuburbTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from
        // DeliveryAddressActivity picks up a new address.
        if (Utilities.showInternetAlert(PaymentDetailActivity.this)) {
            new GetAddressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The field is sorted in place, so the list's order matches the spinner rows after the
     * placeholder; the selection listener relies on this to map a position to a suburb. An empty
     * list gives a spinner with only the placeholder.
     */
    private void loadSuburbSpinnerData() {
        Collections.sort(suburbs, new Comparator<Location>() {
            @Override
            public int compare(Location o1, Location o2) {
                return o1.getLocation_name().compareTo(o2.getLocation_name());
            }
        });
        // One extra slot holds the placeholder at index 0; for example, three suburbs give four
        // rows, and suburb k (from 0) sits at row k + 1.
        String[] strArray = new String[suburbs.size() + 1];
        strArray[0] = "- Select Suburb -";
        int i = 1;
        for (Location location : suburbs) {
            strArray[i] = location.getLocation_name();
            i++;
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, strArray);
        if (spnLocation != null) {
            spnLocation.setAdapter(spinnerArrayAdapter);
        }
    }

    /**
     * Same scheme as loadSuburbSpinnerData, applied to branches sorted by name.
     */
    private void loadBranchSpinnerData() {
        Collections.sort(branches, new Comparator<BranchInfo>() {
            @Override
            public int compare(BranchInfo o1, BranchInfo o2) {
                return o1.getBranchName().compareTo(o2.getBranchName());
            }
        });
        String[] strArray = new String[branches.size() + 1];
        strArray[0] = "- Select Branch -";
        int i = 1;
        for (BranchInfo location : branches) {
            strArray[i] = location.getBranchName();
            i++;
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, strArray);
        if (spnBranch != null) {
            spnBranch.setAdapter(spinnerArrayAdapter);
        }
    }

    /**
     * Fetches the restaurant's branches off the main thread and redraws the branch spinner; on any
     * response code other than 200 the spinner keeps its old rows.
     */
    private class GetBranchListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(PaymentDetailActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            ResponseObject responseObject = WebServiceHelper.getBranchs(PrefManager.getRestroId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (null != dialog) {
                dialog.hide();
            }
            // The field is replaced before the spinner is rebuilt, so the rows and the list that
            // the listener indexes always come from the same data.
            if (responseObject.getResponseCode() == 200) {
                branches = (List<BranchInfo>) responseObject.getObjectList();
                loadBranchSpinnerData();
            }
        }
    }

    /**
     * Suburb counterpart of GetBranchListTask, feeding the delivery spinner.
     */
    private class GetSuburbTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(PaymentDetailActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            ResponseObject responseObject = WebServiceHelper.getSuburbList(PrefManager.getRestroId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (null != dialog) {
                dialog.hide();
            }
            if (responseObject.getResponseCode() == 200) {
                suburbs = (List<Location>) responseObject.getObjectList();
                loadSuburbSpinnerData();
            }
        }
    }

    /**
     * A code goes into the request only when it is longer than two characters after trimming; for
     * example, "AB" is refused and "AB1" is sent. The reply decides validity, and a rejection
     * comes back as a promo message that showAlert displays.
     */
    public void showPromoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.promocode_dialog);
        dialog.setTitle("Promo Code");
        dialog.setCanceledOnTouchOutside(false);
        final EditText edtPromoCode = (EditText) dialog.findViewById(R.id.edtPromoCode);
        Button btbApply = (Button) dialog.findViewById(R.id.btnApplyPromo);
        btbApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtPromoCode.getText().toString().trim().length() > 2) {
                    payDetailRequest.setPromoCode(edtPromoCode.getText().toString().trim());
                    if (Utilities.showInternetAlert(PaymentDetailActivity.this)) {
                        new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    dialog.dismiss();
                } else {
                    edtPromoCode.setError("not valid !");
                    Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), "Enter valid promo code !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * dOption "1" shows the delivery ranges and any other value the pickup ranges; the two
     * branches differ only in which list they read.
     */
    public void showTradeTimeDialog(String ttl, String dOption) {
        if (dOption.equalsIgnoreCase("1")) {
            // Copies the ranges into an array because the single-choice list takes a String array;
            // an empty list, meaning closed, gives an empty dialog.
            final String[] tradingTimeArray = new String[d_open_closeHourList.size()];
            int i = 0;
            for (String d : d_open_closeHourList) {
                tradingTimeArray[i] = d;
                i++;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ttl).setSingleChoiceItems(tradingTimeArray, 0, null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The checked row comes from the list view, which starts on row 0 as
                            // passed to setSingleChoiceItems. With no ranges (closed) nothing is set.
                            int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            if (tradingTimeArray.length > 0) {
                                txtTimeSelect.setText(tradingTimeArray[selectedPosition]);
                            }
                        }
                    });
            builder.show();
        } else {
            final String[] tradingTimeArray = new String[p_open_closeHourList.size()];
            int i = 0;
            for (String d : p_open_closeHourList) {
                tradingTimeArray[i] = d;
                i++;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ttl).setSingleChoiceItems(tradingTimeArray, 0, null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            if (tradingTimeArray.length > 0) {
                                txtTimeSelect.setText(tradingTimeArray[selectedPosition]);
                            }
                        }
                    });
            builder.show();
        }

    }

    /**
     * Shows a dialog with a title and a time picker, and keeps the picker in timePicker1; the OK
     * button only closes the dialog.
     */
    public void showDateDialog(View v, String title) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.trade_time_dialog);
        dialog.setCanceledOnTouchOutside(false);
        timePicker1 = (TimePicker) dialog.findViewById(R.id.timePicker1);
        TextView ttl = (TextView) dialog.findViewById(R.id.tvTradeTimeTtl);
        ttl.setText(title);
        Button btbOk = (Button) dialog.findViewById(R.id.btnOk);
        btbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a fixed list of 30-minute slots for one day and shows it in a list dialog; a tap
     * passes the slot text and the clicked view to showTime, which labels the view and checks the
     * slot.
     */
    private void displayTimeSlots(final View view) {
        SimpleDateFormat format =
                new SimpleDateFormat("'T'hh:mm:ss.SSS");
        try {
            // The parsed value lands just after midnight with minute 0, so the first branch below
            // moves the start to 00:30.
            Date date = format.parse("T00:00:4.896+05:30");
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            if (c.get(Calendar.MINUTE) < 30) {
                c.set(Calendar.MINUTE, 30);
            } else {
                c.add(Calendar.MINUTE, 30);
                c.clear(Calendar.MINUTE);
            }

            // c2 is c moved forward by (24 minus its hour) hours and then cut to the whole hour,
            // giving midnight at the end of that day; from a 00:30 start that means 24 hours
            // ahead, trimmed to 00:00.
            Calendar c2 = Calendar.getInstance();
            c2.setTime(c.getTime());
            c2.add(Calendar.HOUR_OF_DAY,
                    (24 - c.get(Calendar.HOUR_OF_DAY))); // add number of hours for a 24 hour period
            c2.clear(Calendar.MINUTE);
            c2.clear(Calendar.SECOND);
            c2.clear(Calendar.MILLISECOND);
            final Calendar c1 = c;
            final ArrayList<String> list = new ArrayList<>();
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                    "hh:mm a");
            // The loop adds 30 minutes before formatting, so the list starts at 01:00 AM, and the
            // last pass, starting from 23:30, adds 12:00 AM before c1 passes c2.
            while (c2.after(c1)) {
                c1.add(Calendar.MINUTE, 30);
                list.add(dateFormat1.format(c1.getTime()));
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            LayoutInflater inflater = this.getLayoutInflater();
            int dialogLayout = R.layout.list_custom_dialog;
            View dialogView = inflater.inflate(dialogLayout, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setTitle("Select Time");
            final AlertDialog show = dialogBuilder.show();
            final ListView listView = (ListView) dialogView.findViewById(R.id.mylist);
            // Each entry is text in "hh:mm a" form, which showTime parses back into hour and
            // minute.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(),
                    android.R.layout.simple_dropdown_item_1line, list);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    try {
                        // Dismiss runs after showTime, so if showTime throws, the catch logs it
                        // and the dialog stays open.
                        showTime(view, list.get(position));
                        show.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (ParseException e) {
        }
    }

    /**
     * Turns the picked slot back into hour and minute, writes a normalised "hh:mm AM/PM" label
     * onto the view, and sets isTradingVerified by testing that time against today's ranges for
     * the current mode; for example, "01:30 PM" gives hour 13, then 1 with PM, and the label
     * "01:30 PM".
     */
    public void showTime(final View v, String selectTime) {
        int hour = 0;
        int minutes = 0;
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

        try {
            // If parsing fails, hour and minute stay 0, which later prints as "12:00 AM".
            Date date = timeFormat.parse(selectTime);
            hour = date.getHours();
            minutes = date.getMinutes();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A minute already on the 5-minute step leaves a remainder of 0 and the minutes unchanged;
        // every half-hour slot falls in this case.
        int timeIntervalReminder = minutes % TIME_PICKER_INTERVAL;
        int roundOffTime;
        roundOffTime = timeIntervalReminder != 0 ? minutes + timeIntervalReminder : minutes;

        // Converts 24-hour time to 12-hour: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 lose 12 and
        // take PM, and the rest are AM.
        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }

        // Pads to two digits, so 9 becomes "09", to match the "hh:mm" part of the date format used
        // below.
        String hh = hour + "";
        if (hour < 10) {
            hh = 0 + hh;
        }
        String mm = roundOffTime + "";
        if (roundOffTime < 10) {
            mm = 0 + mm;
        }

        CharSequence chosenTime = hh + ":" + mm + " " + format;
        ((TextView) v).setText(chosenTime);
        // Every string parsed with this format is the server date plus a time, so the selected
        // time and both ends of each range are compared as instants on the same day.
        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        ArrayList<String> hourList;
        if(payDetailRequest.getDeliveryOption().equalsIgnoreCase("1")){
            hourList = d_open_closeHourList;
        }else{
            hourList = p_open_closeHourList;
        }
        try {
            // Starting from false means an empty list, a range that fails to parse, or no matching
            // range all end unverified, and the finally block then warns the user.
            isTradingVerified = false;
            for (String hours : hourList) {
                // Splits "open - close" on the hyphen and trims each part, so each end must itself
                // be in "hh:mm a" form to parse.
                String str[] = hours.split("-");
                Date d = output.parse(currentDateServer + " " + chosenTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                long valueFrom = cal.getTimeInMillis();

                Date dOpen = output.parse(currentDateServer + " " + str[0].toString().trim());
                Calendar calOpen = Calendar.getInstance();
                calOpen.setTime(dOpen);
                long valueOpen = calOpen.getTimeInMillis();

                Date dClose = output.parse(currentDateServer + " " + str[1].toString().trim());
                Calendar calClose = Calendar.getInstance();
                calClose.setTime(dClose);
                long valueClose = calClose.getTimeInMillis();

                // Both ends are inclusive: with a range "11:00 AM - 02:00 PM", 11:00 AM and 02:00
                // PM pass and 02:30 PM does not. The loop stops at the first match.
                if (valueFrom >= valueOpen && valueFrom <= valueClose) {
                    isTradingVerified = true;
                    break;
                } else {
                    isTradingVerified = false;
                }
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        } finally {
            // This also runs after a parse failure, so a bad range or a missing server date still
            // warns the user.
            if (!isTradingVerified) {
                Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), "Select Valid Time !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Labels the given day's ranges for the current mode and clears isTradingVerified, so any time
     * checked earlier must be picked again after the label is redrawn.
     */
    public void showTradingTimeLable(int day) {
        boolean isTime = false;
        isTradingVerified = false;
        String dayName = Utilities.getDayName(day);
        TextView lblTiming = (TextView) findViewById(R.id.txtTradingMsg);
        ArrayList<String> hourList;
        if(payDetailRequest.getDeliveryOption().equalsIgnoreCase("1")){
            hourList = d_open_closeHourList;
        }else{
            hourList = p_open_closeHourList;
        }
        // Joins the ranges with ", " and uses substring to drop the trailing separator, so two
        // ranges give "A, B"; with no ranges the day shows as closed.
        if (null != hourList && hourList.size() > 0) {
            String strTime = "";
            for (String hours : hourList) {
                strTime = strTime + hours + ", ";
            }
            lblTiming.setText(dayName + "'s Trading Hours" + "\n" + strTime.substring(0, strTime.length() - 2));
            isTime = true;
        }
        if (!isTime) {
            lblTiming.setText(dayName + ": CLOSE");
        }
    }

    /**
     * Draws one PaymentDetail reply: item count and amounts, the net amount parsed for the
     * delivery minimum, and the loyalty, surcharge and promo rows; it then queues any server
     * messages and shows them together.
     */
    public void fillInfo(PaymentDetail pDetail) {
        LinearLayout llSurcharge = (LinearLayout) findViewById(R.id.llSurchargeAmnt);
        LinearLayout llPromo = (LinearLayout) findViewById(R.id.llPromo);
        TextView txtPromo = (TextView) findViewById(R.id.txtPromo);
        TextView tvSurchargeAmnt = (TextView) findViewById(R.id.surchargeAmnt);
        TextView tvPromoDiscount = (TextView) findViewById(R.id.promoDiscount);
        TextView tvTotalAmnt = (TextView) findViewById(R.id.amnt);
        TextView tvNetAmnt = (TextView) findViewById(R.id.netAmnt);
        TextView tvTotalQty = (TextView) findViewById(R.id.tvTotalItems);
        CheckBox chkLoyalty = (CheckBox) findViewById(R.id.chkLoyalty);
        tvTotalQty.setText(pDetail.getTotalItems());
        tvTotalAmnt.setText(pDetail.getTotalAmount());
        tvNetAmnt.setText(pDetail.getNetAmount());



        try {
            String strDouble = pDetail.getNetAmount();
            // Parses with the US currency format, so "$25.50" gives 25.5; text the format cannot
            // read throws, the error is logged, and Netfloat keeps whatever it held.
            Number number = NumberFormat.getCurrencyInstance(Locale.US).parse(strDouble);
            Log.e("varnumber", String.valueOf(number));
            Netfloat = Float.parseFloat(String.valueOf(number));
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The literal string "null" counts as a missing value. When points exist, the box is shown
        // and its label depends on whether loyalty is in use; when only a message exists, it is
        // queued and the box's visibility is left unchanged.
        if (pDetail.getLoyalityPoint() != null && !pDetail.getLoyalityPoint().equalsIgnoreCase("null") && pDetail.getLoyalityPoint().trim().length() > 0) {
            if (chkLoyalty.isChecked())
                chkLoyalty.setText("Loyalty Discount: " + pDetail.getLoyalityPoint());
            else
                chkLoyalty.setText("Loyalty Points: " + pDetail.getLoyalityPoint());
            chkLoyalty.setVisibility(View.VISIBLE);
        } else if (pDetail.getLoyalitymessage() != null && pDetail.getLoyalitymessage().trim().length() > 0) {
            messages.add(pDetail.getLoyalitymessage());
        } else {
            chkLoyalty.setVisibility(View.GONE);
        }

        // Uses the same missing-value test as loyalty; the surcharge row is shown only when there
        // is a value.
        if (pDetail.getSubcharge() != null && !pDetail.getSubcharge().equalsIgnoreCase("null") && pDetail.getSubcharge().trim().length() > 0) {
            tvSurchargeAmnt.setText(pDetail.getSubcharge());
            llSurcharge.setVisibility(View.VISIBLE);
        } else {
            tvSurchargeAmnt.setText("");
            llSurcharge.setVisibility(View.GONE);
        }

        // A discount shows the promo row and the on indicator; a promo message is queued, the row
        // is hidden and the indicator is left unchanged; with neither, the indicator is set to
        // off.
        if (pDetail.getPromoDiscount() != null && pDetail.getPromoDiscount().trim().length() > 0) {
            tvPromoDiscount.setText(pDetail.getPromoDiscount());
            llPromo.setVisibility(View.VISIBLE);
            txtPromo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, this.getResources().getDrawable(android.R.drawable.button_onoff_indicator_on));
        } else if (pDetail.getPromomessage() != null && pDetail.getPromomessage().trim().length() > 0) {
            messages.add(pDetail.getPromomessage());
            tvPromoDiscount.setText("");
            llPromo.setVisibility(View.GONE);
        } else {
            tvPromoDiscount.setText("");
            llPromo.setVisibility(View.GONE);
            txtPromo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, this.getResources().getDrawable(android.R.drawable.button_onoff_indicator_off));
        }

        // The list still holds messages from earlier replies unless the alert's Ok cleared them,
        // so those are shown again along with the new ones.
        if (messages.size() > 0) {
            showAlert(PaymentDetailActivity.this, messages);
        }
    }

    /**
     * Numbers the messages from 1 and joins them with HTML line breaks, such as "1. A<br>2. B",
     * then shows them as a coloured HTML message.
     */
    public void showAlert(Context context, ArrayList<String> messages) {
        String strMsg = "";
        int i = 1;
        for (String msg : messages) {
            if (i==1){
                strMsg = strMsg + i + ". " + msg;
            }else{
                strMsg = strMsg + "<br>" + i + ". " + msg;
            }
            i = i + 1;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Alert");
        // The dialog can't be cancelled, so Ok is the only way out and its reset of promo, loyalty
        // and messages always runs.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage(Html.fromHtml("<font color='#E6005C'>" + strMsg + "</font>"));

        alertDialogBuilder.setNegativeButton("Ok",
                new DialogInterface.OnClickListener() {
                    // Besides closing, Ok drops the promo code and loyalty flag from the request and
                    // unticks the loyalty box. The next PaymentDetailsTask then asks without them.
                    public void onClick(DialogInterface dialog, int id) {
                        payDetailRequest.setPromoCode("");
                        payDetailRequest.setIsUsedLoylity("0");
                        // Emptying the list stops fillInfo from showing these messages again;
                        // unticking a box that was ticked fires its listener, which starts a new
                        // PaymentDetailsTask.
                        PaymentDetailActivity.this.messages.clear();
                        ((CheckBox) findViewById(R.id.chkLoyalty)).setChecked(false);
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Warns about the delivery minimum that the pay button checks; OK just closes the dialog.
     */
    private void ShowDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Delivery order is not available on less than $20");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        });
        dialog.show();
    }

    /**
     * The task keeps the shared payDetailRequest object itself, so the request sent is whatever
     * that object holds when doInBackground runs. Several of these tasks can run at once on the
     * thread pool. Only the one started last fills payDetail.
     */
    private class PaymentDetailsTask extends AsyncTask<String, Void, ResponseObject> {

        PaymentDetail paymentDetailReq;
        /**
         * Each task owns its own progress dialog, so overlapping tasks can show several at once,
         * and each task closes its own.
         */
        ProgressDialog dialog = new ProgressDialog(PaymentDetailActivity.this);

        PaymentDetailsTask(PaymentDetail paymentDetailReq) {
            this.paymentDetailReq = paymentDetailReq;
            // Every task shown here is constructed on the main thread, so the last one constructed
            // is the one whose reply counts.
            latestDetailsTask = this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Loading..");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            ResponseObject responseObject = WebServiceHelper.getPaymentDetailsInfo(paymentDetailReq);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            // The dialog is closed before the staleness check, so an older task still removes its
            // own spinner.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (this != latestDetailsTask) {
                return;
            }
            // getResponseCode and getCode must both be 200; when only the first is 200 the
            // server's message is shown, and otherwise a generic error is shown.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    payDetail = (PaymentDetail) responseObject.getObject();
                    fillInfo(payDetail);
                } else {
                    Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the customer's saved addresses for this restaurant and shows the first as the
     * delivery address; the cAddress set here is what the pay button requires for delivery.
     */
    private class GetAddressTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(PaymentDetailActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            ResponseObject responseObject = WebServiceHelper.getShipingAddress(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (null != dialog) {
                dialog.hide();
            }
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    List<CAddress> addressList = (List<CAddress>) responseObject.getObjectList();
                    // Only the first address in the returned list is used.
                    cAddress = addressList.get(0);
                    TextView tvName = (TextView) findViewById(R.id.tvName);
                    TextView tvAddnsName = (TextView) findViewById(R.id.tvAddress);
                    tvName.setText(cAddress.getFirstName());
                    tvAddnsName.setText(cAddress.getHouseNo() + ", " + cAddress.getStreet() + ", " + cAddress.getSuburb() + "\n" + cAddress.getState() + " - " + cAddress.getPin() + "\nM- " + cAddress.getMobile() + "\n" + cAddress.getPhone());

                } else {
                    Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    

    /**
     * Loads the server date and the per-weekday open and close lists for delivery and pickup,
     * keeps only today's ranges, and redraws the hours label.
     */
    private class GetTradingHoursTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressDialog dialog = new ProgressDialog(PaymentDetailActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            ResponseObject responseObject = WebServiceHelper.getTradingCloseHours(PrefManager.getRestroId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Trading trading = (Trading) responseObject.getObject();

                    // Both lists are cleared before refilling, so a repeat call does not duplicate
                    // ranges.
                    d_open_closeHourList.clear();
                    p_open_closeHourList.clear();

                    currentDateServer = responseObject.getDate();
                    // The parts come in day, month, year order, and Calendar months start at 0,
                    // hence the minus one; DAY_OF_WEEK then gives 1 for Sunday through 7 for
                    // Saturday.
                    String[] strDate = currentDateServer.split("-");
                    calendar.set(Integer.valueOf(strDate[2]), Integer.valueOf(strDate[1]) - 1, Integer.valueOf(strDate[0]));
                    final int dayNum = calendar.get(Calendar.DAY_OF_WEEK);

                    // The maps are keyed by the weekday number as a string, and open entry i is
                    // paired with close entry i to form "open - close".
                    ArrayList<String> d_openHourList = trading.getdDayOpenHourList().get(dayNum + "");
                    ArrayList<String> d_closeHourList = trading.getdDayCloseHourList().get(dayNum + "");

                    for (int i = 0; i < d_openHourList.size(); i++) {
                        d_open_closeHourList.add(d_openHourList.get(i) + " - " + d_closeHourList.get(i));
                    }

                    ArrayList<String> p_openHourList = trading.getpDayOpenHourList().get(dayNum + "");
                    ArrayList<String> p_closeHourList = trading.getpDayCloseHourList().get(dayNum + "");

                    for (int i = 0; i < p_openHourList.size(); i++) {
                        p_open_closeHourList.add(p_openHourList.get(i) + " - " + p_closeHourList.get(i));
                    }
                    // Labels the hours for the server's weekday and the option currently in the
                    // request, which also clears isTradingVerified.
                    showTradingTimeLable(dayNum);
                } else {
                    Toast.makeText(PaymentDetailActivity.this.getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
