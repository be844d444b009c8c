/*
 * Walks the app from its launcher screen: after a GPS fix is fed in, each screen's visible texts
 * are printed, the guide page's start button is pressed, and the next started activity is built
 * from its intent and becomes the current screen, for at most five screens. Between screens the
 * main looper is pumped for two seconds so delayed work and server replies can run.
 */
package com.dalrevex.framework;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrevex.framework.common.ui.activity.GuidePageActivity;
import com.dalrevex.framework.common.ui.activity.WelcomeActivity;

/**
 * The app's start under Robolectric as its host (README): launches the launcher activity against
 * the server replacement, follows each screen it opens and prints what the screen shows.
 * Not part of the test command: run it with -Dtest=AppStart.
 */
public class AppStart extends AppTestBase {

    @Test
    public void run() {
        System.out.println("server replacement at " + server.baseUrl());
        Activity screen = launch(WelcomeActivity.class);
        // the device's GPS answers the fix the launcher asked for
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.8004);
        fix.setLongitude(113.6650);
        // Simulating the fix after launch delivers it to location listeners the screen has already
        // registered.
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) screen.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        for (int i = 0; i < 5 && screen != null; i++) {
            show(screen);
            // The start handler is called directly with a null view, so it must not use its
            // argument.
            if (screen instanceof GuidePageActivity) {
                ((GuidePageActivity) screen).startbutton(null);
            }
            Intent next = started(screen);
            // A screen that starts nothing ends the walk early.
            if (next == null) {
                break;
            }
            try {
                // The class is looked up from the intent's component, so any activity the app
                // starts can be followed.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // waitUntil with an always-true condition idles the main looper once; repeating it for
            // two seconds lets delayed posts and background replies arrive.
            waitUntil(() -> true);
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                waitUntil(() -> true);
            }
        }
    }

    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Invisible or gone views are skipped with their whole subtree, so hidden text is never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons and edit fields count too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
