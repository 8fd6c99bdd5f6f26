/*
 * A touch view that accepts a sequence of taps, each checked against a colour marker in a hidden
 * bitmap, and draws a white dot at every accepted tap. Each finger-down is mapped from view
 * coordinates to bitmap pixels and compared with the colour expected at the current step. A match
 * is recorded; a miss resets the sequence. When the count reaches dots, the view clears itself and
 * reports success to the activity hosting it.
 */
package com.lornera.aploma.Locker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lornera.aploma.IntermediateActivity;
import com.lornera.aploma.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the password picture: the user taps the dots again, in the order they were set.
 * SetPasswordView painted point i into the bitmap in its colors[i], so a tap is right when the
 * bitmap's pixel under it has the colour of the next point; the picture itself lies beneath this
 * view. After `dots` right taps the IntermediateActivity goes on to the e-mail step, and the lock
 * screen lets its app through; a wrong tap says so and starts the count again.
 */
public class CheckPassword extends View {

    private final Bitmap bitmap;
    private final int dots;
    /**
     * View coordinates of the taps accepted so far. Its size is also the index into
     * SetPasswordView.colors of the colour the next tap must hit.
     */
    private final List<float[]> taps = new ArrayList<>();
    private final Paint paint = new Paint();

    public CheckPassword(Context context, Bitmap bitmap, Uri picture, int dots) {
        super(context);
        this.bitmap = bitmap;
        this.dots = dots;
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] tap : taps) {
            canvas.drawCircle(tap[0], tap[1], 30, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. Moves and lifts are still consumed, so the gesture stays
        // with this view but adds nothing.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // The bitmap may be drawn at another size than its own (the lock screen shows it full
        // screen), so the tap is scaled to the bitmap's pixels.
        int x = (int) (event.getX() * bitmap.getWidth() / Math.max(getWidth(), 1));
        int y = (int) (event.getY() * bitmap.getHeight() / Math.max(getHeight(), 1));
        // For example, a 1080-pixel-wide view over a 540-pixel bitmap maps a tap at x 500 to pixel
        // 250. A point that falls outside the bitmap counts as a wrong tap.
        boolean inside = x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight();
        // getPixel returns the exact ARGB value, so only pixels painted in that very colour match.
        if (inside && bitmap.getPixel(x, y) == Color.parseColor(SetPasswordView.colors[taps.size()])) {
            taps.add(new float[]{event.getX(), event.getY()});
            if (taps.size() == dots) {
                taps.clear();
                // The host context decides the outcome. Any context that is not an
                // IntermediateActivity is cast to LockScreenActivity.
                if (getContext() instanceof IntermediateActivity) {
                    ((IntermediateActivity) getContext()).congPasswordDialog();
                } else {
                    ((LockScreenActivity) getContext()).letThrough();
                }
            }
        } else {
            taps.clear();
            Toast.makeText(getContext(), R.string.wrong_point, Toast.LENGTH_SHORT).show();
        }
        invalidate();
        return true;
    }
}
