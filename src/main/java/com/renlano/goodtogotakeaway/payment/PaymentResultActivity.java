/*
 * Submits a tokenised Payment from the "PAYMENT" intent extra to the payment gateway and shows the
 * outcome. onCreate starts PaymentTask on the thread pool. On success, its onPostExecute fills in
 * the transaction id, order id, pay mode, paid status and image, clears the cart count, stores the
 * returned order id and calls CheckOrderDelivery. That method starts a Timer whose ticks launch
 * OrderTimeTask with the stored orderId until a delivery time arrives, which sets isOrderTime and
 * cancels the timer. The Home button restarts HomeActivity in a fresh task.
 */
package com.renlano.goodtogotakeaway.payment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.HomeActivity;
import com.renlano.goodtogotakeaway.model.Payment;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PaymentResultActivity extends AppCompatActivity {
    TextView tvMsg;
    TextView tvPayMode;
    TextView tvPaidStaitus;
    /**
     * Progress text chosen in onCreate before PaymentTask starts, since onPreExecute reads it.
     */
    String dlgMsg = "";
    ProgressBar progressBarPayment;
    /**
     * Order id sent with each delivery-time poll; it stays "0" until a successful payment result
     * replaces it.
     */
    String orderId = "0";
    /**
     * Set once a delivery time is shown; later ticks then start no new OrderTimeTask.
     */
    boolean isOrderTime;
    /**
     * Created only by CheckOrderDelivery, so it stays null when the payment does not succeed,
     * which is why onDestroy checks it.
     */
    Timer orderTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_result);
        Payment payment = (Payment)getIntent().getSerializableExtra("PAYMENT");
        Button btnHome = findViewById(R.id.btn_home);
        tvMsg = findViewById(R.id.tvMsg);
        tvPayMode = findViewById(R.id.tvPayMode);
        tvPaidStaitus = findViewById(R.id.tvPaidStaitus);
        progressBarPayment = findViewById(R.id.progressBarPayment);

        if (Utilities.showInternetAlert(this)) {
            // A pay mode of "1" gets the order wording; any other value gets the payment wording.
            if (payment.getPaymentDetail().getPayMode().equalsIgnoreCase("1"))
                dlgMsg = "Order being process."+"\n"+"Please wait...";
            else
                dlgMsg = "Payment being process."+"\n"+"Please wait...";
            if (Utilities.showInternetAlert(this)) {
                new PaymentTask(payment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PaymentResultActivity.this, HomeActivity.class);
                //this is required to flush all the activities and give
                // App a disorder start with new Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();//Current activity
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderTimer != null) {
            orderTimer.cancel();
        }
    }

    /**
     * Non-cancelable, so only the OK button closes it.
     */
    private void AlertMessage(String title,String message){
        AlertDialog.Builder alertDialogB = new AlertDialog.Builder(this);
        alertDialogB.setCancelable(false);
        alertDialogB.setTitle(title);
        alertDialogB.setMessage(message);
        alertDialogB.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogB.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
            }
        });
        alertDialogB.create().show();
    }

    private class PaymentTask extends AsyncTask<String, String, ResponseObject> {
        Payment payment;
        /**
         * Built with the activity as its context when the task is constructed in onCreate.
         */
        ProgressDialog dialog = new ProgressDialog(PaymentResultActivity.this);

        PaymentTask(Payment payment){
            this.payment = payment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(dlgMsg);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            // Runs off the UI thread; the gateway call's ResponseObject is passed on to
            // onPostExecute.
            return WebServiceHelper.paymentGateway(payment);
        }

        @Override
        protected void onProgressUpdate(String... messages) {
        }

        /**
         * Two checks decide the outcome: the response code must be 200, and the code string in the
         * body must also be "200". For example, response code 200 with body code "500" shows the
         * server's message in red, while any other response code shows the generic retry text.
         */
        @Override
        protected void onPostExecute(ResponseObject response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if(response.getResponseCode()==200){
                TextView txnId = findViewById(R.id.tvTxnId);
                // This local TextView hides the orderId field, so the field is reached through
                // PaymentResultActivity.this below.
                TextView orderId = findViewById(R.id.tvOrderId);
                ImageView imageView = findViewById(R.id.imageView1);
                if(response.getCode()!=null && response.getCode().equalsIgnoreCase("200")){
                    AlertMessage(response.getMessage(), response.getDescription());
                    setTextError(response.getMessage(), ContextCompat.getColor(PaymentResultActivity.this, R.color.colorPrimary));
                    Payment resultPayment = (Payment)response.getObject();
                    txnId.setText(resultPayment.getTxnId());
                    orderId.setText(resultPayment.getOrderId());
                    tvPayMode.setText(resultPayment.getPaymode());
                    tvPaidStaitus.setText(resultPayment.getPaidmsg());
                    imageView.setImageResource(R.drawable.placed);
                    // A successful order resets the cart count stored through PrefManager to 0.
                    PrefManager.setCartCount(0);
                    PaymentResultActivity.this.orderId = resultPayment.getOrderId();
                    // Polling starts only after the order id is stored, so the first tick sends
                    // the real id.
                    CheckOrderDelivery();
                } else {
                    AlertMessage(response.getMessage(), response.getDescription());
                    setTextError(response.getMessage(), Color.RED);
                }
            } else {
                setTextError("Some error occurred! Press close and try again.", Color.RED);
            }
        }
    }

    private void CheckOrderDelivery() {
        orderTimer = new Timer();

        // The first check runs after 500 ms, then every 30 s. Each tick moves to the UI thread to
        // start the AsyncTask there. It does nothing while offline or once a time has been
        // received; the timer stops then, or when this screen is destroyed.
        orderTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                    runOnUiThread(new Runnable() {

                        public void run() {

                                if(Utilities.isOnline(PaymentResultActivity.this)) {
                                    if(!isOrderTime) {
                                        OrderTimeTask orderTask = new OrderTimeTask(orderId);
                                        orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }
                        }
                    });
            }
        }, 500, 30 * 1000);
    }

    /**
     * Fetches the delivery time for one order id; a new instance is created on every tick.
     */
    private class OrderTimeTask extends AsyncTask<String, String, ResponseObject> {
        String orderId;

        OrderTimeTask(String orderId){
            this.orderId = orderId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            return WebServiceHelper.getOrderDeliveryTime(orderId);
        }

        /**
         * A "200" body code shows "description: time" and stops polling. Another body code hides
         * the time view, and a non-200 response code leaves it untouched, so the next tick tries
         * again.
         */
        @Override
        protected void onPostExecute(ResponseObject response) {
            super.onPostExecute(response);
            if(response.getResponseCode()==200){
                TextView tvOrderTime = findViewById(R.id.tvOrderTime);
                if (response.getCode()!=null && response.getCode().equalsIgnoreCase("200")) {
                    tvOrderTime.setText(response.getDescription() + ": " + response.getOrderTime());
                    Log.d("mera response", response.getDescription()+": "+response.getOrderTime());
                    tvOrderTime.setVisibility(View.VISIBLE);
                    isOrderTime = true;
                    orderTimer.cancel();
                } else {
                    tvOrderTime.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Posts to the UI thread, so callers need not already be on it; the message colour and text
     * are set together.
     */
    void setTextError(final String message, final int color)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                tvMsg.setTextColor(color);
                tvMsg.setText(message);
            }
        });
    }
    void setText(final String txt)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                tvMsg.setText(txt);
            }
        });
    }

}
