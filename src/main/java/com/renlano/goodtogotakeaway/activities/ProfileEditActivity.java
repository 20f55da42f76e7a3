/*
 * Edits the customer's profile. The fields are prefilled from the "Name", "Email", "Mobile" and
 * "Address" extras, checked on submit, confirmed in a dialog and then sent to the server by a
 * background task. The task reads the activity's username, email_id, mobile_no and address fields,
 * so these are filled from the inputs just before it is started. A successful reply replaces the
 * stored customer UserInfo and closes the screen; any other reply shows a toast and leaves the
 * form open.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;

public class ProfileEditActivity extends AppCompatActivity {
	private EditText edit_name;
	private EditText edit_emailid;
	private EditText edit_mobileno;
	private EditText edit_address;
	private Button btn_updateprofile;
	private String username;
	private String mobile_no;
	private String address;
	private String email_id;

	String emailPattern = Patterns.EMAIL_ADDRESS.pattern();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		edit_name = (EditText) findViewById(R.id.editusername);
		edit_emailid = (EditText) findViewById(R.id.editemail_id);
		edit_mobileno = (EditText) findViewById(R.id.editmobile_number);
		edit_address = (EditText) findViewById(R.id.editaddress);
		btn_updateprofile = (Button) findViewById(R.id.btnupdate);

		final Bundle getValues = getIntent().getExtras();
		if (getValues != null) {
			edit_name.setText(getValues.getString("Name"));
			edit_emailid.setText(getValues.getString("Email"));
			edit_mobileno.setText(getValues.getString("Mobile"));
			edit_address.setText(getValues.getString("Address"));
		}
		btn_updateprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// All missing-field messages are gathered so that one alert lists them together,
				// and the mobile number is not required. For example, a name of only spaces trims
				// to length 0 and adds "Enter Name".
				ArrayList<String> validationArray = new ArrayList<String>();
				boolean validationSuccessfull = true;

				if (edit_name.getText().toString().trim().length() == 0) {
					validationArray.add("Enter Name");
				}
				if (edit_emailid.getText().toString().trim().length() == 0) {
					validationArray.add("Enter Email Id");
				}
				if (edit_address.getText().toString().trim().length() == 0) {
					validationArray.add("Enter Address");
				}
				if (validationArray.size() > 0) {
					validationSuccessfull = false;
				}

				if (!validationSuccessfull) {
					Utilities.showValidationAlert(ProfileEditActivity.this, validationArray);
				} else {
					// Only the email is trimmed before sending; the name, mobile number and
					// address go as typed.
					username = edit_name.getText().toString();
					email_id = edit_emailid.getText().toString().trim();
					mobile_no = edit_mobileno.getText().toString();
					address = edit_address.getText().toString();

					if (email_id.matches(emailPattern)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(ProfileEditActivity.this);
						// The dialog is not cancelable, so the user must answer Yes or No.
						builder.setCancelable(false);
						builder.setMessage("Do you want to submit");
						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										// The task runs only if the connectivity check passes, and
										// it is started on the thread pool executor rather than
										// the serial default.
										if (Utilities.showInternetAlert(ProfileEditActivity.this)) {
											new  postUpdateProfileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										}
									}
								});
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						builder.setIcon(android.R.drawable.ic_menu_delete);
						AlertDialog errDialog = builder.create();
						errDialog.show();
					} else {
						Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	private class postUpdateProfileTask extends AsyncTask<String, Void, ResponseObject> {
		/**
		 * Created with the task, shown before the request starts and hidden when the reply
		 * arrives.
		 */
		ProgressbarLoading dialog = new ProgressbarLoading(ProfileEditActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected ResponseObject doInBackground(String... strings) {
			return WebServiceHelper.Updatecust_Profiledetails(username,email_id,mobile_no,address);
		}

		@Override
		protected void onPostExecute(ResponseObject responseObject) {
			super.onPostExecute(responseObject);
			if (dialog != null) dialog.hide();
			// Two checks apply: the HTTP status from getResponseCode must be 200, and the body's
			// code string must equal "200", ignoring case. Only then is the returned object stored
			// as the new customer UserInfo and the screen closed. A non-200 status gets a generic
			// message, while a failing body code shows the server's own message.
			if (responseObject.getResponseCode() == 200) {
				if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
					Toast.makeText(ProfileEditActivity.this, responseObject.getMessage(), Toast.LENGTH_SHORT).show();
					PrefManager.setCustUserInfo((UserInfo) responseObject.getObject());
					finish();
				} else {
					Toast.makeText(ProfileEditActivity.this, responseObject.getMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ProfileEditActivity.this, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
