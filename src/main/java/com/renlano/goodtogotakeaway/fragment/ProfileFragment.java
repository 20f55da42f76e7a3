/*
 * Shows the signed-in customer's profile and loyalty points, and opens an edit screen prefilled
 * from what is displayed. onCreateView only finds views and wires the edit button. The data loads
 * in onResume, so it is fetched again each time the fragment resumes, such as after returning from
 * the edit screen. Two tasks run in parallel: ProfileDetailTask fills the contact views and stores
 * the user in PrefManager, and GetLoyaltyTask stores and shows the points. They finish in no fixed
 * order, so the loyalty text may be set twice, once from the stored value and once from the fresh
 * one.
 */
package com.renlano.goodtogotakeaway.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.ProfileEditActivity;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;

public class ProfileFragment extends BaseFragment {

    private String custid = "1";
    private LinearLayout lay_profiledetail;
    private TextView tvname, tvemail, tvmobile,tvaddress,tvloaylty;
    private ArrayList<UserInfo> profilelist;
    Activity mActivity;

    public ProfileFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        mActivity = getActivity();
        ButterKnife.bind(this, rootView);
        ((MainActivity) getActivity()).updateToolbarTitle("Profile");

        // This layout is made visible only after a successful profile load.
        lay_profiledetail = (LinearLayout) rootView.findViewById(R.id.lay_profiledital);
        tvname = (TextView) rootView.findViewById(R.id.cust_name);
        tvemail = (TextView) rootView.findViewById(R.id.emailid);
        tvmobile = (TextView) rootView.findViewById(R.id.phone);
        tvaddress = (TextView) rootView.findViewById(R.id.address);
        tvloaylty=(TextView)rootView.findViewById(R.id.profile_loyalty);
        Button btnEditProfile=(Button)rootView.findViewById(R.id.btnEditProfile);

        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extras carry whatever the views show at tap time; a value not yet loaded, or
                // skipped because it was "null", goes across as the view's current text.
                Intent intent=new Intent(mActivity,ProfileEditActivity.class);
                intent.putExtra("Name",tvname.getText().toString());
                intent.putExtra("Email",tvemail.getText().toString());
                intent.putExtra("Mobile",tvmobile.getText().toString());
                intent.putExtra("Address",tvaddress.getText().toString());
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fetches depend on the connectivity check; with no connection the views keep their
        // current text.
        if(Utilities.showInternetAlert(getActivity())) {
            new ProfileDetailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new GetLoyaltyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Runs without a progress dialog and shows nothing on failure. On success the points are
     * stored before being shown, so ProfileDetailTask can display them later.
     */
    private class GetLoyaltyTask extends AsyncTask<String, Void, ResponseObject> {


        GetLoyaltyTask() {

        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected ResponseObject doInBackground(String... args) {
            return WebServiceHelper.getLoyaltyPoint(PrefManager.getCustUserInfo().getUserId());
        }


        protected void onPostExecute(ResponseObject obj) {
            super.onPostExecute(obj);

            if (obj.getResponseCode() == 200) {

                if (obj.getCode() != null && obj.getCode().equalsIgnoreCase("200")) {

                    // The points arrive in the response's description field, not in its object
                    // list.
                    PrefManager.setLoyaltyPoint(obj.getDescription());

                    tvloaylty.setText("Loyalty Points: "+obj.getDescription());
                }
            }
        }
    }


    private class ProfileDetailTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog;

        ProfileDetailTask() {
            dialog = new ProgressbarLoading(getActivity());
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected ResponseObject doInBackground(String... args) {
            return WebServiceHelper.getprofile_cust(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
        }


        protected void onPostExecute(ResponseObject obj) {
            super.onPostExecute(obj);
            if (dialog != null)
                dialog.hide();
            if (obj.getResponseCode() == 200) {

                // Success needs an HTTP 200 and a body code of "200" in any letter case; another
                // body code shows the server's message.
                if (obj.getCode() != null && obj.getCode().equalsIgnoreCase("200")) {

                    lay_profiledetail.setVisibility(View.VISIBLE);
                    // The first entry is taken as the customer and replaces the stored user info,
                    // which the fetch tasks read for the user id.
                    profilelist = (ArrayList<UserInfo>) obj.getObjectList();

                    PrefManager.setCustUserInfo(profilelist.get(0));

                    // Missing values arrive as the text "null", not as Java null. A last name of
                    // "null" shows only the first name; otherwise first name "A" and last name "B"
                    // show as "A B".
                    if(profilelist.get(0).getLastName().equals("null")){
                        tvname.setText(profilelist.get(0).getFirstName());
                    }else{
                        tvname.setText(profilelist.get(0).getFirstName() +" "+profilelist.get(0).getLastName());
                    }

                    // The remaining fields are set only when they are not "null", so a skipped
                    // view keeps whatever text it had.
                    if (!profilelist.get(0).getEmail().equals(("null")))
                        tvemail.setText(profilelist.get(0).getEmail());
                    if (!profilelist.get(0).getMobile().equals(("null")))
                        tvmobile.setText(profilelist.get(0).getMobile());
                    if(!profilelist.get(0).getAddress().equals("null"))
                    tvaddress.setText(profilelist.get(0).getAddress());
                } else {
                    Toast.makeText(mActivity, obj.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Runs for any HTTP 200, even when the body code is an error, and shows the last
                // stored points; if GetLoyaltyTask finishes later, it overwrites this with the
                // fresh value.
                tvloaylty.setText("Loyalty Points: "+PrefManager.getLoyaltyPoint());
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

}
