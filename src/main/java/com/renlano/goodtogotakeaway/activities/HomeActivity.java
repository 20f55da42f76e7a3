/*
 * Home screen of the app: it shows fixed contact details that open the dialer, a maps app and a
 * web page, rotates server-supplied flash messages in a ViewPager, and sends menu taps to other
 * activities. Each onResume calls Init, which refreshes the stored user, fetches flash messages,
 * re-sends the device key for a logged-in user and runs the update check. onPause stops the
 * rotation timer. GetFlashTask hands its list to LoadFlash on the main thread, which sets the
 * adapter and starts a Timer whose ticks post page changes back through runOnUiThread. The count
 * field is shared by these ticks and is kept across pauses.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.auth.LoginActivity;
import com.renlano.goodtogotakeaway.appUpdateChecker.UpdateChecker;
import com.renlano.goodtogotakeaway.model.FlashMsg;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;
import com.renlano.goodtogotakeaway.utils.Utilities;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity {

    ViewPager myPager = null;

    /**
     * Replaced as a whole by the list from each successful GetFlashTask result.
     */
    private List<FlashMsg> flashMsgs = new ArrayList<>();
    /**
     * count is the pager page the timer moves to next and is never reset on resume, so rotation
     * carries on where it stopped. noofsize is the size of the last message list that was loaded.
     */
    int count, noofsize;
    /**
     * Only one timer is kept. It is cancelled in onPause and again before LoadFlash schedules a
     * new one.
     */
    Timer timer;
    /**
     * Re-read from PrefManager on every resume, so a login done in another activity is seen when
     * the user comes back.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        TextView tvContact = (TextView) findViewById(R.id.tvContact);
        tvContact.setText("00 0000 0000");
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing uses whatever text the view currently shows; any failure to start the
                // dialer is ignored.
                try {
                    TextView tv = (TextView) v;
                    String phone = tv.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });

        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setText("1 Example Road,\nSampletown SA 0000");
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=1 Example Road, Sampletown SA 0000, Australia"));
                // The maps app package is tried first. If it can't handle the intent, the catch
                // retries the same URI with no package so any map handler can open it.
                intent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Google Maps is not installed, let any map handler open the address
                    try {
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=1 Example Road, Sampletown SA 0000, Australia"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException innerEx) {
                        Toast.makeText(HomeActivity.this, "Please install a maps application", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        TextView powered_by = (TextView) findViewById(R.id.powered_by);
        powered_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent url1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/Pages/contactus"));
                    startActivity(url1);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Init();
    }

    /**
     * Stops the pager's timer; the next onResume loads the flash messages and starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs on every resume. The flash fetch and the device registration both need
     * Utilities.showInternetAlert to return true, and registration also needs a stored user with a
     * non-blank id. The update check makes its own connectivity check, and any exception from it
     * is swallowed so it cannot stop the screen from resuming.
     */
    private void Init() {
        userInfo = PrefManager.getCustUserInfo();
        if (Utilities.showInternetAlert(this)) {
            new GetFlashTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if(userInfo != null && userInfo.getUserId().trim().length() > 0){
                new GetRegDevTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        try {
            if (Utilities.showInternetAlert(this)) {
                AppUpdateChecker();
            }
        }catch (Exception e){

        }
    }

    /**
     * MainActivity is opened with a MENU_INDEX extra from 0 to 4 that picks its section. Cart (1),
     * order history (2) and profile (3) need a logged-in user, meaning userInfo is non-null with a
     * non-blank id; otherwise LoginActivity opens instead. About us opens its own activity and
     * ignores the prepared intent.
     */
    public void onMenuOptionClick(View v){
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        switch (v.getId()){
            case R.id.about_us:
                Intent it = new Intent(getApplicationContext(), AboutUsActivity.class);
                startActivity(it);
                break;

            case R.id.menu:
                intent.putExtra("MENU_INDEX", 0);
                startActivity(intent);
                break;

            case R.id.cart:
                if(userInfo != null && userInfo.getUserId().trim().length() > 0) {
                    intent.putExtra("MENU_INDEX", 1);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                }
                break;

            case R.id.orderHistory:
                if(userInfo != null && userInfo.getUserId().trim().length() > 0) {
                    intent.putExtra("MENU_INDEX", 2);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                }
                break;

            case R.id.profile:
                if(userInfo != null && userInfo.getUserId().trim().length() > 0) {
                    intent.putExtra("MENU_INDEX", 3);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                }
                break;

            case R.id.settings:
                intent.putExtra("MENU_INDEX", 4);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            // Notifications follow the same login rule as the user-specific menu tiles, while
            // reservation and catering open without a login.
            if(userInfo != null && userInfo.getUserId().trim().length() > 0) {
                Intent it = new Intent(this, NotificationActivity.class);
                startActivity(it);
            }else{
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            }
            return true;
        }else if(id == R.id.action_reservation){
            startActivity(new Intent(this, CustomerReservation.class));
            return true;
        }else if(id == R.id.action_catering){
            startActivity(new Intent(this, CustomerCatering.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        showExitAlert();
    }

    public void showExitAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to exit?");
        // The positive button is labelled No and only dismisses; the negative button is labelled
        // Yes and finishes the activity.
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }


    /**
     * Called with the list from GetFlashTask, and an empty list only hides the pager. Otherwise a
     * new adapter is set and the pager jumps to the saved count. Any earlier timer is cancelled
     * before a new one starts, which keeps repeated resumes from stacking timers.
     */
    private void LoadFlash(List<FlashMsg> data) {
        myPager = (ViewPager) findViewById(R.id.reviewpager);
        noofsize = data.size();
        if (noofsize != 0) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(this, noofsize, data);
            myPager.setVisibility(View.VISIBLE);
            myPager.setAdapter(adapter);
            myPager.setCurrentItem(count);

            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // Auto-advance the flash messages, wrapping back to the first page
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Trace with three messages and count 0. Tick 1 shows page 0 and sets
                            // count to 1. Ticks 2 and 3 read the pager's current page into count
                            // and move one page on, showing pages 1 and 2. Tick 4 calls
                            // setCurrentItem(3) and leaves count at 3. Tick 5 finds count equal to
                            // noofsize, resets it to 0 and shows page 0. Reading getCurrentItem
                            // keeps the rotation in step when the user swipes by hand.
                            if (count < noofsize) {
                                if (count > 0) {
                                    count = myPager.getCurrentItem();
                                    myPager.setCurrentItem(++count);
                                } else {
                                    myPager.setCurrentItem(count);
                                    count++;
                                }
                            } else {
                                count = 0;
                                myPager.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 500, 3000);
        } else {
            myPager.setVisibility(View.GONE);
        }
    }

    private class GetFlashTask extends AsyncTask<String, Void, ResponseObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            return WebServiceHelper.getFlashSellMsg(PrefManager.getRestroId());
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);

            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null
                        && responseObject.getCode().equalsIgnoreCase("200")) {
                    // The old list is emptied before the field is pointed at the response's list,
                    // which is cast unchecked to List<FlashMsg>. Any other HTTP status or body
                    // code leaves the pager as it was.
                    flashMsgs.clear();
                    flashMsgs = (List<FlashMsg>) responseObject.getObjectList();
                    LoadFlash(flashMsgs);
                }
            }
        }
    }

    private class GetRegDevTask extends AsyncTask<String, Void, ResponseObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject resp = null;
            String devKey = PrefManager.getDevKey();
            // The device key is sent only when it is longer than 10 characters. Shorter keys skip
            // the call and the task returns null, which the null check in onPostExecute allows
            // for.
            if(devKey.length() > 10) {
                resp = WebServiceHelper.getUpdateDevice(PrefManager.getRestroId(),
                        PrefManager.getCustUserInfo().getUserId(), PrefManager.getDevKey());
            }
            return resp;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (responseObject != null && responseObject.getResponseCode() == 200) {

            }
        }
    }

    /**
     * Remind days are set to 0. The callback only prints the result flags and the new version to
     * standard output and returns true. Exceptions from building or running the checker are
     * swallowed.
     */
    private void AppUpdateChecker(){
        try {
            new UpdateChecker(this)
                    .setRemindDays(0)
                    .setRemindLabel("Remind me")
                    .setOnCallBack(((isSuccess, isUpdateAvailable, newVersion) -> {
                        System.out.println(
                                "is success=" + isSuccess + " is update available=" + isUpdateAvailable + " new version is" + newVersion);
                        return true;
                    }))
                    .checkUpdate();
        }catch (Exception e){

        }
    }
}
