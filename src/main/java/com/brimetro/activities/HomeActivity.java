/*
 * Shows two fragment pages in a ViewPager and restores the selected page from an activity-scoped
 * ViewModel, which outlives recreation; a page listener writes every new selection back to it. The
 * reminders menu item reads and flips one boolean in a private SharedPreferences file, and its
 * checked state is the inverse of that flag.
 */
package com.brimetro.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.brimetro.R;
import com.brimetro.adapter.MainPagerAdapter;
import com.brimetro.viewmodel.UsageStatsViewModel;

/**
 * Holds the "Social apps" and "Remaining Apps" tabs; the selected tab is kept in
 * UsageStatsViewModel. Its menu switches the reminders on and off.
 */
public class HomeActivity extends AppCompatActivity {

    ViewPager viewPager;
    UsageStatsViewModel usageStatsViewModel;
    /**
     * "isNotificationSet" true means the user has switched reminders off.
     */
    SharedPreferences notificationTimePreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        notificationTimePreference = getSharedPreferences("notificationTimePreference", Context.MODE_PRIVATE);
        usageStatsViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(UsageStatsViewModel.class);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), 2));
        // This runs before the listener is attached, so restoring the page does not write the same
        // index back to the ViewModel.
        viewPager.setCurrentItem(usageStatsViewModel.getSelectedItemNumber().getValue());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                usageStatsViewModel.getSelectedItemNumber().setValue(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // An absent key reads as false, so on a first run the item shows checked, meaning
        // reminders are on.
        menu.findItem(R.id.reminders).setChecked(!notificationTimePreference.getBoolean("isNotificationSet", false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reminders) {
            // The new flag is the inverse of the stored one. A stored false (reminders on) gives
            // true, which is saved and leaves the item unchecked.
            boolean switchOff = !notificationTimePreference.getBoolean("isNotificationSet", false);
            notificationTimePreference.edit().putBoolean("isNotificationSet", switchOff).apply();
            item.setChecked(!switchOff);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
