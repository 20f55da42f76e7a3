/*
 * Lets a customer pick extra ingredients for one food item and then add that item to the cart.
 * onCreate takes the Food from the intent extras, empties its ingredient list and starts a
 * background fetch of the menu's "Extra" ingredients. The fetch result is stored in foodExtraIng
 * and shown by CustomAdapterExtra. Ticking a row adds that ingredient to sIngredients and moves
 * the food's price up or down through calTotal. The OK button copies the ticked ingredients into
 * the food and posts it to the cart if a user id is stored; otherwise it opens the login screen.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.auth.LoginActivity;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.Ingredient;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomizeActivity extends AppCompatActivity {

    ListView listViewExtra;
    /**
     * foodExtraIng holds the fetched extra ingredients; the adapter takes its ingredient list when
     * it is built, and the fetch result later replaces that list.
     */
    Food food, foodExtraIng = new Food();
    CustomAdapterExtra adapterExtra;
    TextView tvFixedPrice, tvTotalPrice;
    /**
     * Holds the ingredients that are currently ticked; getView uses contains on it to restore
     * checkbox state, and the OK button copies it into the food.
     */
    private ArrayList<Ingredient> sIngredients = new ArrayList<>();
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_ing);
        ActionBar actionBar = getSupportActionBar();
        Bundle extras = getIntent().getExtras();
        // Read once here, so the OK button checks this snapshot rather than re-reading
        // preferences.
        userInfo = PrefManager.getCustUserInfo();
        if (extras != null) {
            try {
                food = (Food) extras.get("food");
                actionBar.setTitle(food.getName());
                // Emptying the food's own ingredients means only extras ticked on this screen are
                // sent to the cart.
                food.getIngredients().clear();
            } catch (Exception e) {

            }
        }
        // The fetch can start before adapterExtra exists because onPostExecute runs on the main
        // thread only after onCreate has returned, and the adapter is assigned by then.
        showExtra();
        tvFixedPrice = (TextView) findViewById(R.id.tvFixedPrice);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);

        // Both labels start at the base price; calTotal later updates only the total label.
        tvFixedPrice.setText(food.getPrice());
        tvTotalPrice.setText(food.getPrice());

        listViewExtra = (ListView) findViewById(R.id.lvExtraIngredients);
        if (adapterExtra == null) {
            adapterExtra = new CustomAdapterExtra(getApplicationContext());
        }
        listViewExtra.setAdapter(adapterExtra);
        Button btnAdd = (Button) findViewById(R.id.btnOk);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first stops a second tap of OK from adding the same ingredients twice.
                food.getIngredients().clear();
                for (Ingredient ingredient : sIngredients) {
                    ingredient.setSelected(true);
                    // The name is rebuilt from getIngName on each tap, so the prefix is applied
                    // once per tap, not stacked onto an earlier prefixed name.
                    ingredient.setName("Add On " + ingredient.getIngName());
                    food.getIngredients().add(ingredient);
                }
                // A non-null user with a non-blank id counts as logged in.
                if (userInfo != null && userInfo.getUserId().trim().length() > 0) {
                    new AddToCartTask(food).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Intent intent = new Intent(CustomizeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the customised food to the cart behind a progress dialog and returns to MainActivity
     * when the server accepts it.
     */
    private class AddToCartTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(CustomizeActivity.this);
        Food food;

        AddToCartTask(Food food) {
            this.food = food;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // The restaurant id and customer id are read from preferences on the worker thread,
            // just before the request is sent.
            this.food.setRestoId(PrefManager.getRestroId());
            this.food.setCustomerId(PrefManager.getCustUserInfo().getUserId());
            return WebServiceHelper.addToCart(this.food);
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            // Success needs both an HTTP 200 and a body code of "200" (case-insensitive); a body
            // failure shows the server's message, and any other HTTP status shows a generic error.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // Opens MainActivity with MENU_INDEX set to 1, and finish removes this screen
                    // from the back stack.
                    intent.putExtra("MENU_INDEX", 1);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Starts the fetch only when Utilities.showInternetAlert returns true; otherwise the extras
     * list stays empty.
     */
    private void showExtra() {
        if (Utilities.showInternetAlert(this)) {
            new GetMenuExtraTask("Extra").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Loads the menu's ingredients of the given type into the extras list behind a progress
     * dialog.
     */
    private class GetMenuExtraTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(CustomizeActivity.this);
        String ingtype;

        public GetMenuExtraTask(String ingtype) {
            this.ingtype = ingtype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // Reads food.getMenuId on the worker thread, so food must already be set by onCreate.
            return WebServiceHelper.getMenuIngredientList(PrefManager.getRestroId(), food.getMenuId(), ingtype);
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Food food = (Food) responseObject.getObject();
                    // Replaces the shared holder's list; updateList then sorts it and points the
                    // adapter at it.
                    foodExtraIng.setIngredients(food.getIngredients());
                    adapterExtra.updateList(foodExtraIng);
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Shows each extra ingredient's name and price with a checkbox, and keeps sIngredients and the
     * total in step with the ticks.
     */
    public class CustomAdapterExtra extends BaseAdapter {

        Context context;
        List<Ingredient> foodExtra;

        CustomAdapterExtra(Context context) {
            this.context = context;
            // Starts with the list food holder's current (empty) list until updateList supplies
            // the fetched one.
            foodExtra = foodExtraIng.getIngredients();
        }

        @Override
        public int getCount() {
            return foodExtra.size();
        }

        @Override
        public Object getItem(int position) {
            return foodExtra.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first equal element, so ingredients that compare equal share one
            // id.
            return foodExtra.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, so every field and listener below must be
            // reset for the current position.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_extra_ing, null);
            }

            TextView tvIngredient = (TextView) view.findViewById(R.id.tvMenuName);
            TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);

            final CheckBox check = (CheckBox) view.findViewById(R.id.checkBox1);

            final Ingredient ingObj = foodExtra.get(position);
            tvIngredient.setText(ingObj.getIngName());
            tvPrice.setText(ingObj.getPrice());

            // The listener is attached before setChecked, which fires only change listeners and
            // not click listeners, so restoring a recycled row's state does not change the total.
            check.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox check = (CheckBox) v;
                    // The ingredient comes from the tag set below, which is in place before any
                    // click can happen.
                    Ingredient ingredient = (Ingredient) v.getTag();
                    if (check.isChecked()) {
                        sIngredients.add(ingredient);
                        calTotal(ingredient, true);
                        Toast.makeText(CustomizeActivity.this, ingredient.getIngName() + " Added", Toast.LENGTH_SHORT).show();
                    } else if (check.isChecked() == false) {
                        sIngredients.remove(ingredient);
                        calTotal(ingredient, false);
                        Toast.makeText(CustomizeActivity.this, ingredient.getIngName() + " Removed", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The checkbox state is always rewritten, so a recycled row does not keep the previous
            // item's tick.
            if (sIngredients.contains(ingObj)) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }

            check.setTag(ingObj);
            view.setTag(ingObj);
            return view;

        }

        public void updateList(Food food) {
            // Sorts the list it is given in place with Ingredient.StrPriceComparator, so
            // foodExtraIng sees the same order.
            Collections.sort(food.getIngredients(), Ingredient.StrPriceComparator);
            this.foodExtra = food.getIngredients();
            this.notifyDataSetChanged();
        }

    }

    /**
     * Adds or subtracts the ingredient's price to or from the food's running price, after removing
     * "$" from both. For example, food "$5.00" plus ingredient "$1.50" gives 6.5, so the total
     * label shows "$6.50" and the food price becomes "$6.5", which the next call parses again.
     * Because the food's price is changed, the amount sent to the cart includes the ticked extras.
     */
    public void calTotal(Ingredient ingredient, boolean isAdd) {
        String foodPrice = food.getPrice().replace("$", "");
        String ingPrice = ingredient.getPrice().replace("$", "");
        if (isAdd) {
            float price = Float.valueOf(foodPrice.trim()) + Float.valueOf(ingPrice.trim());
            tvTotalPrice.setText("$" + String.format("%.2f", (price)));
            food.setPrice("$" + price);
        } else {
            float price = Float.valueOf(foodPrice.trim()) - Float.valueOf(ingPrice.trim());
            tvTotalPrice.setText("$" + String.format("%.2f", (price)));
            food.setPrice("$" + price);
        }
    }
}
