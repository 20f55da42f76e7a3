/*
 * Shows the items of one menu category as a list and opens the next screen for a tapped item.
 * onCreate reads the category id and title from static PrefManager fields, binds CustomAdapter to
 * the list and starts GetMenuListTask, which fetches the items off the main thread and swaps them
 * into rowItems. The adapter reads rowItems on every call, so replacing that list and calling
 * notifyDataSetChanged is enough to redraw. A tap reads the Food back from the row view's tag and
 * sends it to DealsActivity or ItemSizeActivity.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuSubItemActivity extends AppCompatActivity {

    private ListView listView;
    CustomAdapter adapter;
    /**
     * Holds the rows the adapter draws; it starts empty and is replaced wholesale by the fetched
     * list rather than edited in place.
     */
    private List<Food> rowItems = new ArrayList<Food>();
    int ItemPosition;
    private String catId;
    private ArrayList<String> sIngredients = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sub_item);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // When there is no action bar, getSupportActionBar() returns null and the resulting
        // exception is swallowed, so the screen opens without a title.
        try {
            getSupportActionBar().setTitle(PrefManager.TITILE_MENU_NAME);
        } catch (Exception e) {
        }

        // Any exception while wiring the list or starting the fetch is printed, and the activity
        // closes itself instead of staying on a half-built screen.
        try {
            catId = PrefManager.CatIdIntent;
            listView = (ListView) findViewById(R.id.list);

            if (adapter == null) {
                adapter = new CustomAdapter(this);
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                    // The Food comes from the tag set in getView, not from rowItems, so getView
                    // must keep tagging each row; the category and restaurant ids are stamped onto
                    // it before it is passed on.
                    Food food = (Food) v.getTag();
                    food.setCategoryId(catId);
                    food.setRestoId(PrefManager.getRestroId());
                    // Only the exact, case-sensitive category name "Deals" goes to DealsActivity;
                    // any other name, "deals" included, goes to item sizes. The food travels both
                    // as an intent extra, under a different key per target, and through the static
                    // PrefManager.FoodIntent.
                    if (food.getCategoryName().toString().equals("Deals")) {
                        Intent intent = new Intent(MenuSubItemActivity.this, DealsActivity.class);
                        intent.putExtra("food", food);
                        PrefManager.FoodIntent = food;
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getApplicationContext(), ItemSizeActivity.class);
                        intent.putExtra("MENU_ITEM", food);
                        PrefManager.FoodIntent = food;
                        startActivity(intent);

                    }
                }
            });
            // The fetch starts only when Utilities.showInternetAlert returns true; otherwise the
            // list stays empty.
            if (Utilities.showInternetAlert(this)) {
                new GetMenuListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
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
            // Returns the first index of an element equal to this row, which is the position
            // itself unless an earlier row compares equal.
            return rowItems.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Reuses a recycled row view when the list supplies one and inflates the row layout
            // only for new rows.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.sub_item_cust, null);
            }

            TextView txt_name = (TextView) convertView.findViewById(R.id.tvMenuName);
            TextView txtDscr = (TextView) convertView.findViewById(R.id.tvDscr);
            TextView txtPrice = (TextView) convertView.findViewById(R.id.tvPrice);

            ItemPosition = position;
            Food row = rowItems.get(position);
            txt_name.setText(row.getName());
            // Html.fromHtml parses markup in the description and toString drops the styling, so
            // tags such as bold show as plain text.
            txtDscr.setText(Html.fromHtml(row.getDescription()).toString());
            txtPrice.setText(row.getPrice());
            convertView.setTag(row);
            return convertView;
        }


    }


    private class GetMenuListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(MenuSubItemActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground runs and hidden again in
            // onPostExecute.
            dialog.show();

        }

        @Override
        protected ResponseObject doInBackground(String... arg0) {
            // Runs on a pool thread with the restaurant id and the category id captured in
            // onCreate.
            ResponseObject res = WebServiceHelper.getMenuList(PrefManager.getRestroId(), catId);
            return res;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);

            if (dialog != null) {
                dialog.hide();
            }

            // Success needs both HTTP status 200 and a body code equal to "200", case-insensitive.
            // A body failure shows the server message in a toast and in the empty view; a
            // transport failure shows a generic toast and leaves the list as it was.
            if (responseObject.getResponseCode() == 200) {
                TextView empty = (TextView) findViewById(R.id.empty);
                if (responseObject.getCode() != null
                        && responseObject.getCode().equalsIgnoreCase("200")) {

                    rowItems = (List<Food>) responseObject.getObjectList();
                    adapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(getApplicationContext(),
                            responseObject.getMessage(), Toast.LENGTH_LONG).show();

                    empty.setText(responseObject.getMessage());
                    listView.setEmptyView(empty);
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

}
