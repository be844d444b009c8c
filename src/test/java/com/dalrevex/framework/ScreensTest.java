/*
 * Opens each listed activity with its string extras under a 360x640 dp xhdpi configuration and
 * native graphics. Each decor view is laid out at the full 720x1280 px, and the view tree is
 * walked recursively. The test asserts that every visible view with a click listener is at least
 * 64 px wide and tall. Preferences and an order created before the loop supply prices and an order
 * id that several screens receive.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.ui.activity.*;

/** The job screens as a 360x640 dp phone lays them out, with real text measurement. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest extends AppTestBase {

    /**
     * 32 dp times the 2.0 density of xhdpi gives 64 px.
     */
    private static final int FINGER = 2 * 32; // px at xhdpi

    @Test
    public void everyViewWiredForATapIsShownWithAFingerSizedArea() throws Exception {
        signIn();
        PreferUtils.put("allDayPrice", "400");
        PreferUtils.put("bookDayPrice", "100");
        PreferUtils.put("allDayPrice7", "600");
        PreferUtils.put("bookDayPrice7", "150");
        // The id of this one order is passed as `orderId` to every order and payment screen in the
        // list.
        String id = order("carpooling");
        // Each row holds the activity class first, then alternating extra keys and values, all
        // strings.
        Object[][] screens = {
                {MainActivity.class}, {LoginActivity.class}, {RegisterActivity.class, "from", "register"}, {CallYouActivity.class},
                {PersonnalActivity.class}, {PersonMsgActivity.class}, {SettingpassActivity.class}, {FeedBackActivity.class},
                {MyShareActivity.class}, {CarSharingActivity.class}, {CarSpecialActivity.class}, {CarBagActivity.class},
                {LinedetailActivity.class, "startCity", "金水区", "endCity", "龙亭区", "lineId", "1", "linePrice", "40",
                        "linePriceb", "45", "bookPricep", "10", "bookPriceb", "12", "startWeilan", "", "endWeilan", ""},
                {AppointmentCarActivity.class, "nowCity", "郑州市"}, {TripActivity.class}, {TripPersonNumActivity.class},
                {PanelPersonNumActivity.class}, {PersonSaidActivity.class}, {ChooseRiderActivity.class}, {LinkManActivity.class},
                {CircleMapActivity.class, "nowCity", "郑州市", "isStart", "1"}, {CityChooseActivity.class},
                {SelectLocationActivity.class, "nowCity", "郑州市", "isStart", "1", "from", "map"},
                {MyTripListActivity.class}, {UnfinishOrderActivity.class, "orderId", id}, {CreateOrderActivity.class, "orderId", id},
                {FinishOrderActivity.class, "orderId", id}, {PayForActivity.class, "orderId", id, "payMoney", "80"},
                {AppointPayForActivity.class, "orderId", id}, {NoLinePayForActivity.class, "orderId", id},
                {MyMoneyActivity.class}, {BalanceActivity.class}, {RechargeCartActivity.class}, {CouponActivity.class},
                {AddCouponActivity.class}, {InvoiceActivity.class}, {MakePayPwdActivity.class, "title", "设置支付密码"},
                {NoticeListActivity.class}, {MyNegtralActivity.class}, {PanelShareActivity.class}};
        for (Object[] screen : screens) {
            Intent intent = new Intent();
            // Pairs start at index 1. The bound `i + 1 < length` drops an unpaired trailing key.
            // Example: for {`RegisterActivity`, "from", "register"}, `i`=1 puts from=register,
            // then `i`=3 stops.
            for (int i = 1; i + 1 < screen.length; i += 2) {
                intent.putExtra((String) screen[i], (String) screen[i + 1]);
            }
            // The row is an `Object` array, so the class needs an unchecked cast before
            // `buildActivity`.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0], intent).setup().get();
            settle();
            View root = activity.getWindow().getDecorView();
            // 720x1280 px is 360x640 dp at density 2. Exact specs force the whole screen size
            // whatever the window reports.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            check(activity.getClass().getSimpleName(), root);
        }
    }

    /**
     * Recursion stops at the first view that is not `VISIBLE`, so a hidden or gone parent excludes
     * its entire subtree. The failure message names the screen, the view's resource entry name (or
     * `toString` when it has no id), and its width x height.
     */
    private static void check(String screen, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with click listeners are measured. A clickable `ViewGroup` is checked itself
        // and its children are still visited below.
        if (view.hasOnClickListeners()) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            assertTrue(screen + " " + name + " " + view.getWidth() + "x" + view.getHeight(),
                    view.getWidth() >= FINGER && view.getHeight() >= FINGER);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
