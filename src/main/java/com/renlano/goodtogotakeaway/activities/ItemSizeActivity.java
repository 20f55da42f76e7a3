/*
 * Loads the sizes and prices of one menu item, shows them in a list and passes the chosen size
 * forward. onCreate reads the item, wires up the list and starts GetSizeListTask when online. The
 * task replaces rowItems and tells the adapter, which reads that field on every call. A tap writes
 * the size onto the same Food object and starts CustomizeActivity with it.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.renlano.goodtogotakeaway.model.FoodSizePrice;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sizes of the item received under "MENU_ITEM". A tapped size and its price go onto the
 * item, which then travels to CustomizeActivity under "food".
 */
public class ItemSizeActivity extends AppCompatActivity {

    private ListView listView;
    CustomAdapter adapter;
    private Food food;
    /**
     * Starts empty, so the adapter reports zero rows until the reply arrives. The task replaces
     * the whole list rather than adding to it.
     */
    private List<FoodSizePrice> rowItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_size);
        food = (Food) getIntent().getSerializableExtra("MENU_ITEM");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(food.getName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = (ListView) findViewById(R.id.list);
        adapter = new CustomAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one to one onto rowItems, so the list position is the index; getItemId
                // also returns the position.
                FoodSizePrice size = rowItems.get(position);
                // The Food is changed in place, so a second tap after coming back overwrites the
                // first size and price.
                food.setFoodSizePrice(size);
                // The price is copied as the size's text; for example, a size priced "12.50" gives
                // the item the price "12.50".
                food.setPrice(size.getPrice());
                Intent intent = new Intent(ItemSizeActivity.this, CustomizeActivity.class);
                intent.putExtra("food", food);
                startActivity(intent);
            }
        });
        // Without a connection no request is made and the list stays empty.
        if (Utilities.showInternetAlert(this)) {
            new GetSizeListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the enclosing rowItems field on every call. Swapping that field for a new list and
     * calling notifyDataSetChanged is therefore enough to redraw.
     */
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only its two texts are reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.deal_itemsize_list, parent, false);
            }
            FoodSizePrice item = rowItems.get(position);
            ((TextView) convertView.findViewById(R.id.tvMenuName)).setText(item.getSizeName());
            ((TextView) convertView.findViewById(R.id.tvPrice)).setText(item.getPrice());
            return convertView;
        }
    }

    private class GetSizeListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(ItemSizeActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // The request names the restaurant from PrefManager and this item's menu id.
            return WebServiceHelper.getMenuSizePriceList(PrefManager.getRestroId(), food.getMenuId());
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
                    // On a body code of "200" the reply's object list becomes the rows, and its
                    // entries are read as FoodSizePrice.
                    rowItems = (List<FoodSizePrice>) responseObject.getObjectList();
                    adapter.notifyDataSetChanged();
                } else {
                    // Otherwise the server's message goes into the empty view. The list shows that
                    // view because rowItems is still empty.
                    TextView empty = (TextView) findViewById(R.id.empty);
                    empty.setText(responseObject.getMessage());
                    listView.setEmptyView(empty);
                }
            } else {
                // A non-200 HTTP status leaves the list empty and only shows a toast.
                Toast.makeText(getApplicationContext(),
                        "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
