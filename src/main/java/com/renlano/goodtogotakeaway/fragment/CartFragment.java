/*
 * Shows the signed-in user's cart for the current restaurant in a list, loaded from the web
 * service by a background task when the fragment's view is built. Changing a row's quantity or
 * confirming a row's removal starts another task that posts to the server. On success, each task
 * swaps the fragment's foods list for the list the server sends back, and the adapter then redraws
 * from that list. The count label, the pay bar's visibility and, for loading and removal, the cart
 * count stored in PrefManager all follow the new list size.
 */
package com.renlano.goodtogotakeaway.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.PaymentDetailActivity;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends Fragment {

    private ListView listView;
    View cartView;
    CustomAdapter adapter;
    Activity mActivity;
    /**
     * Shared by the adapter and all three tasks. The tasks replace the reference instead of adding
     * to it, so the adapter must read it through this field on every call.
     */
    private List<Food> foods = new ArrayList<>();
    Fragment fragment;
    private TextView textCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        setHasOptionsMenu(true);
        cartView = inflater.inflate(R.layout.fragment_cart, container, false);
        MainActivity mainActivity = (MainActivity) getActivity();
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        mainActivity.updateToolbarTitle("Cart Items");

        textCount = (TextView) cartView.findViewById(R.id.textCount);
        listView = (ListView) cartView.findViewById(R.id.list);
        ImageView emptyImageView = (ImageView) cartView.findViewById(R.id.empty);
        // The image is shown in place of the list whenever the adapter's count is zero, including
        // before the first load finishes.
        listView.setEmptyView(emptyImageView);
        adapter = new CustomAdapter(getActivity());
        listView.setAdapter(adapter);

        // click action for continue shop and pay button
        Button btnContinueShop = (Button) cartView.findViewById(R.id.btnContinue_shop);
        Button btnPay = (Button) cartView.findViewById(R.id.btnPay);

        btnContinueShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("MENU_INDEX", 0);
                startActivity(intent);
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), PaymentDetailActivity.class);
                startActivity(intent);
            }
        });
        // The cart loads only when Utilities.showInternetAlert returns true; otherwise the list
        // stays empty until the fragment's view is created again.
        if (Utilities.showInternetAlert(mActivity)) {
            // The thread-pool executor lets this task run alongside the other cart tasks instead
            // of queuing behind them on AsyncTask's default serial executor.
            new GetCartListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.d("CartFragment","loading cart");
        }
        return cartView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.notifyDataSetChanged();
        Log.d("CartFragment","view created");
    }

    /**
     * Sends the item with the quantity already set on it by the spinner listener. On success it
     * adopts the returned list as the whole cart; unlike the other two tasks, it leaves the stored
     * cart count unchanged.
     */
    private class UpdateCartQtyTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());

        Food cartItem;

        UpdateCartQtyTask(Food cartItem) {
            this.cartItem = cartItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            return WebServiceHelper.postAddToCart(cartItem);
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.hide();
            // Success needs both an HTTP 200 and a body code equal to "200", ignoring case. A body
            // failure shows the server's message; an HTTP failure shows a generic message. Either
            // failure empties the list shown.
            if (result.getResponseCode() == 200) {
                if (result.getCode() != null && result.getCode().equalsIgnoreCase("200")) {
                    // This clears the old list object before the field is pointed at the new one,
                    // so nothing keeps stale rows.
                    foods.clear();
                    foods = (List<Food>) result.getObjectList();
                    textCount.setText(" " + foods.size() + " ");
                    adapter.notifyDataSetChanged();
                    LinearLayout llPay = (LinearLayout) cartView.findViewById(R.id.llPay);
                    // The pay bar is shown only while the cart has at least one item.
                    if (foods.size() > 0) {
                        llPay.setVisibility(View.VISIBLE);
                    } else {
                        llPay.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_LONG).show();
                    foods.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                foods.clear();
                adapter.notifyDataSetChanged();
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Removes one item for the stored user. On success, the returned list and its size become the
     * cart and the stored cart count. On any failure, the list is emptied and the stored count is
     * reset to 0.
     */
    private class RemoveItemTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(mActivity);

        Food cartItem;

        RemoveItemTask(Food cartItem) {
            this.cartItem = cartItem;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            return WebServiceHelper.removeCartItem(cartItem, PrefManager.getCustUserInfo().getUserId());
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.hide();
            if (result.getResponseCode() == 200) {
                if (result.getCode() != null && result.getCode().equalsIgnoreCase("200")) {
                    foods.clear();
                    foods = (List<Food>) result.getObjectList();
                    adapter.notifyDataSetChanged();
                    textCount.setText(" " + foods.size() + " ");
                    LinearLayout llPay = (LinearLayout) cartView.findViewById(R.id.llPay);
                    if (foods.size() > 0) {
                        llPay.setVisibility(View.VISIBLE);
                    } else {
                        llPay.setVisibility(View.GONE);
                    }
                    // The stored count follows the list size; for example, removing one of three
                    // items leaves the server list at 2, so 2 is saved.
                    PrefManager.setCartCount(foods.size());
                } else {
                    Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_LONG).show();
                    PrefManager.setCartCount(0);
                    foods.clear();
                    adapter.notifyDataSetChanged();
                }

            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                foods.clear();
                PrefManager.setCartCount(0);
                adapter.notifyDataSetChanged();
            }

        }


    }


    /**
     * Fetches the cart for the stored restaurant id and user id. This is the only task started by
     * the fragment itself; the other two are started from list rows.
     */
    private class GetCartListTask extends AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            return WebServiceHelper.getCartItemList(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.hide();
            if (result.getResponseCode() == 200) {
                if (result.getCode() != null && result.getCode().equalsIgnoreCase("200")) {
                    foods.clear();
                    foods = (List<Food>) result.getObjectList();
                    adapter.notifyDataSetChanged();
                    textCount.setText(" " + foods.size() + " ");
                    LinearLayout llPay = (LinearLayout) cartView.findViewById(R.id.llPay);
                    if (foods.size() > 0) {
                        llPay.setVisibility(View.VISIBLE);
                    } else {
                        llPay.setVisibility(View.GONE);
                    }
                    PrefManager.setCartCount(foods.size());
                } else {
                    foods.clear();
                    Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_LONG).show();
                    PrefManager.setCartCount(0);
                    adapter.notifyDataSetChanged();
                }

            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                PrefManager.setCartCount(0);
                foods.clear();
                adapter.notifyDataSetChanged();
            }

        }


    }

    /**
     * Binds one row per entry in foods. Each row has a quantity spinner and a remove icon, both
     * tagged with that row's Food.
     */
    public class CustomAdapter extends BaseAdapter {
        /**
         * Holds the Food for whichever row was bound last, so the listeners read each row's Food
         * from the view tags instead of from this field.
         */
        Food food;
        Context context;

        CustomAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return foods.size();
        }

        @Override
        public Object getItem(int i) {
            return foods.get(i);
        }

        @Override
        public long getItemId(int i) {
            // indexOf returns the first equal element, so if two entries compare equal, the later
            // one gets the earlier one's index as its id.
            return foods.indexOf(getItem(i));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as they are; only new rows are inflated.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_cart, null);
            }
            ImageView ivRemove = (ImageView) convertView.findViewById(R.id.ivRemove);
            TextView tvMenuName = (TextView) convertView.findViewById(R.id.tvMenuName);
            TextView tvHeaderSize = (TextView) convertView.findViewById(R.id.tvHeaderSize);
            TextView tvSize = (TextView) convertView.findViewById(R.id.tvSize);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            final Spinner spnQuantity = (Spinner) convertView.findViewById(R.id.spnQuantity);
            // Spinner position is quantity minus one; for example, quantity 4 sits at position 3.
            final String[] quantityArray = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, quantityArray);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            spnQuantity.setAdapter(adapter);

            food = foods.get(position);
            tvMenuName.setText(Html.fromHtml(food.getName()).toString());
            tvSize.setText(food.getFoodSizePrice().getSizeName());
            tvPrice.setText(food.getFoodSizePrice().getPrice());
            // The size header is hidden when the size name is null or empty.
            if (food.getFoodSizePrice().getSizeName() != null && !food.getFoodSizePrice().getSizeName().equalsIgnoreCase("")) {
                tvSize.setText(food.getFoodSizePrice().getSizeName());
            } else {
                tvHeaderSize.setVisibility(View.GONE);
            }

            // A freshly set adapter selects position 0, which is quantity 1. So the selection
            // moves only when the stored quantity differs; for example, quantity 3 selects
            // position 2.
            if (food.getQuantity() != Integer.valueOf(spnQuantity.getSelectedItem().toString())) {
                spnQuantity.setSelection(food.getQuantity() - 1);
            }

            // The Spinner also calls this listener for the selection made while binding. Comparing
            // against the stored quantity means only a real change starts a request, and the new
            // quantity is written to the Food before the request is sent.
            spnQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Food food = (Food) parent.getTag();
                    if (food.getQuantity() != (position + 1)) {
                        food.setQuantity(position + 1);
                        // The request is sent only when Utilities.isOnline returns true; offline,
                        // only the local quantity changes.
                        if (Utilities.isOnline(mActivity)) {
                            new UpdateCartQtyTask(food).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertMessage("Remove !", "Do you want to remove this item?", (Food) v.getTag());
                }
            });
            // The tags are read when an event fires, not when the listeners are attached, so
            // setting them after the listeners still gives each row its own Food.
            spnQuantity.setTag(food);
            ivRemove.setTag(food);

            return convertView;
        }


    }

    /**
     * Builds a removal confirmation dialog that must be answered with a button. "Yes" closes it
     * and starts RemoveItemTask for the given Food; "No" only closes it.
     */
    private void AlertMessage(String title, String message, final Food food) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back presses and taps outside the dialog are ignored, so one of the two buttons must be
        // chosen.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                new RemoveItemTask(food).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setIcon(android.R.drawable.ic_menu_delete);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}
