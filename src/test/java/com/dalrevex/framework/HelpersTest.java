/*
 * Exercises small helpers in isolation under the plain Robolectric runner, with no test server:
 * DialogUtils dialogs, a picker widget, span formatting, bitmap saving and scaling, and charset
 * conversion. Each test builds a fresh FeedBackActivity or uses the application context, then
 * reads the outcome through shadows such as the latest dialog or the next started intent.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.dalrevex.framework.common.base.tools.CharSetUtils;
import com.dalrevex.framework.common.base.tools.DialogUtils;
import com.dalrevex.framework.common.base.tools.FormatTextUtil;
import com.dalrevex.framework.common.base.tools.ImageTools;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.ui.activity.FeedBackActivity;
import com.dalrevex.framework.common.ui.widget.MessageListPicker;
import com.dalrevex.framework.passengers.R;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static FeedBackActivity screen() {
        // setup runs the activity through create, start and resume, so its window can host
        // dialogs.
        return Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @Test
    public void exitDialogFinishesOrStays() {
        FeedBackActivity stay = screen();
        DialogUtils.showExit(stay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fancybtn_home_personal_exit_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog, and the screen keeps running.
        assertFalse(stay.isFinishing());
        SessionUtils.putUserId("1");
        FeedBackActivity leave = screen();
        DialogUtils.showExit(leave);
        ShadowDialog.getLatestDialog().findViewById(R.id.fancybtn_home_personal_exit_confirm).performClick();
        assertTrue(leave.isFinishing());
        // Confirming finishes the screen and clears the stored user id to an empty string.
        assertEquals("", SessionUtils.getUserId());
    }

    @Test
    public void telDialogHandsTheNumberToTheDialer() {
        FeedBackActivity from = screen();
        DialogUtils.showTelDialog(from, "4008001234");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so the dial intent has been
        // started.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void updateDialogOpensTheUrlOrRemembersTheRefusal() {
        FeedBackActivity from = screen();
        DialogUtils.initShowUpdateDialog(from, " http://127.0.0.1/app.apk ");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_dialog_sure).performClick();
        // The URL given with surrounding spaces is trimmed before it is opened.
        assertEquals("http://127.0.0.1/app.apk", shadowOf(from).getNextStartedActivity().getDataString());
        DialogUtils.initShowUpdateDialog(from, "http://127.0.0.1/app.apk");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_dialog_cencle).performClick();
        // Declining stores true under update in the passengers preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("passengers", 0).getBoolean("update", false));
    }

    @Test
    public void messagePickerInflatesItsItemAndSharesItsMessages() throws Exception {
        MessageListPicker picker = new MessageListPicker(RuntimeEnvironment.getApplication());
        // The constructor alone adds no child views.
        assertEquals(0, picker.getChildCount());
        java.lang.reflect.Method inflate = MessageListPicker.class.getDeclaredMethod("onFinishInflate");
        inflate.setAccessible(true);
        // onFinishInflate is not public and runs only when the view is inflated from XML, so it is
        // called reflectively. It adds the item view.
        inflate.invoke(picker);
        assertEquals(1, picker.getChildCount());
        MessageListPicker.setMsgs(new ArrayList<>(Arrays.asList("a", "b")));
        // The message list is static and shared across all instances of the picker.
        assertEquals(Arrays.asList("a", "b"), MessageListPicker.getMsgs());
    }

    @Test
    public void threePartTextColoursEachPart() {
        FormatTextUtil util = new FormatTextUtil(RuntimeEnvironment.getApplication());
        // Each of the three parts is one character here, so the spans cover 0–1, 1–2 and 2 onward,
        // each with its own colour.
        SpannableStringBuilder text = util.formatText1("1", "1", "元", R.color.font_black, R.color.font_orange);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        assertEquals(1, text.getSpanStart(spans[1]));
        assertEquals(2, text.getSpanEnd(spans[1]));
        // The middle span carries the second colour resource, asserted as this ARGB value.
        assertEquals(0xFFFB8C00, spans[1].getForegroundColor());
        assertEquals(2, text.getSpanStart(spans[2]));
    }

    @Test
    public void imageToolsSaveAndLoadAScaledBitmap() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        // checkSDCardAvailable follows the external storage state, so the test sets that state
        // before each check.
        assertFalse(ImageTools.checkSDCardAvailable());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        assertTrue(ImageTools.checkSDCardAvailable());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ImageTools.savePhotoToSDCard(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), dir.getPath(), "big.png");
        File saved = new File(dir, "big.png");
        assertTrue(saved.length() > 0);
        Bitmap small = ImageTools.convertToBitmap(saved.getPath(), 100, 100);
        assertEquals(100, small.getWidth());
        // The 400×200 image scaled to fit 100×100 keeps its 2:1 ratio, giving 100×50.
        assertEquals(50, small.getHeight());
    }

    @Test
    public void charsetIsChangedOrNullStaysNull() throws Exception {
        assertEquals("城际", CharSetUtils.changeCharset("城际", "UTF-8", "UTF-8"));
        // The expected value is the UTF-16BE bytes of ab decoded as ISO-8859-1, four characters in
        // all, each letter preceded by a zero char.
        assertEquals(new String("ab".getBytes("UTF-16BE"), "ISO-8859-1"), CharSetUtils.changeCharset("ab", "UTF-16BE", "ISO-8859-1"));
        assertNull(CharSetUtils.changeCharset(null, "UTF-8", "GBK"));
    }
}
