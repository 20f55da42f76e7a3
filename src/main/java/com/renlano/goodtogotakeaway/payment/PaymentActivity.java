/*
 * Collects card, expiry, CVC, name and email for an order whose PaymentDetail arrives in the
 * "PAYMENT" intent extra, then exchanges the card for a Stripe token. A Pay click builds a Payment
 * from the fields and runs validateInput. On success, saveForm checks connectivity and calls
 * saveCreditCard, which reads the card back through the PaymentForm methods this activity
 * implements. When the token arrives, the Payment in the payment field gets the token id and the
 * PaymentDetail and is handed to PaymentResultActivity. Card check and Stripe errors appear in an
 * ErrorDialogFragment.
 */
package com.renlano.goodtogotakeaway.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.Payment;
import com.renlano.goodtogotakeaway.model.PaymentDetail;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.ArrayList;

public class PaymentActivity extends AppCompatActivity implements PaymentForm {

    EditText cardNumber;
    EditText cvc;
    EditText email;
    Spinner monthSpinner;
    Spinner yearSpinner;
    Spinner currencySpinner;
    EditText nameOnCard;
    Button saveButton;

    /**
     * Read from the intent in onCreate; its net amount labels the button and becomes the charged
     * amount.
     */
    PaymentDetail paymentDetail;
    /**
     * Rebuilt on every Pay click and read later by the token callback, so the callback sees the
     * values from the most recent click.
     */
    Payment payment;

    private ProgressDialogFragment progressFragment;

    /**
     * Currency spinner entry that, like position 0, means no currency is set on the card.
     */
    private static final String CURRENCY_UNSPECIFIED = "Unspecified";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressFragment = ProgressDialogFragment.newInstance(R.string.progressMessage);

        Intent intent = getIntent();
        paymentDetail = (PaymentDetail) intent.getSerializableExtra("PAYMENT");

        cardNumber = (EditText) findViewById(R.id.number);
        cvc = (EditText) findViewById(R.id.cvc);
        monthSpinner = (Spinner) findViewById(R.id.expMonth);
        yearSpinner = (Spinner) findViewById(R.id.expYear);
        currencySpinner = (Spinner) findViewById(R.id.currency);
        nameOnCard = (EditText) findViewById(R.id.nameOnCard);
        email = (EditText) findViewById(R.id.email);

        // Prefills the email only when the stored address is longer than five characters after
        // trimming.
        if(PrefManager.getCustUserInfo().getEmail().trim().length()>5)
            email.setText(PrefManager.getCustUserInfo().getEmail());

        saveButton = (Button) findViewById(R.id.btnPay);
        saveButton.setText("PROCEED TO PAY  "+paymentDetail.getNetAmount());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment = new Payment();
                payment.setRestoId(PrefManager.getRestroId());
                payment.setCustomerId(PrefManager.getCustUserInfo().getUserId());
                payment.setAmount(paymentDetail.getNetAmount());

                payment.setCardNumber(cardNumber.getText().toString());
                payment.setNameOnCard(nameOnCard.getText().toString());
                payment.setEmail(email.getText().toString());
                payment.setCvc(cvc.getText().toString());
                // Expiry is stored as the spinner text, so validateInput can reject an entry whose
                // text contains "month" or "year" in any case.
                payment.setExpMonth(monthSpinner.getSelectedItem().toString());
                payment.setExpYear(yearSpinner.getSelectedItem().toString());

