/*
 * Shows the restaurant's menu categories as a list and opens a sub-item screen for the tapped
 * category. onCreateView builds the list and, when the internet check passes, starts
 * GetMenuListTask. That task fetches categories off the main thread and swaps them into the shared
 * rowItems list. CustomAdapter reads rowItems on every call, so replacing that list and calling
 * notifyDataSetChanged is all a refresh needs. Each row carries its MenuCategory as a view tag,
 * which the click handler reads back to build the intent and fill the static PrefManager fields.
 */
package com.renlano.goodtogotakeaway.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.MainActivity;
import com.renlano.goodtogotakeaway.activities.MenuSubItemActivity;
import com.renlano.goodtogotakeaway.model.FlashMsg;
import com.renlano.goodtogotakeaway.model.MenuCategory;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MenuFragment extends BaseFragment {

    View rootView;
    private ListView listView;
    int noofsize = 2;
    ViewPager myPager = null;
    int count = 0;
    CustomAdapter adapter;
    Activity mActivity;
    int fragCount;
    Timer timer;

    /**
     * Backing data for CustomAdapter, which reads this field on each call; GetMenuListTask assigns
     * a new list here instead of adding to the old one.
     */
    private List<MenuCategory> rowItems = new ArrayList<>();
    private List<FlashMsg> flashMsgs = new ArrayList<>();


    public MenuFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options-menu callbacks from its host activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_menulist, container, false);
        mActivity = getActivity();
        listView = (ListView) rootView.findViewById(R.id.list);
        TextView emptyText = (TextView) rootView.findViewById(R.id.empty);
        listView.setEmptyView(emptyText);

        // The adapter is a fragment field, so it outlives the view; only the first onCreateView
        // builds one, and later calls attach the same adapter to the new ListView.
        if (adapter == null) {
            adapter = new CustomAdapter(getActivity());

        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the MenuCategory that getView stored on this row, so the click uses
                // the object that was drawn rather than looking it up by position.
                MenuCategory menuCategory = (MenuCategory) view.getTag();
                Intent intent = new Intent(getActivity(), MenuSubItemActivity.class);
                intent.putExtra("CAT_ID", menuCategory.getCategoryId());
                // Besides the intent extra, the category id and its name are also put in static
                // PrefManager fields for the sub-item screen to read.
                PrefManager.CatIdIntent = menuCategory.getCategoryId();
                PrefManager.TITILE_MENU_NAME = menuCategory.getName();
                startActivity(intent);
            }
        });

        // The fetch starts only when the connectivity check returns true; otherwise the list keeps
        // its current contents, which is the empty view on a first load.
        if (Utilities.showInternetAlert(mActivity)) {
            new GetMenuListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title;
        // With fragCount 0 the title is "Menu"; with, say, 3 it becomes "Sub Home 3". The cast
        // below requires the host activity to be a MainActivity.
        if (fragCount == 0) {
            title = "Menu";
        } else {
            title = "Sub Home " + fragCount;
        }
        ((MainActivity) getActivity()).updateToolbarTitle(title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Loads the category list for the stored restaurant id; the constructor runs on the creating
     * thread, here the main thread, so the progress dialog is built there.
     */
    private class GetMenuListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog;

        GetMenuListTask() {
            dialog = new ProgressbarLoading(getActivity());
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        /**
         * Runs on a pool thread, so it must not touch views; its result is passed to onPostExecute
         * on the main thread.
         */
        protected ResponseObject doInBackground(String... args) {
            return WebServiceHelper.getMenuCategoryList(PrefManager.getRestroId());
        }


        protected void onPostExecute(ResponseObject obj) {
            super.onPostExecute(obj);
            if (dialog != null)
                dialog.hide();
            // Success needs both an HTTP 200 and a body code of "200" in any letter case. A
            // non-200 HTTP status gives the generic toast, while a 200 with another code shows the
            // server's message.
            if (obj.getResponseCode() == 200) {
                if (obj.getCode() != null && obj.getCode().equalsIgnoreCase("200")) {
                    // Assigning the new list and notifying is enough because the adapter reads
                    // rowItems on every call.
                    rowItems = (List<MenuCategory>) obj.getObjectList();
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
            // indexOf returns the first equal element, so for distinct items the id equals the
            // position, e.g. 2 for position 2.
            return rowItems.indexOf(getItem(position));
        }

        public View getView(int pos, View convertView, ViewGroup parent) {

            View row = convertView;
            // A recycled row is reused as is; only a missing one is inflated, with no parent so it
            // is not attached here.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.item_category, null);

            }
            TextView tvMenuName = (TextView) row.findViewById(R.id.tvMenuName);
            MenuCategory rowItem = (MenuCategory) rowItems.get(pos);
            tvMenuName.setText(rowItem.getName());

            // onItemClick reads this tag back to know which category was tapped.
            row.setTag(rowItem);
            return row;
        }
    }


}
