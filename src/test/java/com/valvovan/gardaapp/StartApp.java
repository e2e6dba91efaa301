/*
 * Launches the app's entry activity the way a device launcher would, then prints every visible,
 * non-empty text on its screen to standard output. run gets the launch intent from the package
 * manager and starts that activity through the inherited start helper. It then passes the window's
 * root view to print, which walks the view tree depth-first.
 */
package com.valvovan.gardaapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvovan.gardaapp.ui.GetstartedActivity;

import org.junit.Test;

/**
 * Starts the app as its host would (README): the backend stand-in in-process, then the launcher
 * activity the manifest names, and prints the texts its screen shows.
 * Run: mvn test -Dtest=StartApp -Dmaven.test.redirectTestOutputToFile=false
 */
public class StartApp extends AppTest {

    @Test
    public void run() {
        // Asking the package manager for the intent, instead of naming the activity, exercises the
        // launcher entry declared in the manifest.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        GetstartedActivity activity = start(GetstartedActivity.class, launch);
        System.out.println("Backend stand-in: " + com.valvovan.gardaapp.network.RetrofitClient.BASE_URL);
        System.out.println("Started " + launch.getComponent().getClassName() + "; its screen shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // INVISIBLE and GONE both stop here, so a hidden container hides all of its children as
        // well.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
