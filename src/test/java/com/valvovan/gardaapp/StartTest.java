/*
 * Checks where the launcher entry leads, depending on whether a session exists. launch asserts
 * that the manifest's launcher component is GetstartedActivity and then starts it. Without a
 * sign-in, that screen must stay open and start nothing else. After signIn, it must finish itself
 * and open MainActivity with MainFragment in the fragment container.
 */
package com.valvovan.gardaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valvovan.gardaapp.fragment.MainFragment;
import com.valvovan.gardaapp.ui.GetstartedActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    private GetstartedActivity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(GetstartedActivity.class.getName(), intent.getComponent().getClassName());
        return start(GetstartedActivity.class, intent);
    }

    @Test
    public void withoutSessionTheWelcomeScreenStays() {
        GetstartedActivity welcome = launch();
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void storedSessionGoesToMainActivityOnItsHomeTab() throws Exception {
        // The session has to be stored before launch, because isFinishing is read as soon as start
        // returns, so any redirect must already have happened while the activity was starting.
        signIn("+15550100", "secret1", 30);
        GetstartedActivity welcome = launch();
        assertTrue(welcome.isFinishing());
        MainActivity main = next(welcome, MainActivity.class);
        // R.id.fragment_container is where MainActivity places its tab fragment, and MainFragment
        // there means the home tab was chosen.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof MainFragment);
    }
}
