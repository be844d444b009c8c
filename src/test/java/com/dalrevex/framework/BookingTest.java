/*
 * Drives the booking screens end to end under Robolectric. Most tests sign in, feed a screen a
 * location broadcast or map-pick results, tap its controls and check the prices it shows. They
 * then confirm and read the created order back from the test server. The static helpers are shared
 * steps: located builds the location broadcast, answerPick answers the pending map pick,
 * pickTomorrow sets the departure time, confirm passes the notice dialog, and orderOpened waits
 * for the screen to finish and fetches the order. Steps must run in the order a user would take
 * them, because each helper consumes the next started activity or the latest dialog.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.ui.activity.CarBagActivity;
import com.dalrevex.framework.common.ui.activity.CarSharingActivity;
import com.dalrevex.framework.common.ui.activity.CarSpecialActivity;
import com.dalrevex.framework.common.ui.activity.ChooseRiderActivity;
import com.dalrevex.framework.common.ui.activity.LinedetailActivity;
import com.dalrevex.framework.common.ui.activity.LinkManActivity;
import com.dalrevex.framework.common.ui.activity.PanelPersonNumActivity;
import com.dalrevex.framework.common.ui.activity.PannelSelectPhotoActivity;
import com.dalrevex.framework.common.ui.activity.PersonSaidActivity;
import com.dalrevex.framework.common.ui.activity.RemarkDetailActivity;
import com.dalrevex.framework.common.ui.activity.UnfinishOrderActivity;
import com.dalrevex.framework.common.ui.widget.ScrollerNumberTimePicker;
import com.dalrevex.framework.passengers.R;
import com.google.gson.JsonObject;

public class BookingTest extends AppTestBase {

    /** The device's position as the app's location broadcast carries it. */
    static Intent located() {
        // Coordinates travel as strings, with longitude under locationlong. A broadcast of this
        // action without these extras is the no-fix case used at the start of the first two tests.
        return new Intent(PassagersApplication.RECIVER_UPDATA).putExtra("locationCity", "郑州市")
                .putExtra("locationDistrict", "金水区").putExtra("locationAddress", "河南省郑州市金水区经三路北段")
                .putExtra("locationlong", "113.665").putExtra("locationlat", "34.8004");
    }

    /** Picks the day list's second entry at 00:00 and confirms it: tomorrow, or from 23:39, when the list starts at tomorrow, the day after. */
    static void pickTomorrow(Activity screen, int timeView) {
        // The tap opens the time dialog, so the latest dialog read next is that one.
        click(screen, timeView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ScrollerNumberTimePicker days = dialog.findViewById(R.id.year);
        // The other wheels are left untouched, so the time stays at the 00:00 that the orders
        // later assert.
        days.setDefault(1);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant and point form a tap on the day wheel after its
        // default is set.
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        dialog.findViewById(R.id.btn_dialog_city_confirm).performClick();
    }

    /** Answers the next map pick the screen asked for, as CircleMapActivity returns it. */
    static void answerPick(Activity screen, String district, String place, String point) {
        // getNextStartedActivityForResult takes the request off the shadow's queue, so each call
        // answers exactly one pick. If the screen started no pick, it returns null and the next
        // line fails.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // countyName carries the full place text, while ditrictName carries the district.
        // startPoint is longitude then latitude, for example 114.349,34.805.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("cityName", "郑州市")
                .putExtra("countyName", place).putExtra("ditrictName", district).putExtra("startPoint", point));
    }

    /** Car sharing from the located start to 龙亭区, priced for one person. */
    static CarSharingActivity sharingOnLineOne() {
        CarSharingActivity sharing = launch(CarSharingActivity.class);
        sharing.sendBroadcast(located());
        // settle lets the location broadcast be handled before the destination pick, so the route
        // already has its start.
        settle();
        click(sharing, R.id.ll_carsharing_end);
        answerPick(sharing, "龙亭区", "开封市龙亭区龙亭公园", "114.349,34.805");
        // The fare appears asynchronously after the pick is answered, so the test polls for 40.0,
        // the one-person price, instead of asserting at once.
        waitUntil(() -> text(sharing, R.id.tv_carsharing_cast).equals("40.0"));
        return sharing;
    }

    /** Confirms the order, through the notice dialog the first time. */
    static void confirm(Activity screen, int sureButton) {
        click(screen, sureButton);
        // After the sure tap, the latest dialog is the notice, and its go-on view lets the order
        // go through.
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.tv_tishishow_goon).performClick();
    }

    private JsonObject orderOpened(Activity screen) {
        // Submitting ends the booking screen, and only then is the follow-up activity in the
        // queue.
        waitUntil(screen::isFinishing);
        Intent unfinished = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A successful submit must open UnfinishOrderActivity, and the order id it receives is the
        // key for the server lookup.
        assertEquals(UnfinishOrderActivity.class.getName(), unfinished.getComponent().getClassName());
        // The server's getOrderDetail reply wraps the order in data, so callers assert on its
        // fields directly.
        return ask("getOrderDetail", "orderId", unfinished.getStringExtra("orderId")).getAsJsonObject("data");
    }

    @Test
    public void carSharingFromTheLocatedStartToAnOpenLine() {
        // Ordering needs a signed-in user, as every confirming test here does.
        signIn();
        CarSharingActivity sharing = launch(CarSharingActivity.class);
        sharing.sendBroadcast(new Intent(PassagersApplication.RECIVER_UPDATA)); // the action with no fix, as a profile edit sends it
        // Without a fix, the screen shows a toast and keeps the start field at its prompt until a
        // real location arrives.
        waitForToast("定位失败，请手动选择起点位置");
        assertEquals("请选择出发地点", text(sharing, R.id.tv_carsharing_startname));
        sharing.sendBroadcast(located());
        // The located broadcast fills the start with the locationAddress text.
        waitUntil(() -> text(sharing, R.id.tv_carsharing_startname).equals("河南省郑州市金水区经三路北段"));
        settle();
        click(sharing, R.id.ll_carsharing_end);
        // A destination in 西工区 has no open line from the located start.
        answerPick(sharing, "西工区", "洛阳市西工区王城公园", "112.435,34.672");
        waitForToast("当前线路尚未开通，请重新选择起点和终点！");
        // After refusing that line, the screen clears the start back to its boarding prompt, so
        // the start must be picked by hand below.
        assertEquals("请选择上车地点", text(sharing, R.id.tv_carsharing_startname));

        click(sharing, R.id.ll_carsharing_start);
        answerPick(sharing, "金水区", "郑州市金水区紫荆山公园", "113.678,34.792");
        // With only a start picked, no line is known yet, so the fare still reads 00.00.
        assertEquals("00.00", text(sharing, R.id.tv_carsharing_cast));
        click(sharing, R.id.ll_carsharing_end);
        answerPick(sharing, "龙亭区", "开封市龙亭区龙亭公园", "114.349,34.805");
        waitUntil(() -> text(sharing, R.id.tv_carsharing_cast).equals("40.0"));
        // Two taps on jia raise the count from 1 to 3, giving 3 × 40.0 = 120.0. One tap on jian
        // brings it to 2, giving 80.0.
        click(sharing, R.id.iv_carsharing_jia);
        click(sharing, R.id.iv_carsharing_jia);
        assertEquals("120.0", text(sharing, R.id.tv_carsharing_cast));
        click(sharing, R.id.iv_carsharing_jian);
        assertEquals("80.0", text(sharing, R.id.tv_carsharing_cast));
        pickTomorrow(sharing, R.id.tv_carsharing_choosetime);
        // Once a time is set, the second amount reads 20.0 for the two riders.
        assertEquals("20.0", text(sharing, R.id.tv_carsharing_somecast));
        confirm(sharing, R.id.btn_carsharing_sure);
        // The stored order matches the screen: ordertype 1, two persons, and 80.00 written with
        // two decimals.
        JsonObject order = orderOpened(sharing);
        assertEquals("1", order.get("ordertype").getAsString());
        assertEquals("2", order.get("personnumber").getAsString());
        assertEquals("80.00", order.get("totalprice").getAsString());
        assertEquals("0", order.get("status").getAsString());
        // Status 0 marks the new order, and gotime ends at 00:00 as pickTomorrow left it.
        assertTrue(order.get("gotime").getAsString().endsWith(" 00:00"));
    }

    @Test
    public void carSpecialWithSevenSeats() {
        signIn();
        CarSpecialActivity special = launch(CarSpecialActivity.class);
        special.sendBroadcast(new Intent(PassagersApplication.RECIVER_UPDATA));
        waitForToast("定位失败，请手动选择起点位置");
        // With no fix, the start comes from a manual pick.
        click(special, R.id.ll_carspecial_start);
        answerPick(special, "金水区", "郑州市金水区紫荆山公园", "113.678,34.792");
        click(special, R.id.ll_carspecial_sevenment);
        // Tapping this control first opens a map pick flagged isStart 2, which answerPick then
        // answers with the second place.
        assertEquals("2", shadowOf(special).peekNextStartedActivityForResult().intent.getStringExtra("isStart"));
        answerPick(special, "龙亭区", "开封市龙亭区龙亭公园", "114.349,34.805");
        // The start picked earlier survives that pick, and the route is priced at 180.0.
        waitUntil(() -> text(special, R.id.tv_carspecial_cast).equals("180.0"));
        assertEquals("郑州市金水区紫荆山公园", text(special, R.id.tv_carspecial_startname));
        click(special, R.id.ll_carspecial_sevenment);
        // A second tap on the same control switches the price to 315.0, and the order keeps the
        // seven persons and 315.00.
        waitUntil(() -> text(special, R.id.tv_carspecial_cast).equals("315.0"));
        pickTomorrow(special, R.id.tv_carspecial_choosetime);
        confirm(special, R.id.btn_carspecial_sure);
        JsonObject order = orderOpened(special);
        // ordertype 2 here, against 1 for car sharing.
        assertEquals("2", order.get("ordertype").getAsString());
        assertEquals("7", order.get("personnumber").getAsString());
        assertEquals("315.00", order.get("totalprice").getAsString());
    }

    @Test
    public void charteredCarByHalfDays() {
        signIn();
        // The screen reads its day rates from these preferences, so they are set before launch.
        // The keys ending in 7 hold the values used after the payment toggle below.
        PreferUtils.put("allDayPrice", "400");
        PreferUtils.put("bookDayPrice", "100");
        PreferUtils.put("allDayPrice7", "600");
        PreferUtils.put("bookDayPrice7", "150");
        CarBagActivity bag = launch(CarBagActivity.class);
        click(bag, R.id.iv_carbag_jia);
        // The count starts at 1.0 and moves in halves, so one jia gives 1.5 days and 1.5 × 400 =
        // 600.0.
        assertEquals("1.5", text(bag, R.id.tv_carbag_daynum));
        assertEquals("600.0", text(bag, R.id.tv_carbag_cast));
        click(bag, R.id.iv_carbag_jian);
        click(bag, R.id.iv_carbag_jian);
        click(bag, R.id.iv_carbag_jian);
        // Three jian taps from 1.5 stop at 0.5, so the count does not go below half a day.
        assertEquals("0.5", text(bag, R.id.tv_carbag_daynum));
        click(bag, R.id.ll_carbag_payment);
        // After the toggle, 0.5 × 600 = 300.0 is half of allDayPrice7.
        assertEquals("300.0", text(bag, R.id.tv_carbag_cast));
        click(bag, R.id.ll_carbag_start);
        answerPick(bag, "金水区", "郑州市金水区紫荆山公园", "113.678,34.792");
        pickTomorrow(bag, R.id.tv_carbag_choosetime);
        confirm(bag, R.id.btn_carbag_sure);
        JsonObject order = orderOpened(bag);
        assertEquals("4", order.get("ordertype").getAsString());
        assertEquals("300.00", order.get("totalprice").getAsString());
        // bookprice 75.00 is half of bookDayPrice7 (0.5 × 150), and totalprice stays at the 300.00
        // shown.
        assertEquals("75.00", order.get("bookprice").getAsString());
    }

    @Test
    public void riderIsTypedOrTakenFromTheHistoryOrTheContacts() {
        signIn();
        // The rider history is a JSON array of name and number objects, stored in preferences
        // under PHONE.
        PreferUtils.put(PHONE, "[{\"name\":\"李四\",\"number\":\"13712345678\"}]");
        ChooseRiderActivity rider = launch(ChooseRiderActivity.class);
        android.widget.ListView history = rider.findViewById(R.id.lv_chooserider_history);
        assertEquals(1, history.getAdapter().getCount());
        // Picking a history row returns it as the rider, with isHelp 1.
        history.performItemClick(null, 0, 0);
        Intent picked = shadowOf(rider).getResultIntent();
        assertEquals("李四", picked.getStringExtra("ridePersonName"));
        assertEquals("13712345678", picked.getStringExtra("ridePersonTell"));
        assertEquals("1", picked.getStringExtra("isHelp"));

        // After switching to another user, the same history no longer shows, so the list is empty.
        signIn("2", "13900139001");
        ChooseRiderActivity other = launch(ChooseRiderActivity.class);
        assertEquals(0, ((android.widget.ListView) other.findViewById(R.id.lv_chooserider_history)).getAdapter().getCount());
        ((android.widget.EditText) other.findViewById(R.id.edt_chooserider_name)).setText("王五");
        ((android.widget.EditText) other.findViewById(R.id.tv_chooserider_phone)).setText("1390013900");
        // The ten-digit number is refused with the same message RuleCheckUtils uses.
        click(other, R.id.tv_chooserider_sure);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) other.findViewById(R.id.tv_chooserider_phone)).setText("13900139001");
        // With the signed-in user's own number, isHelp comes back 0.
        click(other, R.id.tv_chooserider_sure);
        assertEquals("0", shadowOf(other).getResultIntent().getStringExtra("isHelp"));

        android.content.ContentValues row = new android.content.ContentValues();
        org.robolectric.fakes.RoboCursor contacts = new org.robolectric.fakes.RoboCursor();
        // The faked contacts cursor answers queries on the phone content URI. The first number
        // contains spaces and the other two do not.
        contacts.setColumnNames(java.util.Arrays.asList(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
        contacts.setResults(new Object[][]{{"张三", "137 0000 1111"}, {"张飞", "13700002222"}, {"刘备", "13700003333"}});
        shadowOf(rider.getContentResolver()).setCursor(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        LinkManActivity book = launch(LinkManActivity.class);
        android.widget.ListView all = book.findViewById(R.id.lv_acticity_linkman);
        // All three contacts are listed before any search.
        assertEquals(3, all.getAdapter().getCount());
        // With an empty search box, the back view only changes its label to 取消, so the second tap
        // below runs the search.
        click(book, R.id.tv_acticity_linkman_back);
        assertEquals("取消", text(book, R.id.tv_acticity_linkman_back));
        ((android.widget.EditText) book.findViewById(R.id.edt_acticity_linkman_edit)).setText("张");
        // Searching 张 matches two of the three names, and those show in a separate list.
        click(book, R.id.tv_acticity_linkman_back);
        android.widget.ListView found = book.findViewById(R.id.lv_acticity_linkman_search);
        assertEquals(2, found.getAdapter().getCount());
        // The full list is left at three rows, so the search does not filter it in place.
        assertEquals(3, all.getAdapter().getCount());
        found.performItemClick(null, 1, 0);
        // Row 1 of the results is the second match, so its number comes back under phone.
        assertEquals("13700002222", shadowOf(book).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void personCountPanelReturnsTheShownCountAndTheFareFollowsIt() {
        PanelPersonNumActivity panel = launch(PanelPersonNumActivity.class);
        click(panel, R.id.iv_personal_num_add);
        click(panel, R.id.iv_personal_num_add);
        click(panel, R.id.iv_personal_num_minus);
        click(panel, R.id.btn_personal_num_confirm);
        // Two adds and one minus from the starting 1 give 2. The panel returns the count as a
        // string under num.
        assertEquals("2", shadowOf(panel).getResultIntent().getStringExtra("num"));
        PanelPersonNumActivity untouched = launch(PanelPersonNumActivity.class);
        click(untouched, R.id.btn_personal_num_confirm);
        // Confirming without changes returns the starting count, 1.
        assertEquals("1", shadowOf(untouched).getResultIntent().getStringExtra("num"));

        signIn();
        CarSharingActivity sharing = sharingOnLineOne();
        click(sharing, R.id.iv_carsharing_jia);
        Intent count = new Intent(sharing, PanelPersonNumActivity.class);
        // Starting for result first lets receiveResult below match the same intent.
        sharing.startActivityForResult(count, 805);
        shadowOf(sharing).receiveResult(count, Activity.RESULT_OK, new Intent().putExtra("num", "3"));
        assertEquals("3", text(sharing, R.id.tv_carsharing_personnum));
        // The returned 3 replaces the 2 set by jia, so the fare is 3 × 40.0 = 120.0.
        assertEquals("120.0", text(sharing, R.id.tv_carsharing_cast));
    }

    private static android.media.MediaPlayer playerOf(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own runtime class, so mPlayer must be
        // declared there and not in a superclass.
        java.lang.reflect.Field player = screen.getClass().getDeclaredField("mPlayer");
        player.setAccessible(true);
        return (android.media.MediaPlayer) player.get(screen);
    }

    @Test
    public void remarksWithPhotoVoiceAndFlagsGoWithTheOrderAndShowAgain() throws Exception {
        signIn();
        // Recording needs RECORD_AUDIO, and it is granted before the screen starts so the voice
        // button can record.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        PersonSaidActivity said = launch(PersonSaidActivity.class);
        settle();
        click(said, R.id.iv_personsay_img);
        ShadowActivity.IntentForResult photoPick = shadowOf(said).getNextStartedActivityForResult();
        // The photo panel is built from the very intent the remark screen sent, so its result
        // returns through that request.
        org.robolectric.android.controller.ActivityController<PannelSelectPhotoActivity> camera =
                Robolectric.buildActivity(PannelSelectPhotoActivity.class, photoPick.intent).setup();
        click(camera.get(), R.id.tv_take_photograph);
        ShadowActivity.IntentForResult shot = shadowOf(camera.get()).getNextStartedActivityForResult();
        camera.recreate(); // the system reclaims the panel while the camera app is in front
        // The result goes to the recreated panel, so the path it returns must be the EXTRA_OUTPUT
        // location kept across recreation.
        shadowOf(camera.get()).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        assertEquals(((android.net.Uri) shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath(),
                shadowOf(camera.get()).getResultIntent().getStringExtra("path"));
        // A real 40×40 JPEG in the cache stands for the taken photo, so the remark screen has a
        // decodable file at the returned path.
        java.io.File photo = new java.io.File(said.getCacheDir(), "remark.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(said).receiveResult(photoPick.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));

        com.dalrevex.framework.common.ui.widget.RecordButton voice = said.findViewById(R.id.ll_person_say_voice);
        long now = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding the button just over a second makes the length shown after release read 1s.
        Thread.sleep(1100);
        java.lang.reflect.Field path = PersonSaidActivity.class.getDeclaredField("FileName");
        path.setAccessible(true);
        String recording = (String) path.get(said);
        // The recording path is read from the screen's FileName field. Bytes are written there so
        // a file exists when the recording ends and later uploads.
        java.nio.file.Files.write(java.nio.file.Path.of(recording), new byte[]{1, 2, 3, 4});
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("1s", text(said, R.id.tv_person_say_play));
        // Registering a 1000 ms media entry for the file lets the shadow player prepare and play
        // it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(recording),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        click(said, R.id.tv_person_say_play);
        // The first tap plays the recording, and the next two tap it again. Afterwards the player
        // still holds the same data source.
        assertTrue(playerOf(said).isPlaying());
        click(said, R.id.tv_person_say_play);
        click(said, R.id.tv_person_say_play);
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(recording), shadowOf(playerOf(said)).getDataSource());
        click(said, R.id.rb_personsay_child);
        ((android.widget.EditText) said.findViewById(R.id.et_personsay_edit)).setText("请准时");
        click(said, R.id.btn_personsay_over);
        Intent remark = shadowOf(said).getResultIntent();
        assertEquals(recording, remark.getStringExtra("voicePath"));
        // The child option's text is put before the typed note in desc, and the recording path
        // comes back unchanged.
        assertEquals("携带小孩请准时", remark.getStringExtra("desc"));

        CarSharingActivity sharing = sharingOnLineOne();
        click(sharing, R.id.ll_carsharing_chooseremark);
        // The remark result is handed back to the car-sharing screen as the answer to its remark
        // request.
        shadowOf(sharing).receiveResult(shadowOf(sharing).getNextStartedActivityForResult().intent, Activity.RESULT_OK, remark);
        pickTomorrow(sharing, R.id.tv_carsharing_choosetime);
        confirm(sharing, R.id.btn_carsharing_sure);
        JsonObject order = orderOpened(sharing);
        // The photo and the voice are uploaded with the order, so the order holds server file
        // URLs, not local paths.
        assertTrue(order.get("img").getAsString().startsWith(server.baseUrl() + "files/img_"));
        assertTrue(order.get("voice").getAsString().startsWith(server.baseUrl() + "files/voice_"));
        assertEquals("1", order.get("ischildren").getAsString());
        // After the order, the rider history stored under PHONE contains this text.
        assertTrue(PreferUtils.getString(PHONE, "").contains("匿名"));

        Intent show = new Intent().putExtra("imgPath", order.get("img").getAsString()).putExtra("voicePath", recording)
                .putExtra("isChild", "1").putExtra("isBag", "0").putExtra("desc", order.get("desc").getAsString());
        // The detail screen rebuilds the remark from extras, showing the text and checking the
        // child box when isChild is 1.
        RemarkDetailActivity detail = Robolectric.buildActivity(RemarkDetailActivity.class, show).setup().get();
        assertEquals("携带小孩请准时", text(detail, R.id.et_personsay_edit));
        assertTrue(((android.widget.CheckBox) detail.findViewById(R.id.rb_personsay_child)).isChecked());
    }

    @Test
    public void lineDetailBooksPerPersonOrAWholeCar() {
        signIn();
        // The line comes in through extras: per-person and whole-car prices, plus start and end
        // fences as lng,lat corners joined by dashes. The end rectangle spans 114.29–114.41 and
        // 34.74–34.86, which contains the picked 114.349,34.805.
        Intent line = new Intent().putExtra("startCity", "金水区").putExtra("endCity", "龙亭区").putExtra("lineId", "1")
                .putExtra("linePrice", "40").putExtra("linePriceb", "45").putExtra("bookPricep", "10").putExtra("bookPriceb", "12")
                .putExtra("startWeilan", MapsTest.JINSHUI_FENCE).putExtra("endWeilan", "114.2900,34.7400-114.4100,34.7400-114.4100,34.8600-114.2900,34.8600");
        LinedetailActivity detail = Robolectric.buildActivity(LinedetailActivity.class, line).setup().get();
        click(detail, R.id.iv_linedetail_jia);
        // linePrice 40 per person with one jia gives 2 × 40 = 80.0.
        assertEquals("80.0", text(detail, R.id.tv_linedetail_cast));
        click(detail, R.id.ll_linedetail_start);
        answerPick(detail, "金水区", "郑州市金水区紫荆山公园", "113.678,34.792");
        click(detail, R.id.ll_linedetail_end);
        answerPick(detail, "龙亭区", "开封市龙亭区龙亭公园", "114.349,34.805");
        pickTomorrow(detail, R.id.tv_linedetail_choosetime);
        confirm(detail, R.id.btn_linedetail_sure);
        JsonObject order = orderOpened(detail);
        assertEquals("1", order.get("ordertype").getAsString());
        assertEquals("80.00", order.get("totalprice").getAsString());

        // A fresh screen from the same intent starts from the default count and mode.
        LinedetailActivity car = Robolectric.buildActivity(LinedetailActivity.class, line).setup().get();
        click(car, R.id.ll_linedetail_payment);
        click(car, R.id.ll_linedetail_start);
        answerPick(car, "金水区", "郑州市金水区紫荆山公园", "113.678,34.792");
        click(car, R.id.ll_linedetail_end);
        answerPick(car, "龙亭区", "开封市龙亭区龙亭公园", "114.349,34.805");
        pickTomorrow(car, R.id.tv_linedetail_choosetime);
        confirm(car, R.id.btn_linedetail_sure);
        JsonObject carOrder = orderOpened(car);
        assertEquals("2", carOrder.get("ordertype").getAsString());
        // The payment toggle books the whole car, giving ordertype 2 and a totalprice of 180.00.
        assertEquals("180.00", carOrder.get("totalprice").getAsString());
    }
}
