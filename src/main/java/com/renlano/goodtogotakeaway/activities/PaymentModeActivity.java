/*
 * Lets the customer choose between card payment and cash on delivery for an order whose
 * PaymentDetail arrives in the "PAYMENT" intent extra. Checking either radio button shows that
 * mode's action button and hides the other. The card button stamps pay mode "2" on the shared
 * PaymentDetail and hands it to PaymentActivity. The cash button stamps "1", wraps the detail in a
 * Payment with the stored restaurant and customer ids, and goes straight to PaymentResultActivity,
 * closing this screen and the ones below it.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.Payment;
import com.renlano.goodtogotakeaway.model.PaymentDetail;
import com.renlano.goodtogotakeaway.payment.PaymentActivity;
import com.renlano.goodtogotakeaway.payment.PaymentResultActivity;
import com.renlano.goodtogotakeaway.utils.PrefManager;

public class PaymentModeActivity extends AppCompatActivity {
    Button btnPayCC;
    Button btnPlaceOrderCOD;
    PaymentDetail paymentDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Read once here and shared by both click handlers, which each set its pay mode before
        // passing it on.
        paymentDetail = (PaymentDetail) getIntent().getSerializableExtra("PAYMENT");
        btnPayCC = (Button)findViewById(R.id.btnPayCC);
        btnPlaceOrderCOD = (Button)findViewById(R.id.btnPlaceOrderCOD);
        RadioButton radioCCard = (RadioButton)findViewById(R.id.radioCCard);
        RadioButton radioCashOnDelivery = (RadioButton)findViewById(R.id.radioCashOnDelivery);
        radioCCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button reacts and the unchecked event is ignored, so each
                // mode's listener sets both buttons' visibility itself.
                if(isChecked){
                    btnPayCC.setVisibility(View.VISIBLE);
                    btnPlaceOrderCOD.setVisibility(View.GONE);
                }
            }
        });
        radioCashOnDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnPayCC.setVisibility(View.GONE);
                    btnPlaceOrderCOD.setVisibility(View.VISIBLE);
                }
            }
        });
        btnPayCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDetail.setPayMode("2");
                Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                intent.putExtra("PAYMENT", paymentDetail);
                startActivity(intent);
            }
        });
        btnPlaceOrderCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDetail.setPayMode("1");
                // Cash on delivery skips the card screen: the Payment sent on carries the
                // restaurant id and the logged-in user's id from PrefManager, and the detail's net
                // amount as its amount.
                Payment payment = new Payment();
                payment.setRestoId(PrefManager.getRestroId());
                payment.setCustomerId(PrefManager.getCustUserInfo().getUserId());
                payment.setAmount(paymentDetail.getNetAmount());
                payment.setPaymentDetail(paymentDetail);
                Intent i  = new Intent(PaymentModeActivity.this, PaymentResultActivity.class);
                i.putExtra("PAYMENT",payment);
                startActivity(i);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so Back from the result screen cannot return to this order flow.
                finishAffinity();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow just closes this screen.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
