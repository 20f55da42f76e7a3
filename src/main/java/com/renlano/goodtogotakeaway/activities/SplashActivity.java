/*
 * Shows the splash layout for about three seconds on a background thread, then opens HomeActivity
 * and finishes itself.
 */
package com.renlano.goodtogotakeaway.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.UserInfo;
import com.renlano.goodtogotakeaway.utils.PrefManager;

public class SplashActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Thread background = new Thread() {
			public void run() {
				try {
					// Thread will sleep for 3 seconds
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {

					// This runs in the finally block, so an interrupted sleep still moves on.
					// Every branch, whether or not a stored user with a non-blank id exists,
					// starts HomeActivity.
					UserInfo userInfo = PrefManager.getCustUserInfo();
					if(userInfo!=null){
						if(userInfo.getUserId().trim().length()>0) {
							startActivity(new Intent(SplashActivity.this, HomeActivity.class));
						}else {
							startActivity(new Intent(SplashActivity.this, HomeActivity.class));
						}
					}else {
						startActivity(new Intent(SplashActivity.this, HomeActivity.class));
					}
					finish();
				}
			}
		};
		// Running the wait on its own thread keeps onCreate from blocking the UI for those three
		// seconds.
		background.start();
	}
}
