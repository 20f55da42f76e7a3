/*
 * Collects a name and mobile number, checks them, and sends a sign-up request off the UI thread.
 * Checks run in this order: the name must not be blank, the mobile must be at least ten
 * characters, and the terms box must be ticked. Only then are the typed values copied into fields
 * that LoginTask reads on its worker thread. When the server accepts and returns a user id, the
 * mobile, user id and OTP are handed to OtpVerifyActivity, and this screen closes.
 */
package com.renlano.goodtogotakeaway.activities.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.net.HttpURLConnection;

public class LoginActivity extends AppCompatActivity {
    /**
     * username and mobileno are written on the UI thread just before LoginTask starts, and read
     * later by doInBackground. refralcode is never assigned in this class, so the sign-up request
     * always receives null for it.
     */
    private String username = "", mobileno = "", refralcode;
    private EditText edit_fullname, edit_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The action bar can be absent depending on the theme. The up arrow enabled here is
        // handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        this.edit_fullname = (EditText) findViewById(R.id.fullname);
        this.edit_mobile = (EditText) findViewById(R.id.mobilenumber);
        final CheckBox chkLoyalty = (CheckBox) findViewById(R.id.chkLoyalty);
        ((Button) findViewById(R.id.btnlogin)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The first failing check shows its own toast and stops there, so no request is
                // sent.
                if (LoginActivity.this.edit_fullname.getText().toString().trim().length() == 0) {
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Enter Your Name !", Toast.LENGTH_SHORT).show();
                } else if (LoginActivity.this.edit_mobile.getText().toString().trim().length() < 10) {
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Enter Mobile Number !", Toast.LENGTH_SHORT).show();
                } else if (chkLoyalty.isChecked()) {
                    // The stored values are the raw text, not the trimmed text used by the checks
                    // above.
                    LoginActivity.this.username = LoginActivity.this.edit_fullname.getText().toString();
                    LoginActivity.this.mobileno = LoginActivity.this.edit_mobile.getText().toString();
                    // The request starts only when this returns true.
                    if (Utilities.showInternetAlert(LoginActivity.this)) {
                        // The single empty string is ignored, because doInBackground takes its
                        // inputs from the activity fields.
                        new LoginTask().execute(new String[]{""});
                    }
                } else {
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Please accept Terms & Conditions !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView txtUrl = (TextView) findViewById(R.id.txtUrl);
        txtUrl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://takeaway-site.example/pages/termsAndCondition"));
                    LoginActivity.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // The markup shows the link text in italic, underlined white.
        txtUrl.setText(Html.fromHtml("<i><u><font color=\"#ffffff\">terms and conditions.</font></u></i>"));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. Every item, including home, is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress dialog before the network call and hides it once the result is back on
     * the UI thread.
     */
    private class LoginTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog;

        private LoginTask() {
            this.dialog = new ProgressbarLoading(LoginActivity.this);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {
            return WebServiceHelper.signUpRequest(LoginActivity.this.username, LoginActivity.this.mobileno, LoginActivity.this.refralcode);
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (this.dialog != null) {
                this.dialog.hide();
            }
            // Two levels are checked here: the HTTP status of the call, then the "200" code inside
            // the response body, compared ignoring case.
            if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    // With a null or empty user id nothing else happens: there is no toast and no
                    // navigation, so the user stays on this form.
                    if (responseObject.getUserid() != null && responseObject.getUserid().length() != 0) {
                        Toast.makeText(LoginActivity.this.getApplication(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                        // The extra keys MOBILE, USERID and OTP must match the ones
                        // OtpVerifyActivity reads in onCreate. The OTP is sent along so that
                        // screen can check the typed code locally.
                        Intent intent = new Intent(LoginActivity.this.getApplicationContext(), OtpVerifyActivity.class);
                        intent.putExtra("MOBILE", LoginActivity.this.mobileno);
                        intent.putExtra("USERID", responseObject.getUserid());
                        intent.putExtra("OTP", responseObject.getOtp());
                        LoginActivity.this.startActivity(intent);
                        // Finishing removes this screen from the back stack, so pressing back from
                        // OTP entry does not return here.
                        LoginActivity.this.finish();
                    }
                } else {
                    // The body code was not "200", so the server's own message is shown instead of
                    // the generic one.
                    Toast.makeText(LoginActivity.this.getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(LoginActivity.this.getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
