/*
 * Drives the personal centre, profile editor, avatar picker, share panel and referral screen under
 * Robolectric. It uses helpers and a `server` field inherited from `AppTestBase`. Each test checks
 * what the screens show and, where data is saved, reads it back from the server with `ask`.
 * Private members the screens never expose (`refreshSelfInfos`, `newMemberFragment`, `pageNum`)
 * are reached through reflection.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.service.entity.LoginBean;
import com.dalrevex.framework.common.ui.activity.LoginActivity;
import com.dalrevex.framework.common.ui.activity.MyShareActivity;
import com.dalrevex.framework.common.ui.activity.PanelShareActivity;
import com.dalrevex.framework.common.ui.activity.PersonMsgActivity;
import com.dalrevex.framework.common.ui.activity.PersonnalActivity;
import com.dalrevex.framework.common.ui.activity.PicSquarePhotoActivity;
import com.dalrevex.framework.common.ui.fragment.NewMemberFragment;
import com.dalrevex.framework.passengers.R;
import com.google.gson.JsonObject;

public class ProfileAndShareTest extends AppTestBase {

    @Test
    public void personalCentreShowsTheProfileAndLogsOut() {
        PersonnalActivity guest = launch(PersonnalActivity.class);
        // Before any sign-in the name slot shows the guest label.
        assertEquals("游客", text(guest, R.id.tv_mypersonal_name));
        click(guest, R.id.ll_personal_mytrip);
        // As a guest, the trip entry starts `LoginActivity` for a result. The assertion reads the
        // newest intent started for a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivityForResult().intent.getComponent().getClassName());

        signIn();
        PersonnalActivity centre = launch(PersonnalActivity.class);
        // The name is filled in only after launch, so the test polls for it instead of asserting
        // straight away.
        waitUntil(() -> "测试用户".equals(text(centre, R.id.tv_mypersonal_name)));
        assertEquals("120 积分", text(centre, R.id.tv_mypersonal_jifen));
        // Logging out must reset the name to the guest label and leave the stored user id empty.
        click(centre, R.id.tv_personal_exit);
        assertEquals("游客", text(centre, R.id.tv_mypersonal_name));
        assertTrue(SessionUtils.getUserId().isEmpty());
    }

    @Test
    public void personalCentreMasksThePhoneByPosition() {
        signIn();
        PersonnalActivity centre = launch(PersonnalActivity.class);
        settle();
        // The nickname is empty, so the screen has to fall back to the login number, which it
        // shows masked.
        LoginBean bean = new com.google.gson.Gson().fromJson(
                "{\"data\":{\"user_nicename\":\"\",\"user_login\":\"13813812345\",\"score\":\"0\",\"star\":\"0\",\"avatar\":\"\"}}", LoginBean.class);
        try {
            // `refreshSelfInfos` is private, so it is called by reflection. Any reflective failure
            // is rethrown as an `AssertionError`, so the test fails with the cause instead of
            // declaring checked exceptions.
            java.lang.reflect.Method refresh = PersonnalActivity.class.getDeclaredMethod("refreshSelfInfos", LoginBean.class);
            refresh.setAccessible(true);
            refresh.invoke(centre, bean);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The number 13813812345 has eleven digits: the first three (138) and last four (2345)
        // stay, and the middle four become stars.
        assertEquals("138****2345", text(centre, R.id.tv_mypersonal_name));
    }

    /**
     * Waiting for the given name first means the profile has loaded before the avatar is tapped.
     * The editor is then built from the intent the centre actually started, so it gets the same
     * extras a real tap would pass.
     */
    private PersonMsgActivity profileScreen(String name) {
        PersonnalActivity centre = launch(PersonnalActivity.class);
        waitUntil(() -> name.equals(text(centre, R.id.tv_mypersonal_name)));
        click(centre, R.id.img_mypersonal_user_img);
        Intent edit = started(centre);
        return Robolectric.buildActivity(PersonMsgActivity.class, edit).setup().get();
    }

    @Test
    public void editProfileSendsOnlyTheChangedField() {
        signIn("2", "13900139001");
        PersonMsgActivity msg = profileScreen("会员一");
        // An empty signature is displayed as the placeholder 未填写.
        assertEquals("未填写", text(msg, R.id.edt_personmsg_sign));
        // The edit button toggles: the first tap makes the fields editable, the second saves.
        click(msg, R.id.tv_personmsg_edit);
        ((EditText) msg.findViewById(R.id.edt_personmsg_age)).setText("31");
        click(msg, R.id.tv_personmsg_edit);
        waitForToast("修改成功");
        // Reading the profile back from the server shows that only the age changed. Signature and
        // industry are still empty, so the placeholder text was not saved, and sex keeps its value
        // of 2.
        JsonObject profile = ask("getSelfInfos", "user_id", "2").getAsJsonObject("data");
        assertEquals("31", profile.get("age").getAsString());
        assertEquals("", profile.get("signature").getAsString());
        assertEquals("", profile.get("industry").getAsString());
        assertEquals("2", profile.get("sex").getAsString());
    }

    @Test
    public void newAvatarIsPickedCroppedAndUploaded() throws Exception {
        signIn();
        PersonMsgActivity msg = profileScreen("测试用户");
        click(msg, R.id.civ_personmsg_pic);
        // Tapping the avatar starts `PicSquarePhotoActivity` for a result. The picker is built
        // from that exact intent so its result can later be routed back by request.
        ShadowActivity.IntentForResult pick = shadowOf(msg).getNextStartedActivityForResult();
        PicSquarePhotoActivity photo = Robolectric.buildActivity(PicSquarePhotoActivity.class, pick.intent).setup().get();
        click(photo, R.id.tv_get_albums);
        ShadowActivity.IntentForResult gallery = shadowOf(photo).getNextStartedActivityForResult();
        // A gallery result carrying a content URI makes the picker start the system crop action
        // next.
        shadowOf(photo).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The crop returns a 300x300 bitmap in the `data` extra. The picker must write it to a
        // file and return that file's path, which is then checked to exist.
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Intent result = shadowOf(photo).getResultIntent();
        String path = result.getStringExtra("path");
        assertTrue(new File(path).exists());

        // Handing the picker's result back to the profile screen triggers the upload. The session
        // avatar must then point at the server's `files/avatar_1_` prefix.
        shadowOf(msg).receiveResult(pick.intent, Activity.RESULT_OK, result);
        waitForToast("头像上传成功");
        assertTrue(SessionUtils.getAvatar().startsWith(server.baseUrl() + "files/avatar_1_"));

        org.robolectric.android.controller.ActivityController<PicSquarePhotoActivity> camera =
                Robolectric.buildActivity(PicSquarePhotoActivity.class, pick.intent).setup();
        click(camera.get(), R.id.tv_take_photograph);
        ShadowActivity.IntentForResult shot = shadowOf(camera.get()).getNextStartedActivityForResult();
        camera.recreate(); // the system reclaims the screen while the camera app is in front
        // The camera result arrives with null data, so the recreated picker must still know the
        // output URI it gave the camera. The test checks this by comparing that URI with the data
        // of the crop intent it starts.
        shadowOf(camera.get()).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        assertEquals(shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT),
                shadowOf(camera.get()).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void sharePanelHandsEachPlatformToTheShareService() {
        signIn();
        PanelShareActivity panel = launch(PanelShareActivity.class);
        for (int id : new int[]{R.id.tv_panel_share_one, R.id.tv_panel_share_two, R.id.tv_panel_share_three, R.id.tv_panel_share_four}) {
            // The toast record is cleared before each tap so a toast from the previous platform
            // cannot satisfy the assertion.
            ShadowToast.reset();
            click(panel, id);
            // Sharing here always ends in the listener's `onError`, so every platform must show
            // the failure toast.
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void referralsShowCountsMembersAndPayTheCommission() throws Exception {
        signIn();
        MyShareActivity share = launch(MyShareActivity.class);
        // The rebate total loads after launch, so the test waits for the amount of 30.00.
        waitUntil(() -> text(share, R.id.tv_myshare_rebate).equals("返利金额(￥30.00)"));
        assertEquals("全部会员(2)", text(share, R.id.tv_myshare_all_member));
        click(share, R.id.ll_myshare_rebate);
        waitUntil(() -> share.findViewById(R.id.btn_rebate_button) != null && share.findViewById(R.id.btn_rebate_button).isShown());
        click(share, R.id.btn_rebate_button);
        waitForToast("佣金30.00元已转入余额");
        // Paying out the commission moves the whole 30.00 into the balance and leaves the rebate
        // at 0.00.
        assertEquals("0.00", text(share, R.id.tv_rebate_money));

        NewMemberFragment members = (NewMemberFragment) field(share, "newMemberFragment");
        // With the server stopped, the page-2 request cannot succeed.
        server.stop();
        members.onLoadMore(); // page 2 fails; the next load-more asks for it again
        settle();
        restartServer();
        // `pageNum` must still be 1, the last page that loaded. The server is restarted before
        // this read.
        assertEquals(1, field(members, "pageNum"));
    }

    /**
     * `getDeclaredField` searches only the owner's own class, not its superclasses, so the named
     * field must be declared directly there.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
