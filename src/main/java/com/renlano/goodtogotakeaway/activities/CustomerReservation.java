/*
 * Checks the form fields on the main thread, posts them on a background thread and reports the
 * server's reply in a toast. The click handler builds a CustReservation, and SendTask calls the
 * overridable send off the main thread. onPostExecute closes the screen only on a full success.
 * isCatering is read for the title, for the occasion field's visibility and for its required
 * check, so a subclass changes all three by overriding it.
 */
package com.renlano.goodtogotakeaway.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.CustReservation;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;

/**
 * Table reservation form. The details go to postReservationDetails and, when that succeeds, to
 * postMailReservationDetails. CustomerCatering reuses the form with its occasion field shown.
 */
public class CustomerReservation extends AppCompatActivity {
    /**
     * Bound once in onCreate and read later by the click handler through text.
     */
    EditText etName, etGuests, etOccasion, etDate, etTime, etEmail, etPhone, etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reservation);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(isCatering() ? "Catering Request" : "Table Reservation");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        etName = (EditText) findViewById(R.id.etName);
        etGuests = (EditText) findViewById(R.id.etGuests);
        etOccasion = (EditText) findViewById(R.id.etOccasion);
        etDate = (EditText) findViewById(R.id.etDate);
        etTime = (EditText) findViewById(R.id.etTime);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etMessage = (EditText) findViewById(R.id.etMessage);
        // GONE takes the occasion field out of the layout, but its text is still read when the
        // reservation is built, so outside catering it is normally empty.
        etOccasion.setVisibility(isCatering() ? View.VISIBLE : View.GONE);

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every empty required field is collected so that one alert lists them all. The
                // message may be blank.
                ArrayList<String> validationArray = new ArrayList<String>();
                if (text(etName).length() == 0) validationArray.add("Enter Name");
                if (text(etGuests).length() == 0) validationArray.add("Enter Number of Guests");
                if (isCatering() && text(etOccasion).length() == 0) validationArray.add("Enter Occasion");
                if (text(etDate).length() == 0) validationArray.add("Enter Date");
                if (text(etTime).length() == 0) validationArray.add("Enter Time");
                if (text(etEmail).length() == 0) validationArray.add("Enter Email Id");
                if (text(etPhone).length() == 0) validationArray.add("Enter Phone Number");

                // Checks run in order: missing fields first, then the email format, then
                // connectivity. Nothing is sent until all of them pass.
                if (validationArray.size() > 0) {
                    Utilities.showValidationAlert(CustomerReservation.this, validationArray);
                } else if (!Utilities.isValidEmail(text(etEmail))) {
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                } else if (Utilities.showInternetAlert(CustomerReservation.this)) {
                    CustReservation reservation = new CustReservation();
                    reservation.setRestoId(PrefManager.getRestroId());
                    reservation.setName(text(etName));
                    reservation.setNoofguest(text(etGuests));
                    reservation.setOccassion(text(etOccasion));
                    reservation.setDate(text(etDate));
                    reservation.setTime(text(etTime));
                    reservation.setEmail(text(etEmail));
                    reservation.setMobile(text(etPhone));
                    reservation.setMessage(text(etMessage));
                    // The thread pool lets this run beside other AsyncTasks instead of queuing
                    // behind them on the default serial executor.
                    new SendTask(reservation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    /**
     * Because of the trim, a field of only spaces counts as empty, and every value sent is trimmed
     * too.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Hook for CustomerCatering, read during onCreate and on every submit.
     */
    protected boolean isCatering() {
        return false;
    }

    /**
     * Runs off the main thread. The reply shown is the reservation's; the mail is sent only after
     * it succeeds.
     */
    protected ResponseObject send(CustReservation reservation) {
        ResponseObject response = WebServiceHelper.postReservationDetails(reservation);
        // Success needs both HTTP status 200 and a body code of "200" compared ignoring case. A
        // 200 status with any other body code counts as failure, and no mail goes out.
        if (response.getResponseCode() == 200 && response.getCode() != null
                && response.getCode().equalsIgnoreCase("200")) {
            // The mail call's reply is not read, so its outcome never reaches the user.
            WebServiceHelper.postMailReservationDetails(reservation);
        }
        return response;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class SendTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(CustomerReservation.this);
        CustReservation reservation;

        SendTask(CustReservation reservation) {
            this.reservation = reservation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shows before the work starts and is hidden in onPostExecute on either
            // outcome.
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            return send(reservation);
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) dialog.hide();
            // With HTTP 200 the server's own message is shown even when its code reports a
            // failure. The screen then stays open so the form can be changed and sent again, and
            // only a code of "200" finishes it.
            if (responseObject.getResponseCode() == 200) {
                Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    finish();
                }
            } else {
                // Any other HTTP status gets a generic message.
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
