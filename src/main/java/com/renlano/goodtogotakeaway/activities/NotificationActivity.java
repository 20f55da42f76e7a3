/*
 * Lists notifications for the current customer at the current restaurant. onCreate binds
 * CustomAdapter to the list and starts GetNotiListTask, which empties the list, fetches from the
 * web service on a pool thread and replaces rowItems with the result. onResume can add one
 * notification handed in through the launch intent, and the refresh menu action restarts the same
 * fetch. The adapter reads the rowItems field on each call, so replacing or changing it and
 * calling notifyDataSetChanged redraws the rows.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.renlano.goodtogotakeaway.model.NotificationObj;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.ProgressbarLoading;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {
    private BroadcastReceiver mBroadcastReceiver;
    private ListView listView;
    /**
     * Shared by the adapter, onResume and the fetch task, all of which touch it on the main
     * thread.
     */
    private List<NotificationObj> rowItems = new ArrayList<NotificationObj>();
    CustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        listView = (ListView) findViewById(R.id.list);
        TextView txtEmpty = (TextView) findViewById(R.id.empty);
        // The empty TextView shows whenever rowItems has no entries, including while a fetch runs
        // after onPreExecute has cleared it.
        listView.setEmptyView(txtEmpty);

        if (adapter == null) {
            adapter = new CustomAdapter(this);
        }
        listView.setAdapter(adapter);
        // Taps on a notification are accepted but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            }
        });

        // The fetch runs only when Utilities.showInternetAlert returns true.
        if (Utilities.showInternetAlert(this)) {
            new GetNotiListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    protected void onResume() {
        // Runs on every resume with the same launch intent. The MSG extra is appended once, then
        // removed. A later successful fetch replaces the whole list, including that entry.
        super.onResume();
        try {
            NotificationObj msg = (NotificationObj) getIntent()
                    .getSerializableExtra("MSG");
            if (msg != null) {
                rowItems.add(msg);
                adapter.notifyDataSetChanged();
                getIntent().removeExtra("MSG");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh starts a new fetch and consumes the menu event by returning true; any other item
        // falls through to the superclass.
        if (id == R.id.action_refresh) {
            if (Utilities.showInternetAlert(this)) {
                new GetNotiListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetNotiListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(NotificationActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing happens on the main thread before the fetch, so a refresh also drops any
            // entry added in onResume, and the list stays empty if the fetch fails.
            rowItems.clear();
            adapter.notifyDataSetChanged();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... arg0) {
            // Runs on a pool thread and reads the restaurant id and the stored customer's user id
            // at that moment.
            ResponseObject res = WebServiceHelper.getNotiList(
                    PrefManager.getRestroId(),
                    PrefManager.getCustUserInfo().getUserId());
            return res;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);

            if (dialog != null) {
                dialog.hide();
            }

            if (responseObject.getResponseCode() == 200) {

                // Only HTTP 200 with body code "200", case-insensitive, fills the list; a body
                // failure leaves it empty with no message, while a transport failure shows a
                // generic toast.
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {

                    rowItems = (List<NotificationObj>) responseObject
                            .getObjectList();
                    adapter.notifyDataSetChanged();
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        "Oops! Something went wrong. Try again!",
                        Toast.LENGTH_LONG).show();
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
            return rowItems.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.notif_item, null);
            }

            TextView txtTitle = (TextView) convertView.findViewById(R.id.tvMenuName);
            TextView txtDesc = (TextView) convertView.findViewById(R.id.tvDscr);
            TextView txtDate = (TextView) convertView.findViewById(R.id.tvPrice);
            // Fills the row's three text views with the notification's title, description and
            // date, in that order, and tags the view with the row.
            NotificationObj row = rowItems.get(position);
            txtTitle.setText(row.getTitle());
            txtDesc.setText(row.getDescription());
            txtDate.setText(row.getDate());
            convertView.setTag(row);
            return convertView;
        }
    }

}
