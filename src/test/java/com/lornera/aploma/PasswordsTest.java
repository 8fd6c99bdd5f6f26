/*
 * Drives the making of both passwords. makePixelPassword runs the picture route from
 * MainActivity's first-run frame: it answers the gallery or camera request and builds
 * IntermediateActivity from the intent it started. It then plays uCrop by writing a JPEG at the
 * output Uri, places the three DOTS one per step, confirms them, and fills the e-mail dialog. tap,
 * idleFor, draw and DOTS are shared with LockTest. The number-password test types a mismatch
 * before a match.
 */
package com.lornera.aploma;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lornera.aploma.utils.Constants;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making the pixel password and the number password. */
public class PasswordsTest extends AppTest {

    /**
     * Dot positions in view pixels, placed and confirmed in this order; the three entries are why
     * SAVE_DOTS is expected to hold 3.
     */
    static final int[][] DOTS = {{50, 50}, {150, 100}, {100, 250}};

    /** A picture, as the gallery, the camera or uCrop writes one. */
    private static void writePicture(OutputStream file) throws Exception {
        // A 300 by 440 picture of one colour, saved as a JPEG at quality 90; the tests check only
        // that the resulting files are not empty.
        Bitmap picture = Bitmap.createBitmap(300, 440, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        // try-with-resources closes the stream that was passed in, so the caller gives it up and
        // the file is complete when this method returns.
        try (OutputStream out = file) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point and time, with meta state 0, makes one tap; a view
        // that acts on UP needs both.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void idleFor(long millis) {
        // Unlike idle(), this moves the looper clock forward, so tasks posted with delays of up to
        // millis run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the window, which is when SetPasswordView paints its points into the bitmap. */
    static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the activity must already be
        // laid out, as setup() leaves it.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The step's password view: the one child of the visible step's frame. */
    private static View stepView(IntermediateActivity activity) {
        // frame_frag_two is looked up inside frame_for_lock, and its single child is the view that
        // takes taps.
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.frame_for_lock).findViewById(R.id.frame_frag_two);
        return frame.getChildAt(0);
    }

    @Test
    public void pixelPasswordFromTheFirstRunFrame() throws Exception {
        MainActivity main = startMain().get();
        IntermediateActivity steps = makePixelPassword(main, false);

        assertTrue(steps.isFinishing());
        // 3 equals DOTS.length, the number of dots stored.
        assertEquals(3, prefs.getInt(Constants.SAVE_DOTS, -1));
        assertTrue(prefs.getBoolean(Constants.IS_CHECK_PASSWORD, false));
        // Both the kept picture and the painted bitmap are expected in the app's files directory
        // with some content.
        assertTrue(new File(app.getFilesDir(), "permanent.jpg").length() > 0);
        assertTrue(new File(app.getFilesDir(), "aploma/myBitmap.png").length() > 0);
        // Once a password exists, the first-run frame is expected to be hidden.
        assertEquals(View.GONE, main.findViewById(R.id.frame_first_run).getVisibility());
    }

    @Test
    public void pixelPasswordThroughTheCamera() throws Exception {
        MainActivity main = startMain().get();
        assertTrue(makePixelPassword(main, true).isFinishing());
        assertTrue(prefs.getBoolean(Constants.IS_CHECK_PASSWORD, false));
    }

    /**
     * The pixel password with DOTS, from the first-run frame's gallery or camera to the stored
     * files, with a refused tap on a placed dot, a wrong confirming tap and a bad e-mail on the way.
     */
    static IntermediateActivity makePixelPassword(MainActivity main, boolean camera) throws Exception {
        // linearRipple2 starts the camera route and linearRipple1 the gallery route.
        main.findViewById(camera ? R.id.linearRipple2 : R.id.linearRipple1).performClick();
        // The request MainActivity made is only recorded, so the test answers it itself.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        if (camera) {
            // The camera app writes its photo to the Uri that it was handed.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
            // The picture is written through the content resolver to the EXTRA_OUTPUT Uri; then
            // comes RESULT_OK with no data intent, as a camera app replies when it was given
            // EXTRA_OUTPUT.
            writePicture(main.getContentResolver().openOutputStream((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File picked = new File(main.getCacheDir(), "picked.jpg");
            writePicture(new FileOutputStream(picked));
            // The gallery reply carries the picked file's Uri as its data.
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }

        Intent started = shadowOf(main).getNextStartedActivity();
        // The started intent is expected to carry a true flag that names the route taken.
        assertTrue(started.getBooleanExtra(camera ? "isCamera" : "isCheckGallery", false));
        if (camera) {
            // On the camera route, the "CameraImage" extra is a Uri string whose file must already
            // hold the photo.
            assertTrue(new File(Uri.parse(started.getStringExtra("CameraImage")).getPath()).length() > 0);
        }
        // Building from the recorded intent passes its extras to IntermediateActivity.
        IntermediateActivity steps = Robolectric.buildActivity(IntermediateActivity.class, started).setup().get();
        Intent crop = shadowOf(steps).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // cropped.getPath() is used as a file path, so the output Uri is treated as a file Uri.
        writePicture(new FileOutputStream(cropped.getPath()));
        shadowOf(steps).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // Lets work posted after the crop result, with delays of up to 200 ms, run before the
        // first tap.
        idleFor(200);

        // One dot a step; a tap on a dot already placed gets a notice.
        tap(stepView(steps), DOTS[0][0], DOTS[0][1]);
        idleFor(1000);
        // draw paints the first dot into the bitmap, so the repeated tap that follows meets a dot
        // already placed.
        draw(steps);
        tap(stepView(steps), DOTS[0][0], DOTS[0][1]);
        assertEquals(steps.getString(R.string.dialog_for_reset_key), message());
        press(AlertDialog.BUTTON_POSITIVE);
        tap(stepView(steps), DOTS[1][0], DOTS[1][1]);
        idleFor(1000);
        tap(stepView(steps), DOTS[2][0], DOTS[2][1]);
        // After the third dot the window is drawn again, and the confirming prompt is expected on
        // top.
        draw(steps);
        assertEquals(steps.getString(R.string.confirm_tap_selected), message());
        press(AlertDialog.BUTTON_POSITIVE);
        // Glide loads the cropped picture under the confirming view on its own threads.
        ImageView picture = (ImageView) steps.findViewById(R.id.imageview);
        // Polls at most 50 times: each pass sleeps 50 ms of real time for Glide's threads and
        // moves the looper 50 ms to deliver the result, about 2.5 seconds before the assertion
        // fails.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            idleFor(50);
        }
        assertNotNull(picture.getDrawable());

        // Confirming: a wrong tap starts again, the dots in order lead to the e-mail.
        View check = ((ViewGroup) steps.findViewById(R.id.frame_frag_three)).getChildAt(0);
        // DOTS[1] tapped first is a wrong point, so it gets the toast.
        tap(check, DOTS[1][0], DOTS[1][1]);
        assertEquals(steps.getString(R.string.wrong_point), ShadowToast.getTextOfLatestToast());
        for (int[] dot : DOTS) {
            tap(check, dot[0], dot[1]);
        }
        // The e-mail dialog is read through ShadowDialog, since its fields are found by id in its
        // own layout.
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.edit_text)).setText("me@example.photography");
        ((EditText) email.findViewById(R.id.confirmEditText)).setText("me@example");
        email.findViewById(R.id.ok).performClick();
        // A confirmation that differs from the first entry is refused with a toast.
        assertEquals("Invalid confirm Email id", ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.confirmEditText)).setText("me@example.photography");
        email.findViewById(R.id.ok).performClick();
        // With both entries equal, OK leads to a last AlertDialog, and its positive button ends
        // the flow.
        press(AlertDialog.BUTTON_POSITIVE);
        return steps;
    }

    @Test
    public void dotCountChosenOnUnlockActivityGoesToTheSteps() {
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        // four_spot_text picks four dots before the picture is chosen.
        unlock.findViewById(R.id.four_spot_text).performClick();
        unlock.findViewById(R.id.linearRipple1).performClick();
        Intent pick = shadowOf(unlock).getNextStartedActivityForResult().intent;
        // Any content Uri will do as the picked result; only the intent started next is checked.
        shadowOf(unlock).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent started = shadowOf(unlock).getNextStartedActivity();
        assertEquals(IntermediateActivity.class.getName(), started.getComponent().getClassName());
        // The chosen count reaches IntermediateActivity as the "dots" extra.
        assertEquals(4, started.getIntExtra("dots", 0));
    }

    static void type(UnlockActivity unlock, int... keys) {
        for (int key : keys) {
            // Clicks each key id in the order given, as a finger would on the keypad.
            unlock.findViewById(key).performClick();
        }
    }

    @Test
    public void numberPasswordTypedTwice() {
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        unlock.findViewById(R.id.select_number_pass_text).performClick();
        type(unlock, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four);
        // The confirmation ends with button_ten instead of button_four, so it does not match the
        // first entry.
        type(unlock, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_ten);
        assertEquals("Password Fail", ShadowToast.getTextOfLatestToast());
        // A mismatch is expected to vibrate and to store nothing.
        assertTrue(((ShadowVibrator) shadowOf(unlock.getSystemService(android.os.Vibrator.class))).isVibrating());
        assertFalse(prefs.getBoolean(Constants.NUMBER_PASSWORD_BOOLEAN, false));
        // Typing 1234 once more matches the first entry, which is still held, so "1234" is stored
        // and the activity finishes.
        type(unlock, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four);
        assertEquals("1234", prefs.getString(Constants.SAVE_NUMBER_PASS, null));
        assertTrue(prefs.getBoolean(Constants.NUMBER_PASSWORD_BOOLEAN, false));
        assertTrue(unlock.isFinishing());
    }
}
