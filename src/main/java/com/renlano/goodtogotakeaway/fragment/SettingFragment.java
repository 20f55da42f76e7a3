/*
 * Shows the restaurant's delivery and pickup hours for each weekday, and lets a signed-in customer
 * change their mobile number, read a card-storage notice and clear their cart. onCreateView wires
 * the click handlers, attaches the adapter and starts GetTradingCloseTask. That task fills the
 * shared fields trading and today, then notifies CustomAdapter, which reads both fields to build
 * its rows. Changing the number runs from a warning dialog to showMobileDialog to
 * GetMobileEditTask, which saves the new number to preferences and refreshes tvMobile; clearing
 * the cart runs from a confirmation dialog to ClearCartTask.
 */
package com.renlano.goodtogotakeaway.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.Trading;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

public class SettingFragment extends BaseFragment {

    /**
     * Created only when null, so one instance is reused if the view is rebuilt while the fragment
     * object survives.
     */
    CustomAdapter adapter;
    Activity mActivity;
    private ListView listView;
    /**
     * Stays null until a successful fetch, and while null the adapter reports zero rows.
     */
    Trading trading = null;
    UserInfo userInfo;
    TextView tvMobile;
    /**
     * Holds Calendar.DAY_OF_WEEK of the server's date, from 1 for Sunday to 7 for Saturday. It
     * stays 0 until loaded, and 0 never equals a row's day, which runs from 1 to 7.
     */
    int today;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_setting, container, false);
        mActivity = getActivity();
        ButterKnife.bind(this, parentView);
        ((MainActivity) getActivity()).updateToolbarTitle("Restaurant Timing");

        userInfo = PrefManager.getCustUserInfo();
        LinearLayout llManageNo = (LinearLayout) parentView.findViewById(R.id.ll_setting_manage_mobile);
        LinearLayout llClearCart = (LinearLayout) parentView.findViewById(R.id.ll_setting_clear_cart);
        // The manage-mobile and clear-cart rows appear only when a user is stored with a non-blank
        // id after trimming.
        if (userInfo != null && userInfo.getUserId().trim().length() > 0) {
            llManageNo.setVisibility(View.VISIBLE);
            llClearCart.setVisibility(View.VISIBLE);
        } else {
            llManageNo.setVisibility(View.GONE);
            llClearCart.setVisibility(View.GONE);
        }

        tvMobile = parentView.findViewById(R.id.tvMobile);
        // The number is shown whenever a user object exists, even when its id is blank and the
        // manage row is hidden.
        if (userInfo != null) {
            tvMobile.setText(PrefManager.getCustUserInfo().getMobile());
        }

        ImageView ivMobileEdit = parentView.findViewById(R.id.ivMobileEdit);
        ivMobileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertMessage("", "All the previous transaction related to old mobile number will be deleted and New number will be verified as well.");
            }
        });

        ImageView ivManageCC = parentView.findViewById(R.id.ivManageCC);
        ivManageCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertMessageCCard("", "No Credit card information is stored, save it during Checkout.");
            }
        });

        ImageView ivClearCart = parentView.findViewById(R.id.ivClearCart);
        ivClearCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertMessageCCart("Clear Cart", "Are you sure you want to delete your orders?");
            }
        });

        listView = (ListView) parentView.findViewById(R.id.list);
        TextView empty = (TextView) parentView.findViewById(R.id.empty);
        // The empty view shows while the adapter count is 0, which holds until the trading data
        // arrives.
        listView.setEmptyView(empty);
        if (adapter == null) {
            adapter = new CustomAdapter(getActivity());

        }
        listView.setAdapter(adapter);
        // The hours are fetched only when showInternetAlert returns true; otherwise the list stays
        // on its empty view.
        if (Utilities.showInternetAlert(getActivity())) {
            new GetTradingCloseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }


        return parentView;
    }

    /**
     * Informational only: the title argument is not used, and since the dialog cannot be
     * cancelled, only "Got It" closes it.
     */
    private void AlertMessageCCard(String title, String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
        builder1.setCancelable(false);
        builder1.setMessage(message);
        builder1.setPositiveButton("Got It", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder1.setIcon(android.R.drawable.ic_menu_info_details);
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Warns before editing the number. The single OK button is the only way out of this
     * non-cancellable dialog, so it always leads on to showMobileDialog, which has its own Cancel
     * button.
     */
    private void AlertMessage(String title, String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
        builder1.setCancelable(false);
        builder1.setMessage(message);
        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                showMobileDialog();
            }
        });


        builder1.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Unlike the other two alerts, this one shows its title. Only "Yes" starts the server-side
     * clear.
     */
    private void AlertMessageCCart(String title, String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
        builder1.setCancelable(false);
        builder1.setTitle(title);
        builder1.setMessage(message);
        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                new ClearCartTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

            }
        });

        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder1.setIcon(android.R.drawable.ic_menu_delete);

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * The editor is prefilled from the stored user, read again from preferences here rather than
     * from the userInfo field.
     */
    public void showMobileDialog() {

        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.mobile_change_dialog);
        dialog.setTitle("Change Mobile Number");
        dialog.setCanceledOnTouchOutside(false);
        final EditText edtMobile = (EditText) dialog.findViewById(R.id.edtPromoCode);
        edtMobile.setText(PrefManager.getCustUserInfo().getMobile());
        Button btnUpdateMobile = (Button) dialog.findViewById(R.id.btnApplyPromo);
        btnUpdateMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is tested. "0123456789" (10 characters) passes, but
                // "012345678" (9) fails, marks the field and leaves the dialog open.
                if (edtMobile.getText().toString().trim().length() >= 10) {
                    if (Utilities.showInternetAlert(mActivity)) {
                        new GetMobileEditTask(edtMobile.getText().toString().trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

                    }
                    // The dialog closes even when there is no connection, and then no update task
                    // is started.
                    dialog.dismiss();
                } else {
                    edtMobile.setError("not valid !");
                    Toast.makeText(mActivity, "Enter valid mobile number !", Toast.LENGTH_SHORT).show();

                }
            }
        });


        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // AsyncTask Method
    private class GetTradingCloseTask extends AsyncTask<String, Void, ResponseObject> {
        /**
         * The progress dialog is built with the fragment's activity when the task object is
         * created, before execute runs.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            // Runs on a pool thread; the result is handled on the main thread in onPostExecute.
            return WebServiceHelper.getTradingCloseHours(PrefManager.getRestroId());
        }


        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            // Two checks are made: the transport code must be 200, then the service's own code
            // string must be "200". A service-level failure shows the server's message, and a
            // transport failure shows a generic toast.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    String restTime = responseObject.getDate();
                    trading = (Trading) responseObject.getObject();

                    // The date is split on hyphens into day, month and year parts, indexed 0, 1
                    // and 2. The month is 1-based in the string, so it is reduced by one for
                    // Calendar, where January is 0.
                    String dateArray[] = restTime.split("-");
                    Calendar c = Calendar.getInstance();
                    c.set(Integer.valueOf(dateArray[2]), Integer.valueOf(dateArray[1]) - 1, Integer.valueOf(dateArray[0]));
                    // Only the weekday is kept. getView compares it with each row's day number to
                    // pick the highlighted row.
                    today = c.get(Calendar.DAY_OF_WEEK); //update today's date
                    // With trading now set, getCount returns 7, so this redraws all rows with the
                    // highlight.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }


        }
    }

    private class ClearCartTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {

            // Reads the user id from preferences; the clear-cart control is visible only when a
            // user with a non-blank id is stored.
            return WebServiceHelper.removeAllCartItem(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }

            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    // The local cart count is reset only when the service reports success, so a
                    // failure leaves the stored count unchanged.
                    PrefManager.setCartCount(0);
                } else {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class GetMobileEditTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());
        /**
         * The trimmed number is captured at construction, and the same value is sent and then
         * saved on success.
         */
        String mobile = "";

        GetMobileEditTask(String mobile) {
            this.mobile = mobile;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {

            return WebServiceHelper.UpdateCustMobile(mobile);
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }

            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_SHORT).show();

                    // The number is written into the stored user object, saved back, then read
                    // again for display, so the label matches what preferences now hold.
                    UserInfo userInfo = PrefManager.getCustUserInfo();
                    userInfo.setMobile(mobile);
                    PrefManager.setCustUserInfo(userInfo);

                    tvMobile.setText(PrefManager.getCustUserInfo().getMobile());

                } else {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Builds seven rows, one per weekday, all from the single trading object; each row shows the
     * delivery and pickup slots for one day.
     */
    public class CustomAdapter extends BaseAdapter {

        Context context;
        /**
         * The colors are resolved through getResources when the adapter is built, so the fragment
         * must be attached at that point, as it is in onCreateView.
         */
        private int[] colors = new int[]{
                getResources().getColor(R.color.item_odd),
                getResources().getColor(R.color.item_even),
        };

        CustomAdapter(Context mContext) {
            this.context = mContext;
        }


        @Override
        public int getCount() {
            if (trading != null) {
                // The count is fixed at one row per weekday once data exists; the per-day lists
                // are looked up in getView.
                return 7;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Every position returns the same whole trading object, not a per-day item.
            return trading;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        int pos;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            pos = position;

            if (convertView == null) {
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_trading_hours, null);


            }

            // Rows alternate colors by parity: position 3 gives 3 % 2 = 1, so item_even. This is
            // set on every call, because recycled views keep their old color.
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);

            TextView tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            TextView tvOpenHours = (TextView) convertView.findViewById(R.id.tvOpenHours);
            TextView tvCloseHours = (TextView) convertView.findViewById(R.id.tvCloseHours);

            String deliveryHours = "";
            String pickupHours = "";

            // Position 0 becomes day 1, so the row numbers match both the hashtable keys and the
            // today comparison below.
            int day = position + 1;

            //delivery hours
            Hashtable<String, ArrayList<String>> dDayOpenHourList = trading.getdDayOpenHourList();
            Hashtable<String, ArrayList<String>> dDayCloseHourList = trading.getdDayCloseHourList();
            // Both tables are keyed by the day number as a string, for example "1". The open and
            // close lists are paired by index, so the i-th open time goes with the i-th close
            // time.
            ArrayList<String> dOpenList = dDayOpenHourList.get(day + "");
            ArrayList<String> dCloseList = dDayCloseHourList.get(day + "");
            // Slots are joined as "open - close" with a newline between them and none after the
            // last. Two slots a–b and c–d give "a - b\nc - d".
            for (int i = 0; i < dOpenList.size(); i++) {
                if (i + 1 != dOpenList.size()) {
                    deliveryHours = deliveryHours + dOpenList.get(i) + " - " + dCloseList.get(i) + "\n";
                } else {
                    deliveryHours = deliveryHours + dOpenList.get(i) + " - " + dCloseList.get(i);
                }
            }

            //pickup hours
            Hashtable<String, ArrayList<String>> pDayOpenHourList = trading.getpDayOpenHourList();
            Hashtable<String, ArrayList<String>> pDayCloseHourList = trading.getpDayCloseHourList();
            ArrayList<String> pOpenList = pDayOpenHourList.get(day + "");
            ArrayList<String> pCloseList = pDayCloseHourList.get(day + "");
            // The pickup slots are built the same way as the delivery slots, from their own pair
            // of tables.
            for (int i = 0; i < pOpenList.size(); i++) {
                if (i + 1 != pOpenList.size()) {
                    pickupHours = pickupHours + pOpenList.get(i) + " - " + pCloseList.get(i) + "\n";
                } else {
                    pickupHours = pickupHours + pOpenList.get(i) + " - " + pCloseList.get(i);
                }
            }


            // An empty slot list leaves the string empty, and the day is then shown as "Close".
            if (deliveryHours.trim().length() == 0) {
                deliveryHours = "Close";
            }
            if (pickupHours.trim().length() == 0) {
                pickupHours = "Close";
            }

            tvDay.setText(Utilities.getDayName(day));
            tvOpenHours.setText(deliveryHours);
            tvCloseHours.setText(pickupHours);
            // The day matching the server's weekday gets a fixed green that overrides the
            // alternating color set above.
            if (day == today) {
                convertView.setBackgroundColor(Color.parseColor("#60DD8F"));
            }

            return convertView;
        }


    }


}
