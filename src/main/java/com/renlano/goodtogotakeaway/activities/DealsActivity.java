/*
 * Lets a customer build a meal deal and send it to the cart. On start it loads the deal's
 * component rows from the web service. Tapping a row either records a bread pick, opens a size
 * dialog for a drink, or opens a menu-item dialog that leads to the same size dialog. Each pick
 * goes into one of the selection lists, and a main-item pick also changes the running total. The
 * background tasks replace the row lists that the three shared adapters read, and the OK button
 * gathers the selections into the deal's ingredients before posting it.
 */
package com.renlano.goodtogotakeaway.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.FoodSizePrice;
import com.renlano.goodtogotakeaway.model.PizzaDeal;
import com.renlano.goodtogotakeaway.model.PizzaFood;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class DealsActivity extends AppCompatActivity {

    /**
     * The deal being built. calTotal rewrites its price, and the OK button refills its ingredient
     * list before AddToCartTask posts it.
     */
    Food food;
    /**
     * Set from the tapped row on every deal-row click. showMenuSizeDialog and AdapterMenuSize both
     * read it, so it must be set before a size dialog opens.
     */
    String dealType;
    /**
     * tvFixedPrice keeps the deal's starting price, which calTotal reads back when it resets the
     * total. tvTotalPrice shows the running total.
     */
    TextView tvFixedPrice,tvExtraPrice,tvTotalPrice;
    PizzaDeal foodExtra = new PizzaDeal();
    ListView listViewFixed;
    CustomAdapterDeals adapterDealsFixed;
    AdapterMenuList adaptermenulist;
    AdapterMenuSize adaptermenusize;
    private String catId;
    CheckBox checkBox1;
    /**
     * pizzaqty comes from the deal list response, and pizzaPosition is the index of the last
     * tapped deal row.
     */
    int Breadcount = 1,pizzaqty,pizzaPosition;
    /**
     * The fixed, drink and bread lists are cleared before each new pick is added, so each holds at
     * most one item at a time.
     */
    private ArrayList<Food> sPizzaFixed = new ArrayList<>();
    private ArrayList<Food> sPizzaExtra = new ArrayList<>();
    private ArrayList<Food> sDealDrink = new ArrayList<>();
    private ArrayList<Food> sDealBread = new ArrayList<>();

    /**
     * The background tasks replace these lists wholesale. The adapters read the outer fields on
     * every call rather than keeping their own copy, so reassigning a list and calling
     * notifyDataSetChanged is enough to refresh a view.
     */
    private List<Food> rowItemsPizza = new ArrayList<>();
    private List<PizzaFood> rowItems = new ArrayList<>();
    private List<PizzaFood> rowItemsAddon = new ArrayList<>();
    private List<FoodSizePrice> rowItemsMenuSize = new ArrayList<>();

    /**
     * Takes the deal from the PrefManager static fields, or from the "food" extra when extras are
     * present, then fills the price labels and wires the list and OK button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals);
        ActionBar actionBar = getSupportActionBar();
        tvFixedPrice = (TextView) findViewById(R.id.tvFixedPrice);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        //Get Food Intent
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Any exception here is swallowed, which leaves food and catId as they were. A "food"
        // extra below takes precedence over these values.
        try {
            food= PrefManager.FoodIntent;
            catId= PrefManager.CatIdIntent;
        }
        catch (Exception e){}
        if (bundle != null)
        {
            food = (Food) bundle.get("food");
            actionBar.setTitle(food.getName());
            // The deal starts with no components. The OK handler rebuilds this list from the
            // selection lists.
            food.getIngredients().clear();
        }
        // Both labels start at the base price. After this, calTotal changes only the total label.
        tvFixedPrice.setText(food.getPrice());
        tvTotalPrice.setText(food.getPrice());

        // The deal rows load only when Utilities.showInternetAlert returns true. Otherwise the
        // list stays empty.
        if (Utilities.showInternetAlert(this)) new GetDealListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        listViewFixed = (ListView) findViewById(R.id.lvFixedDeal);
        // rowItems is empty at first, so the list shows nothing until GetDealListTask replaces it.
        if (adapterDealsFixed == null)
            adapterDealsFixed = new CustomAdapterDeals(DealsActivity.this);
        listViewFixed.setAdapter(adapterDealsFixed);

        listViewFixed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item and the view tag are the same PizzaFood, because
                // CustomAdapterDeals.getView tags each row with its item.
                PizzaFood menuList = rowItems.get(position);
                pizzaPosition = position;
                dealType= menuList.getDealtyp();
                PizzaFood p = (PizzaFood) view.getTag();

                // The comparison is case-sensitive. "Chips" records a bread pick, "Drink" opens
                // the size dialog directly, and any other type opens the menu-item dialog first.
                if (menuList.getDealtyp().toString().equals("Chips"))
                {
                    Food food = new Food();
                    food.setId(p.getName());
                    food.setName(p.getName());
                    // Both branches leave exactly one bread item, using the row name as both its
                    // id and its name.
                    if (sDealBread.size() < 1) {
                        sDealBread.add(food);
                        Toast.makeText(getApplicationContext(), p.getName() + " Added",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        sDealBread.clear();
                        sDealBread.add(food);
                        Toast.makeText(getApplicationContext(), p.getName() + " Added",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else if (menuList.getDealtyp().toString().equals("Drink"))
                {
                    Log.e("drink size id",menuList.getDealqty());
                    // dealType is already "Drink" here, so the chosen size goes into sDealDrink
                    // and the size rows hide their prices. The row's deal-quantity value is passed
                    // as the menu id for the size lookup.
                    showMenuSizeDialog(menuList.getDealqty(),p.getName());
                }
                else
                {
                    // dealType stays as this row's type, so a later size pick is treated as the
                    // main item.
                    showPizzaFixedDialog(menuList.getMenuId(),menuList.getName());
                }
            }
        });
        Button buttonOK = (Button) findViewById(R.id.btnOk);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections are appended in a fixed order: main item, extras, drink, then bread.
                // Each one is marked selected before it is added to the deal's ingredients, which
                // are rebuilt on each tap so that an earlier refused tap does not add them twice.
                DealsActivity.this.food.getIngredients().clear();
                for (Food food : sPizzaFixed)
                {
                    food.setSelected(true);
                    DealsActivity.this.food.getIngredients().add(food);
                    Log.e("fixed data addcart",food.getName());
                }
                for (Food food : sPizzaExtra)
                {
                    food.setSelected(true);
                    DealsActivity.this.food.getIngredients().add(food);
                    Log.e("extra data addcart",food.getName());
                }
                for (Food food : sDealDrink)
                {
                    food.setSelected(true);
                    DealsActivity.this.food.getIngredients().add(food);
                    Log.e("drink data addcart",food.getName());
                }
                for (Food food : sDealBread)
                {
                    food.setSelected(true);
                    DealsActivity.this.food.getIngredients().add(food);
                    Log.e("bread data addcart",food.getId());
                }

                if (DealsActivity.this.food.getIngredients().size() < 0)
                {
                    Toast.makeText(getApplicationContext(), "Select Burger",
                            Toast.LENGTH_SHORT).show();
                }
                else if (sPizzaFixed.size() < 1)
                {
                    Toast.makeText(getApplicationContext(), "Select Burger",
                            Toast.LENGTH_SHORT).show();
                }
                else if (sDealDrink.size() < 1)
                {
                    Toast.makeText(getApplicationContext(), "Select Any One Drink",
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Reached only when a main item and a drink are both chosen. A bread pick is
                    // optional.
                    new AddToCartTask(DealsActivity.this.food).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });

    }

    /**
     * Show food Pizza Fixed Dialog
     *
     * @param menuId
     *            id of the menu list to load
     */

    public void showPizzaFixedDialog(String menuId, String menuName) {
        // Opens a dialog listing the menu items for one deal row. A pick there hands off to the
        // size dialog.
        final Dialog dialog = new Dialog(DealsActivity.this);
        dialog.setContentView(R.layout.deal_burgerlist_dialog);
        ListView listView = (ListView) dialog.findViewById(R.id.lvIngredients);
        TextView tvTtl = (TextView)dialog.findViewById(R.id.tvTtl);
        tvTtl.setText(menuName);
        // The task starts before the dialog is shown. The list fills in when the task replaces
        // rowItemsPizza and notifies the shared adapter attached below.
        new GetDealPizzaTask(menuId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (adaptermenulist == null)
            adaptermenulist = new AdapterMenuList(DealsActivity.this);
        listView.setAdapter(adaptermenulist);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the Food that AdapterMenuList.getView stored for this row.
                Food menuList = (Food) view.getTag();
                Food p = (Food) view.getTag();
                Log.e("cat",menuList.getMenuId());
                // This dialog closes as the size dialog opens. dealType is unchanged, so the size
                // pick lands in sPizzaFixed.
                showMenuSizeDialog(menuList.getMenuId(),menuList.getName());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Show food Menu Size Dialog
     *
     * @param menuId
     *            id of the menu whose sizes you want to show
     */

    public void showMenuSizeDialog(String menuId, String menuName) {
        // Lists the sizes of one menu item. The chosen size is stored as a drink or as the main
        // item, depending on dealType.
        final Dialog dialog = new Dialog(DealsActivity.this);
        dialog.setContentView(R.layout.deal_burgerlist_dialog);
        ListView listView = (ListView) dialog.findViewById(R.id.lvIngredients);
        TextView tvTtl = (TextView)dialog.findViewById(R.id.tvTtl);
        tvTtl.setText(menuName);
        new GetMenuSizePriceTask(menuId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (adaptermenusize == null)
            adaptermenusize = new AdapterMenuSize(DealsActivity.this);
        listView.setAdapter(adaptermenusize);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodSizePrice foodSizePrice = (FoodSizePrice) view.getTag();
                Food food = new Food();
                // The stored name joins the item and size, for example "Cola" and "Large" give
                // "Cola (Large)".
                food.setName(menuName +" (" + foodSizePrice.getSizeName() + ")");
                PizzaFood pizzaFood = new PizzaFood();
                // This PizzaFood only carries the size price into calTotal.
                pizzaFood.setPrice(foodSizePrice.getPrice());

                // A drink pick replaces any earlier drink and leaves the total unchanged.
                if ("Drink".equals(dealType))
                {
                    sDealDrink.clear();
                    sDealDrink.add(food);
                    Toast.makeText(getApplicationContext(), foodSizePrice.getSizeName() + " Added",
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // When a main item is replaced, the total is first reset to the fixed price so
                    // the old size price is not counted twice. For example, with a fixed price of
                    // $10.00, changing from a $2.00 size to a $2.50 size resets to $10.0 and then
                    // adds 2.5, showing $12.50.
                    if (sPizzaFixed.size() > 0)
                    {
                        sPizzaFixed.clear();
                        calTotal(pizzaFood,false);
                        Toast.makeText(getApplicationContext(), foodSizePrice.getSizeName() + " Added",
                                Toast.LENGTH_SHORT).show();

                    }
                    sPizzaFixed.add(food);
                    calTotal(pizzaFood,true);
                }
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), foodSizePrice.getSizeName() + " Added",
                        Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * calTotal
     *
     * @param ingredient
     *            item whose price is added to the total
     * @param isAdd
     *            true to add the price, false to reset the total to the fixed price
     */

    public void calTotal(PizzaFood ingredient, boolean isAdd) {
        // Strips "$" from both prices and parses them as floats. Float.valueOf throws
        // NumberFormatException if what remains is not numeric.
        String price = food.getPrice().replace("$", "");
        String ingredientPrice = ingredient.getPrice().replace("$", "");

        if (isAdd) {
            // Adds the size price to the deal's current price, not to the fixed price. That is why
            // callers reset first when they replace a main item.
            float finalValue = Float.valueOf(price.trim()) + Float.valueOf(ingredientPrice.trim());
            String result = String.format("%.2f", finalValue);
            tvTotalPrice.setText("$" + result);
            // The stored price is the unformatted float, so the label shows "$12.50" while the
            // deal holds "$12.5".
            this.food.setPrice("$" + finalValue);
        } else {
            // The reset reads the fixed-price label, which onCreate set and nothing else changes.
            float finalValue = Float.valueOf(tvFixedPrice.getText().toString().replace("$", ""));
            String result = String.format("%.2f", finalValue);
            tvTotalPrice.setText("$" + result);
            this.food.setPrice("$" + finalValue);
        }
    }

    /*******************************************WEB SERVICE**************************************************************/
    /*-----------------Get Deal List from WEB SERVICE------------------*/

    private class GetDealListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(DealsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Loading Progress
            this.dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... parmaString) {
            // Asks the web service for the deal's component rows, using the deal's menu id and the
            // stored restaurant id.
            return WebServiceHelper.getDealFixedList(PrefManager.getRestroId(), food.getMenuId());
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.hide();

            // Needs both HTTP 200 and a body code of "200". Otherwise the list stays as it was and
            // no message is shown.
            if (result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (result.getCode() != null && result.getCode().equalsIgnoreCase("200"))
                {
                    rowItems = (List<PizzaFood>) result.getObjectList();
                    adapterDealsFixed.notifyDataSetChanged();
                    // Integer.parseInt throws NumberFormatException if the deal quantity is null
                    // or not a whole number.
                    pizzaqty = Integer.parseInt(result.getDealqty());
                }
            }
        }
    }

    /*-----------------Get Deal Pizza List from WEB SERVICE------------------*/

    private class GetDealPizzaTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(DealsActivity.this);
        String CatId;

        public GetDealPizzaTask(String CatId) {
            this.CatId = CatId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Loading Progress
            this.dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... parmaString) {
            // CatId is the menu id passed from the tapped deal row.
            return WebServiceHelper.getMenuList(PrefManager.getRestroId(), CatId);
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.hide();

            if (result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A non-"200" body code shows the server's message. A non-200 HTTP status shows
                // nothing.
                if (result.getCode() != null && result.getCode().equalsIgnoreCase("200")) {
                    //response object list
                    rowItemsPizza = (List<Food>) result.getObjectList();
                    adaptermenulist.notifyDataSetChanged();

                } else
                    Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*-----------------Get Menu Size from WEB SERVICE------------------*/

    private class GetMenuSizePriceTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(DealsActivity.this);
        String menuId;

        public GetMenuSizePriceTask(String menuId) {
            this.menuId = menuId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Loading Progress
            this.dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... parmaString) {
            return WebServiceHelper.getMenuSizePriceList(PrefManager.getRestroId(), menuId);
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.hide();

            // Only the HTTP status is checked here. The body code is not.
            if (result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                rowItemsMenuSize = (List<FoodSizePrice>) result.getObjectList();
                adaptermenusize.notifyDataSetChanged();
            } else
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    /*-----------------Add to Cart from WEB SERVICE------------------*/

    private class AddToCartTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(DealsActivity.this);
        Food food;

        AddToCartTask(Food food) {
            this.food = food;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Loading Progress
            this.dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... parmaString) {
            // The restaurant and customer ids are filled in just before the request, on the
            // background thread.
            food.setRestoId(PrefManager.getRestroId());
            food.setCustomerId(PrefManager.getCustUserInfo().getUserId());
            return WebServiceHelper.addToCart(food);
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.hide();
            // The body code must also be "200" before the deal screen is left. Otherwise the
            // server's message or a generic error is shown and the selections stay in place.
            if (result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (result.getCode() != null && result.getCode().equalsIgnoreCase("200")) {
                    // Open the main screen at menu index 1
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("MENU_INDEX", 1);
                    startActivity(intent);
                    // Finishing removes the deal screen, so Back from the main screen does not
                    // return to it.
                    finish();
                } else
                    Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    /******************************************* ADAPTER CLASS**************************************************************/
    /*----------Adapter Deal Fixed------*/

    public class CustomAdapterDeals extends BaseAdapter {

        Context context;
        CustomAdapterDeals(Context c) {
            this.context = c;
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
            // indexOf returns the first equal item, so the id equals the position unless an equal
            // item appears earlier. For example, if the item at position 3 equals the one at
            // position 1, the id is 1.
            return rowItems.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only its name label and tag are updated.
            if (convertView == null)
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.deal_item_list, null);

           TextView tvCatName = (TextView) convertView.findViewById(R.id.tvCatName);
            TextView tvDscr = (TextView) convertView.findViewById(R.id.tvDscr);


            PizzaFood item = rowItems.get(position);
            tvCatName.setText(item.getName());

            // The deal-row click listener reads this tag to get the item's name.
            convertView.setTag(item);

            return convertView;
        }

    }

    /*-----------Adapter Deals List--------*/
    public class AdapterMenuList extends BaseAdapter {

        Context context;
        AdapterMenuList(Context c) {
            this.context = c;
        }

        @Override
        public int getCount() {
            return rowItemsPizza.size();
        }

        @Override
        public Object getItem(int position) {
            return rowItemsPizza.get(position);
        }

        @Override
        public long getItemId(int position) {
            return rowItemsPizza.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.deal_item_dialog, null);

            TextView tvMenuName = (TextView) convertView.findViewById(R.id.tvMenuName);
            TextView tvDscr = (TextView) convertView.findViewById(R.id.tvDscr);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);

            Food item = rowItemsPizza.get(position);
            tvMenuName.setText(item.getName());
            tvDscr.setText(item.getDescription());
            tvPrice.setText(item.getPrice());

            // The click listener in showPizzaFixedDialog reads this tag as a Food.
            convertView.setTag(item);

            return convertView;
        }
    }

    /*-----------Adapter Deals Menu Size--------*/

    public class AdapterMenuSize extends BaseAdapter {

        /**
         * Compared against dealType so drink sizes are listed without prices.
         */
        String DrinkType = "Drink";
        Context context;
        AdapterMenuSize(Context c) {
            this.context = c;
        }

        @Override
        public int getCount() {
            return rowItemsMenuSize.size();
        }

        @Override
        public Object getItem(int position) {
            return rowItemsMenuSize.get(position);
        }

        @Override
        public long getItemId(int position) {
            return rowItemsMenuSize.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.deal_itemsize_list, null);

            TextView tvMenuName = (TextView) convertView.findViewById(R.id.tvMenuName);
            TextView tvDscr = (TextView) convertView.findViewById(R.id.tvDscr);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);

            // Drink sizes do not change the deal total, so their price label is hidden.
            if (DrinkType.toString().equals(dealType))
                tvPrice.setVisibility(View.GONE);

            FoodSizePrice item = rowItemsMenuSize.get(position);
            tvMenuName.setText(item.getSizeName());
            tvPrice.setText(item.getPrice());

            // showMenuSizeDialog's click listener reads this tag for the size name and price.
            convertView.setTag(item);

            return convertView;
        }

    }

}
