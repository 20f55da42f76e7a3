/*
 * Hosts one section fragment in R.id.container, picked once from the starting Intent, with an up
 * arrow that closes the screen. getSection maps each index to a fragment and swaps in the login
 * form for sections that need a customer.
 */
package com.renlano.goodtogotakeaway.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.auth.LoginFragment;
import com.renlano.goodtogotakeaway.fragment.CartFragment;
import com.renlano.goodtogotakeaway.fragment.MenuFragment;
import com.renlano.goodtogotakeaway.fragment.OrderListFragment;
import com.renlano.goodtogotakeaway.fragment.ProfileFragment;
import com.renlano.goodtogotakeaway.fragment.SettingFragment;
import com.renlano.goodtogotakeaway.utils.PrefManager;

/**
 * Shows one section chosen by the extra "MENU_INDEX": 0 menu, 1 cart, 2 orders, 3 profile,
 * 4 settings. Cart, orders and profile show the login form while no customer is logged in.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // On recreation the fragment manager restores the existing fragment, and replacing it
        // again would build a second, fresh one. The choice is therefore made only on first
        // creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, getSection(getIntent().getIntExtra("MENU_INDEX", 0)))
                    .commit();
        }
    }

    private Fragment getSection(int index) {
        // Logged in means a user id that is not blank after trimming; for example, "  " counts as
        // logged out.
        boolean loggedIn = PrefManager.getCustUserInfo().getUserId().trim().length() > 0;
        switch (index) {
            case 1:
                return loggedIn ? new CartFragment() : new LoginFragment();
            case 2:
                return loggedIn ? new OrderListFragment() : new LoginFragment();
            case 3:
                return loggedIn ? new ProfileFragment() : new LoginFragment();
            case 4:
                return new SettingFragment();
            // Index 0, a missing extra and any number outside 1 to 4 all show the menu.
            default:
                return new MenuFragment();
        }
    }

    public void updateToolbarTitle(String title) {
        // Does nothing when the theme supplies no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
