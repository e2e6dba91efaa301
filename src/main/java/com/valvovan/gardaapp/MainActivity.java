/*
 * Shows the app's main screen: a bottom navigation bar above a single container, where each tab
 * tap replaces the shown fragment with a new instance of that tab's fragment. onCreate sets the
 * selection listener first and then loads the first tab's fragment, so the container holds a
 * fragment from the start without waiting for a tap.
 */
package com.valvovan.gardaapp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvovan.gardaapp.fragment.HomeFragment;
import com.valvovan.gardaapp.fragment.MainFragment;
import com.valvovan.gardaapp.fragment.MoreFragment;
import com.valvovan.gardaapp.fragment.RentalFragment;
import com.valvovan.gardaapp.fragment.UpcomingFragment;
import com.valvovan.gardaapp.ui.BaseActivity;

/**
 * Hosts the five tabs; the bottom navigation swaps the fragment shown in the container.
 */
public class MainActivity extends BaseActivity {
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped item as selected; an unknown item id returns false, so
        // the bar keeps its previous selection and the container is left unchanged.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_home:
                    loadFragment(new MainFragment());
                    return true;
                case R.id.nav_explore:
                    loadFragment(new HomeFragment());
                    return true;
                case R.id.nav_upcoming:
                    loadFragment(new UpcomingFragment());
                    return true;
                case R.id.nav_rental:
                    loadFragment(new RentalFragment());
                    return true;
                case R.id.nav_more:
                    loadFragment(new MoreFragment());
                    return true;
                default:
                    return false;
            }
        });
        // Runs on every onCreate, including re-creation after a configuration change, and replaces
        // whatever the container held with a new MainFragment.
        loadFragment(new MainFragment());
    }

    private void loadFragment(Fragment fragment) {
        // replace removes the fragment currently in fragment_container before adding the new one,
        // so only one tab's fragment lives there; without addToBackStack, Back does not step
        // through earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
