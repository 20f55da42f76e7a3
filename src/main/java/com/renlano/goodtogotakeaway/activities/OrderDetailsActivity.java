/*
 * Shows one past order's header fields and product lines, and lets the customer place it again.
 * onCreate takes the order id from the "OrderID" extra, binds CustomAdapter and starts
 * GetOrderDetailsTask, which fetches the order off the main thread, fills the header views, stores
 * the transaction id in Transid and swaps the products into rowItems. The reorder button starts
 * GetReorderTask with that Transid, and on success hands over to MainActivity and closes this
 * screen. The adapter reads rowItems on each call, so replacing the list and calling
 * notifyDataSetChanged redraws it.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.Order;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends AppCompatActivity {
    /**
     * Transaction id of the loaded order; null until GetOrderDetailsTask succeeds, and the only
     * order data the reorder request sends.
     */
    String Transid;

    private ListView listView;
    CustomAdapter adapter;
    private TextView tvorderid, tvTotalamount, tvcust_Name, tvmobile, tvemailid,
            tvshipping_add, tvorderdate;
    /**
     * The empty default is overwritten in onCreate by the "OrderID" extra, which is null if the
     * launch intent does not carry it.
     */
    String orderid = "";
    private LinearLayout lay_orderditail;
    /**
     * Product lines of the order; empty until the details fetch succeeds, then replaced by the
     * order's product list.
     */
    private List<Food> rowItems = new ArrayList<Food>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        orderid = getIntent().getStringExtra("OrderID");
        lay_orderditail = (LinearLayout) findViewById(R.id.lay_orderditail);
        tvorderid = (TextView) findViewById(R.id.tvorderid);
        tvcust_Name = (TextView) findViewById(R.id.tvcusto_id);
        tvTotalamount = (TextView) findViewById(R.id.tvamount);
        tvmobile = (TextView) findViewById(R.id.tvmobile);
        tvemailid = (TextView) findViewById(R.id.tvemailid);
        tvshipping_add = (TextView) findViewById(R.id.tvshipping_add);
        tvorderdate = (TextView) findViewById(R.id.tvorderdate);

        listView = (ListView) findViewById(R.id.list);
        TextView empty = (TextView) findViewById(R.id.empty);
        // The empty TextView stands in for the list until products are loaded.
        listView.setEmptyView(empty);

        if (adapter == null) {
            adapter = new CustomAdapter(this);
        }
        listView.setAdapter(adapter);

        Button btnReorder = (Button) findViewById(R.id.btnReorder);
        // Reorder depends on Transid, which is set by GetOrderDetailsTask; until then a tap does nothing.
        btnReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Transid != null && Utilities.showInternetAlert(OrderDetailsActivity.this)) {
                    new GetReorderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        // The details fetch runs only when Utilities.showInternetAlert returns true; otherwise the
        // header stays hidden and Reorder does nothing.
        if (Utilities.showInternetAlert(this)) {
            new GetOrderDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class CustomAdapter extends BaseAdapter {
        Context context;
        /**
         * Position of the row being drawn, set at the top of getView and read right after to pick
         * the background color.
         */
        int pos;

        CustomAdapter(Context context) {
            this.context = context;
        }

        // Alternating row background colors
        private int[] colors = new int[]{
                getResources().getColor(R.color.item_odd),
                getResources().getColor(R.color.item_even)
        };

        @Override
        public int getCount() {
            return rowItems.size();
        }

        @Override
        public Object getItem(int position) {
            return rowItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // First index of an element equal to this row, which matches the position unless an
            // earlier row compares equal.
            return rowItems.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            this.pos = position;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_orderlist_details, null);
            }
            // Colors follow position parity: row 0 gets colors[0], item_odd, row 1 gets item_even,
            // row 2 item_odd again, and recycled views are recolored for their new position each
            // time.
            convertView.setBackgroundColor(colors[pos % colors.length]);
            TextView txt_category_name = (TextView) convertView.findViewById(R.id.tvproductname);
            TextView txt_name = (TextView) convertView.findViewById(R.id.tvquantity);
            TextView txtDscr = (TextView) convertView.findViewById(R.id.tvamount);
            Food row = rowItems.get(position);
            // The product name may hold markup or entities; fromHtml decodes them and toString
            // keeps only the text.
            String food_name = android.text.Html.fromHtml(row.getName()).toString();
            Log.e("food name", food_name);
            try {
                // Trims the ends and collapses each run of whitespace to one space, so "
                // Chicken\n  Tikka " shows as "Chicken Tikka"; if that throws, the decoded name is
                // shown as it is.
                txt_category_name.setText(food_name.trim().replaceAll("\\s+", " "));
            } catch (Exception ex) {
                txt_category_name.setText(food_name);
            }

            // Concatenating with an empty string makes the quantity text, so setText shows it
            // instead of treating a number as a resource id.
            txt_name.setText(row.getQuantity() + "");
            txtDscr.setText(row.getPrice());
            return convertView;
        }
    }

    private class GetOrderDetailsTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(OrderDetailsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject res = WebServiceHelper.getorderDetails(orderid);
            return res;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }

            // Both the HTTP status and the body code must be 200; on any other result the dialog
            // just closes, the header stays hidden and no message is shown.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    lay_orderditail.setVisibility(View.VISIBLE);
                    Order order = (Order) responseObject.getObject();
                    tvorderid.setText(order.getOrderid());
                    Transid = order.getTransid();
                    // Fields that arrive as the literal text "null" are skipped and keep whatever
                    // the layout already shows; every other value, even an empty one, is written.
                    if (!order.getCust_name().equals("null")) {
                        tvcust_Name.setText(order.getCust_name());
                    }
                    if (!order.getTotalAmount().equals("null")) {
                        tvTotalamount.setText(order.getTotalAmount());
                    }

                    if (!order.getMobile().equals("null")) {
                        tvmobile.setText(order.getMobile());
                    }

                    if (!order.getEmail().equals("null")) {
                        tvemailid.setText(order.getEmail());
                    }
                    if (!order.getShipping_address().equals("null")) {
                        // The shipping address is decoded from HTML to plain text before display,
                        // like the product names.
                        tvshipping_add.setText(android.text.Html.fromHtml(order.getShipping_address()).toString());
                    }

                    if (!order.getOrder_date().equals("null")) {
                        tvorderdate.setText(order.getOrder_date());
                    }

                    // Replacing the field is enough for the adapter, which reads rowItems on each
                    // call.
                    rowItems = order.getProducts();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private class GetReorderTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(OrderDetailsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // Runs on a pool thread with the restaurant id, the stored customer's user id and the
            // Transid loaded earlier.
            ResponseObject res = WebServiceHelper.getReorderDetails(PrefManager.getRestroId(),
                    PrefManager.getCustUserInfo().getUserId(),
                    Transid);
            return res;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }

            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null
                        && responseObject.getCode().equalsIgnoreCase("200")) {
                    // On success the app opens MainActivity with MENU_INDEX set to 1 and finishes
                    // this screen, so Back does not return to the order.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("MENU_INDEX", 1);
                    startActivity(intent);
                    finish();


                } else {

                    // A body failure shows the server's message; a transport failure shows the
                    // generic toast, and in both cases the screen stays open for another try.
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "Oops! Something went wrong. Try again!",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