                if(validateInput(payment)) {
                    saveForm(v);
                }
            }
        });
    }

    @Override
    public String getCardNumber() {
        return cardNumber.getText().toString();
    }

    @Override
    public String getCvc() {
        return cvc.getText().toString();
    }

    @Override
    public Integer getExpMonth() {
        return getInteger(monthSpinner);
    }

    @Override
    public Integer getExpYear() {
        return getInteger(yearSpinner);
    }

    /**
     * Returns null for the first spinner position or the "Unspecified" entry; any other entry is
     * lower-cased, e.g. "USD" becomes "usd".
     */
    @Override
    public String getCurrency() {
        if (currencySpinner.getSelectedItemPosition() == 0)
            return null;

        String selected = (String) currencySpinner.getSelectedItem();
        if (selected.equals(CURRENCY_UNSPECIFIED))
            return null;
        else
            return selected.toLowerCase();
    }

    public void saveForm(View view) {
        // When showInternetAlert returns false, nothing further happens: the Payment stays built
        // but no token is requested.
        if(Utilities.showInternetAlert(this))
            saveCreditCard(this);
    }

    /**
     * Non-numeric text, such as a placeholder entry, becomes 0 instead of throwing.
     */
    private Integer getInteger(Spinner spinner) {
        int ret;
        try {
            ret = Integer.parseInt(spinner.getSelectedItem().toString());
        } catch (NumberFormatException e) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Takes the form as a parameter rather than reading the views, and this activity passes
     * itself. When the card validates, a progress dialog is shown and the token request runs
     * asynchronously. Otherwise exactly one message is chosen: number is checked first, then
     * expiry, then CVC, with a generic message when none of those three checks fails.
     */
    public void saveCreditCard(final PaymentForm form) {
        Card card = new Card(
                form.getCardNumber(),
                form.getExpMonth(),
                form.getExpYear(),
                form.getCvc());
        card.setCurrency(form.getCurrency());

        // Remote request to get Stripe token
        if (card.validateCard()) {
            // Show progress
            startProgress();

            Stripe stripe = new Stripe();

            stripe.createToken(
                    card,
                    "YOUR_STRIPE_PUBLISHABLE_KEY",
                    new TokenCallback() {
                        public void onSuccess(Token token) {

                            finishProgress();

                            // payment is the object built by the latest click; it now carries the
                            // token id and the order's PaymentDetail.
                            payment.setToken(token.getId());
                            payment.setPaymentDetail(paymentDetail);

                            Intent intent = new Intent(PaymentActivity.this,PaymentResultActivity.class);
                            //pass the payment with its token to the result screen
                            intent.putExtra("PAYMENT", payment);
                            startActivity(intent);
                            // finishAffinity ends this activity and those below it in the task
                            // with the same affinity, so Back from the result screen does not
                            // return to this form.
                            finishAffinity();
                            finish();//Current activity

                        }
                        public void onError(Exception error) {
                            // Show localized error message
                            handleError(error.getLocalizedMessage());
                            finishProgress();;
                        }
                    }
            );
        } else if (!card.validateNumber()) {
            handleError("The card number that you entered is invalid");
        } else if (!card.validateExpiryDate()) {
            handleError("The expiration date that you entered is invalid");
        } else if (!card.validateCVC()) {
            handleError("The CVC code that you entered is invalid");
        } else {
            handleError("The card details that you entered are invalid");
        }
    }

    private void startProgress() {
        progressFragment.show(getSupportFragmentManager(), "progress");
    }

    private void finishProgress() {
        progressFragment.dismiss();
    }

    private void handleError(String error) {
        ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(R.string.validationErrors, error);
        fragment.show(getSupportFragmentManager(), "error");
    }

    /**
     * Runs every check instead of stopping at the first, so one alert lists all problems. For
     * example, a blank card number and CVC give two entries and a false result. A non-empty email
     * still fails if Utilities.isValidEmail rejects it.
     */
    public boolean validateInput(Payment pm) {
        boolean success = true;
        ArrayList<String>errorList = new ArrayList<>();
        if(pm.getCardNumber().trim().length()==0){
            success = false;
            errorList.add("Enter Card Number");
        }
        if(pm.getNameOnCard().trim().length()==0){
            success = false;
            errorList.add("Enter Name on Card");
        }

        if(pm.getExpMonth().trim().toLowerCase().contains("month")){
            success = false;
            errorList.add("Select Month of Expiry");
        }

        if(pm.getExpYear().trim().toLowerCase().contains("year")){
            success = false;
            errorList.add("Select Year of Expiry");
        }

        if(pm.getCvc().trim().length()==0){
            success = false;
            errorList.add("Enter CVC");
        }

        if(pm.getEmail().trim().length()==0){
            success = false;
            errorList.add("Enter Email Id");
        } else if(!Utilities.isValidEmail(pm.getEmail().trim())){
            success = false;
            errorList.add("Enter Valid Email Id");
        }

        if(errorList.size()>0)
            Utilities.showValidationAlert(this, errorList);
        return success;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow closes this screen.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
