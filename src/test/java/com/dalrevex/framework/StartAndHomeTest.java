/*
 * Checks start-up routing and the home screen's first load. The first `WelcomeActivity` start
 * opens the guide, and a later start opens `MainActivity`. A simulated GPS fix is expected to be
 * stored as the district 金水区 in preferences. The home screen, without sign-in, stores the per-km
 * price and shows the newest news title.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;

import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.ui.activity.GuidePageActivity;
import com.dalrevex.framework.common.ui.activity.MainActivity;
import com.dalrevex.framework.common.ui.activity.WelcomeActivity;
import com.dalrevex.framework.passengers.R;

public class StartAndHomeTest extends AppTestBase {

    @Test
    public void firstStartOpensTheGuideThenLaterStartsOpenMain() {
        WelcomeActivity first = launch(WelcomeActivity.class);
        assertEquals(GuidePageActivity.class.getName(), started(first).getComponent().getClassName());
        // The fix is fed to the shadow location manager, and the test polls preferences until the
        // district name has been written.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.8004);
        fix.setLongitude(113.6650);
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) first.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        waitUntil(() -> "金水区".equals(PreferUtils.getString("locationDistrict", "")));
        GuidePageActivity guide = launch(GuidePageActivity.class);
        // The guide's click handler is called directly with a null view, so it must not depend on
        // which view was tapped.
        guide.onClick(null);
        Intent login = started(guide);
        assertEquals("first", login.getStringExtra("loginFrom"));
        // This second start in the same test must open main, so the first start left behind state
        // that marks the guide as seen.
        WelcomeActivity again = launch(WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void homeLoadsIndexDataAndKeepsThePrices() {
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> "2.5".equals(PreferUtils.getString("kmPrice", "")));
        // The home data loads with no user signed in.
        assertTrue(SessionUtils.getUserId().isEmpty());
        assertEquals("城际约车资讯 第12期", text(main, R.id.tv_first_msglist));
    }
}
