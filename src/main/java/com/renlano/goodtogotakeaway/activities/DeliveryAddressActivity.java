/*
 * Collects a delivery address from eight text fields, checks it, asks the user to confirm and
 * posts it to the web service. A tap on the save button runs getAddress, then validateInput, then
 * a connectivity check, then showSubmitAlert. Only the dialog's Yes button starts SaveAddressTask,
 * and only after a second connectivity check. The task shows a progress dialog, adds the
 * restaurant and customer ids from PrefManager on a background thread and posts the address. Back
 * on the main thread it shows the server's message and closes the screen only when the save
 * succeeded.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.CAddress;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;

public class DeliveryAddressActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Each tap builds a fresh CAddress from the current field text, so edits made after a
        // failed validation are picked up on the next tap.
        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAddress add = getAddress();
                if (validateInput(add)) {
                    // When validation fails the user sees only the validation alert. The submit
                    // dialog appears only when the input is valid and Utilities.showInternetAlert
                    // returns true.
                    if (Utilities.showInternetAlert(DeliveryAddressActivity.this)) {
                        showSubmitAlert(add);

                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate arrives as android.R.id.home and just closes
        // this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showSubmitAlert(final CAddress address) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to Submit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Connectivity is checked again because it can change while the dialog is open.
                if (Utilities.showInternetAlert(DeliveryAddressActivity.this)) {
                    new SaveAddressTask(address).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public CAddress getAddress() {
        EditText edtName = findViewById(R.id.edtName);
        EditText edtHouseNo = findViewById(R.id.edtHouseNo);
        EditText edtStreet = findViewById(R.id.edtStreet);
        EditText edtSuburbname = findViewById(R.id.edtSuburbname);
        EditText edtState = findViewById(R.id.edtState);
        EditText edtPostCode = findViewById(R.id.edtPostCode);
        EditText edtPhone = findViewById(R.id.edtPhone);
        EditText edtPhoneLand = findViewById(R.id.edtPhoneLand);

        // Every value is trimmed here, so validateInput sees no surrounding spaces; for example "
        // 12 " is stored as "12".
        CAddress address = new CAddress();
        address.setFirstName(edtName.getText().toString().trim());
        address.setHouseNo(edtHouseNo.getText().toString().trim());
        address.setStreet(edtStreet.getText().toString().trim());
        address.setSuburb(edtSuburbname.getText().toString().trim());
        address.setState(edtState.getText().toString().trim());
        address.setPin(edtPostCode.getText().toString().trim());
        address.setMobile(edtPhone.getText().toString().trim());
        address.setPhone(edtPhoneLand.getText().toString().trim());

        return address;
    }

    /**
     * Gathers one message for each missing field rather than stopping at the first one, then shows
     * them all in a single alert and returns false. It returns true only when the list stays
     * empty. The landline number is never checked, so it may be left blank.
     */
    public boolean validateInput(CAddress address) {
        boolean isValid = true;
        ArrayList<String> messages = new ArrayList<String>();

        if (address.getFirstName().trim().length() == 0) {
            messages.add("Enter Name");
        }
        if (address.getHouseNo().trim().length() == 0) {
            messages.add("Enter House Number");
        }
        if (address.getStreet().trim().length() == 0) {
            messages.add("Enter Street Name");
        }
        if (address.getSuburb().trim().length() == 0) {
            messages.add("Enter Suburb Name");
        }
        if (address.getState().length() == 0) {
            messages.add("Enter State");
        }
        if (address.getPin().trim().length() == 0) {
            messages.add("Enter Pin Code");
        }
        if (address.getMobile().trim().length() == 0) {
            messages.add("Enter Mobile Number");
        } else if (address.getMobile().trim().length() < 10
                && !Utilities.isValidPhone(address.getMobile().trim())) {
            messages.add("Enter Valid Mobile Number");
        }


        if (messages.size() > 0) {
            isValid = false;
            Utilities.showValidationAlert(this, messages);
        }
        return isValid;
    }

    private class SaveAddressTask extends AsyncTask<String, Void, ResponseObject> {
        CAddress address;
        /**
         * The progress dialog is created along with the task, so each save attempt gets its own.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(DeliveryAddressActivity.this);

        SaveAddressTask(CAddress address) {
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // The restaurant id and customer id are not entered by the user; they are filled in
            // from PrefManager just before the post.
            address.setRestoId(PrefManager.getRestroId());
            address.setCustId(PrefManager.getCustUserInfo().getUserId());
            return WebServiceHelper.postShhipingAddress(address);
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }

            // Success needs two things: an HTTP status of 200 and a body code equal to the string
            // "200", compared case-insensitively. HTTP 200 with any other body code shows the
            // server's message but keeps the screen open, so the user can correct the address and
            // resubmit. Any other HTTP status shows a generic retry message.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null
                        && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
