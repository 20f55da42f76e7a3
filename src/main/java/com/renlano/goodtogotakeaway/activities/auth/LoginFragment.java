/*
 * Does the same sign-up as LoginActivity, but as a fragment inside MainActivity, using the same
 * layout and the same checks. It casts its host to MainActivity to set the toolbar title, so it
 * needs that host. The host activity captured in onCreateView is used for toasts, for the progress
 * dialog and for navigation. On a successful sign-up it starts OtpVerifyActivity and finishes the
 * whole host activity, not just this fragment.
 */
package com.renlano.goodtogotakeaway.activities.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.fragment.BaseFragment;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.net.HttpURLConnection;

public class LoginFragment extends BaseFragment {
    /**
     * These are filled from the inputs just before LoginTask runs and read by its doInBackground.
     * refralcode is never set in this class, so null is sent.
     */
    private String username = "", mobileno = "", refralcode;
    private EditText edit_fullname, edit_mobile;
    /**
     * This is set in onCreateView, so LoginTask and the click handlers must only run after the
     * view is created.
     */
    Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login, container, false);
        mActivity = getActivity();
        // ButterKnife.bind takes the inflated view as its root, and the plain findViewById lookups
        // below also search within that view.
        ButterKnife.bind(this, view);
        ((MainActivity) getActivity()).updateToolbarTitle("Login");

        this.edit_fullname = view.findViewById(R.id.fullname);
        this.edit_mobile = view.findViewById(R.id.mobilenumber);
        final CheckBox chkLoyalty = view.findViewById(R.id.chkLoyalty);
        ((Button) view.findViewById(R.id.btnlogin)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order (name, mobile, terms), and only the first one that fails
                // shows a toast.
                if (LoginFragment.this.edit_fullname.getText().toString().trim().length() == 0) {
                    Toast.makeText(LoginFragment.this.mActivity, "Enter Your Name !", Toast.LENGTH_SHORT).show();
                } else if (LoginFragment.this.edit_mobile.getText().toString().trim().length() < 10) {
                    Toast.makeText(LoginFragment.this.mActivity, "Enter Mobile Number !", Toast.LENGTH_SHORT).show();
                } else if (chkLoyalty.isChecked()) {
                    // The untrimmed text is stored and sent, including any surrounding spaces.
                    LoginFragment.this.username = LoginFragment.this.edit_fullname.getText().toString();
                    LoginFragment.this.mobileno = LoginFragment.this.edit_mobile.getText().toString();
                    // The task is started only when this returns true.
                    if (Utilities.showInternetAlert(getActivity())) {
                        // The empty string argument is unused, because doInBackground reads the
                        // fragment's fields.
                        new LoginTask().execute(new String[]{""});
                    }
                } else {
                    Toast.makeText(LoginFragment.this.mActivity, "Please accept Terms & Conditions !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView txtUrl = view.findViewById(R.id.txtUrl);
        txtUrl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://takeaway-site.example/pages/termsAndCondition"));
                    // The view intent is started from the fragment, which routes it through its
                    // host activity.
                    LoginFragment.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        txtUrl.setText(Html.fromHtml("<i><u><font color=\"#ffffff\">terms and conditions.</font></u></i>"));
        return view;
    }

    private class LoginTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog;

        private LoginTask() {
            // The dialog is built on the host activity, which also owns every toast and navigation
            // step in this task.
            this.dialog = new ProgressbarLoading(mActivity);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {
            return WebServiceHelper.signUpRequest(LoginFragment.this.username, LoginFragment.this.mobileno, LoginFragment.this.refralcode);
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (this.dialog != null) {
                this.dialog.hide();
            }
            // First the HTTP status is checked, then the response body's code "200", ignoring
            // case.
            if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    // A missing or empty user id ends here quietly: the dialog is hidden, but
                    // there is no message and no navigation.
                    if (responseObject.getUserid() != null && responseObject.getUserid().length() != 0) {
                        Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                        // The extras use the keys OtpVerifyActivity reads: MOBILE, USERID and OTP.
                        Intent intent = new Intent(mActivity, OtpVerifyActivity.class);
                        intent.putExtra("MOBILE", LoginFragment.this.mobileno);
                        intent.putExtra("USERID", responseObject.getUserid());
                        intent.putExtra("OTP", responseObject.getOtp());
                        LoginFragment.this.mActivity.startActivity(intent);
                        // This finishes the host MainActivity, so returning from OTP entry does
                        // not come back to it.
                        LoginFragment.this.mActivity.finish();
                    }
                } else {
                    // The server's message is shown when the body code is anything other than
                    // "200".
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
