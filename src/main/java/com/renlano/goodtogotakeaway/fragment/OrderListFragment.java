/*
 * Lists the current customer's past orders and opens an order details screen for a chosen one.
 * Each onCreateView sets the toolbar title, attaches the adapter and starts GetorderListTask. That
 * task fetches orders for the stored restaurant and customer ids and replaces rowItems on the main
 * thread. CustomAdapter reads rowItems directly, so positions in the list view match positions in
 * rowItems, which onItemClick relies on. Both the whole row and the underlined order id open the
 * same details screen, passing the order id as the "OrderID" extra.
 */
package com.renlano.goodtogotakeaway.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.OrderDetailsActivity;
import com.renlano.goodtogotakeaway.model.Order;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    CustomAdapter adapter;
    Activity mActivity;

    /**
     * Shared by the adapter and onItemClick; GetorderListTask swaps in a new list rather than
     * changing this one.
     */
    private List<Order> rowItems = new ArrayList<Order>();


    public OrderListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_orderlist, container, false);
        // The cast on the next line requires the host activity to be a MainActivity.
        mActivity = getActivity();
        ((MainActivity) getActivity()).updateToolbarTitle("Orders");

        listView = (ListView) rootView.findViewById(R.id.list);
        // The empty view here is an image; ListView shows it whenever the adapter count is 0,
        // including before the first fetch finishes.
        ImageView emptyText = (ImageView) rootView.findViewById(R.id.empty);
        listView.setEmptyView(emptyText);

        // The adapter is a fragment field, so a rebuilt view reuses the existing adapter and its
        // current rows.
        if (adapter == null) {
            adapter = new CustomAdapter(getActivity());

        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // Each view creation starts a new fetch, so the list is reloaded whenever the view is
        // rebuilt.
        new GetorderListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes rowItems directly because the adapter serves items from the same list
        // in the same order.
        Order rowItem = rowItems.get(position);
        Intent i = new Intent(getActivity(), OrderDetailsActivity.class);
        i.putExtra("OrderID", rowItem.getOrderid());
        startActivity(i);
    }

    /**
     * Loads this customer's orders; the progress dialog is built in the constructor on the main
     * thread and hidden when the result arrives.
     */
    private class GetorderListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog;

        GetorderListTask() {
            dialog = new ProgressbarLoading(getActivity());
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected ResponseObject doInBackground(String... args) {
            // Calls getUserId on the stored customer info, so that info must be present before
            // this fragment loads.
            return WebServiceHelper.getorderList_cust(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
        }


        protected void onPostExecute(ResponseObject obj) {
            super.onPostExecute(obj);
            if (dialog != null)
                dialog.hide();
            // Success needs an HTTP 200 and a body code of "200" in any case. Other body codes
            // show the server message, and other HTTP statuses show the generic toast.
            if (obj.getResponseCode() == 200) {

                if (obj.getCode() != null && obj.getCode().equalsIgnoreCase("200")) {
                    rowItems = (List<Order>) obj.getObjectList();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mActivity, obj.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }


    public class CustomAdapter extends BaseAdapter {

        Context context;


        CustomAdapter(Context context) {
            this.context = context;
        }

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
            // indexOf gives the first equal element's index, so for distinct orders the id equals
            // the position.
            return rowItems.indexOf(getItem(position));
        }

        int pos;
        /**
         * Built when the adapter is constructed; it calls getResources on the fragment, so the
         * adapter can only be created while the fragment is attached to a context.
         */
        private int[] colors = new int[]{getResources().getColor(R.color.item_odd), getResources().getColor(R.color.item_even)};

        public View getView(int pos, View convertView, ViewGroup parent) {
            this.pos = pos;
            View row = convertView;

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.item_order_history, null);

            }


            TextView order_id = (TextView) row.findViewById(R.id.tvorder_id);
            TextView name = (TextView) row.findViewById(R.id.tvname);
            TextView date = (TextView) row.findViewById(R.id.tvdate);
            TextView status = (TextView) row.findViewById(R.id.tvstatus);

            Order rowItem = rowItems.get(pos);

            String underlineOrderID = rowItem.getOrderid();
            // The span runs from 0 to the text's length, so the whole order id is underlined;
            // setting the spanned text replaces the plain text set just before it.
            SpannableString content = new SpannableString(underlineOrderID);
            order_id.setText(rowItem.getOrderid());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            order_id.setText(content);
            // The tvname view shows the order's total amount.
            name.setText(rowItem.getTotalAmount());
            date.setText(rowItem.getOrder_date());
            // An order mode of "0" reads as Pickup, and any other value, e.g. "1", reads as
            // Delivery. Calling equals on the mode means the mode must be non-null.
            if (rowItem.getOrder_mode().equals("0")) {
                status.setText("Pickup");
            } else {
                status.setText("Delivery");
            }
            // The tag is reset on every bind, so when a recycled row is reused for another order,
            // the click handler reads the order now shown in that row.
            order_id.setTag(rowItem);
            order_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Order rowItem = (Order) v.getTag();
                    Intent i = new Intent(getActivity(), OrderDetailsActivity.class);
                    i.putExtra("OrderID", rowItem.getOrderid());
                    startActivity(i);
                }
            });

            return row;
        }


    }

}
