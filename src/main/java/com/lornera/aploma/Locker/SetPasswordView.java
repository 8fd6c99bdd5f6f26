/*
 * Collects a picture password: each ACTION_DOWN adds a point when IntermediateActivity.acceptTap
 * is set and the bmp pixel under the tap is zero; otherwise the host is asked to reset. Each new
 * point brings a progress dialog from the host, and once dotCount points exist the next move or up
 * event calls confirmPassword. The Context must be an IntermediateActivity, as every callback
 * casts to it.
 */
package com.lornera.aploma.Locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lornera.aploma.IntermediateActivity;
import com.lornera.aploma.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user place up to dotCount points on the image. Each point is drawn white on screen and,
 * in the colour for its position, into bitmapCanvas.
 */
public class SetPasswordView extends View {

    public final int radius = 30;
    int canvasWidth, canvasHeight;

    Bitmap bmp;


    /**
     * Accepted taps in order; a point's index picks its colour, and the list size drives the
     * dialogs and the confirmation.
     */
    List<Point> points = new ArrayList<>();

    /**
     * There is one colour per point index, so dotCount must not exceed five or onDraw reads past
     * the end of this array.
     */
    public static String[] colors = {"#ffff0000", "#ff0000ff", "#ff00ff00","#ff5055ef","#ffffff31"};

    private ImageView imgMain;

    private Paint paintImage;

    private  Canvas bitmapCanvas;

    /**
     * Points the password needs; the constructor always overwrites the -1 with its dots argument.
     */
    private int dotCount = -1;
    private boolean confirmShown = false;

    private SharedPreferences preferences;


    private Paint paintBitmap = new Paint();

    /**
     * bitmapCanvas receives the coloured circles and sets canvasWidth and canvasHeight; setBitmap
     * is only read, to test each tap.
     */
    public SetPasswordView(Context context,Canvas bitmapCanvas,Bitmap setBitmap,int dots) {
        super(context);
        paintImage = new Paint();
        this.bitmapCanvas = bitmapCanvas;
        bmp = setBitmap;
        dotCount = dots;
        confirmShown = false;
        canvasHeight = bitmapCanvas.getHeight();
        canvasWidth = bitmapCanvas.getWidth();
        preferences = context.getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the chosen points in white on screen and in their own colour on the bitmap
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);

            paintImage.setColor(Color.WHITE);
            paintBitmap.setColor(Color.parseColor(colors[i]));


            canvas.drawCircle(p.x, p.y, radius, paintImage);
            // onDraw runs on every invalidate, so each stored point is painted onto bitmapCanvas
            // again at every redraw, at the same spot and colour.
            bitmapCanvas.drawCircle(p.x, p.y, radius, paintBitmap);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The static flag is cleared as soon as a tap is taken, so further taps are
                // ignored until it is set true again elsewhere.
                if (IntermediateActivity.acceptTap) {
                    Log.d("checkDots", "insideActionDown");
                    IntermediateActivity.acceptTap = false;
                    Point p = new Point();
                    p.x = (int) event.getX();
                    p.y = (int) event.getY();

                    if (points.size() < dotCount) {
                        int color = bmp.getPixel(p.x, p.y);
                        // A pixel int of 0 is fully transparent black; any other value rejects the
                        // tap and asks the host to reset.
                        if (color != 0) {
                            ((IntermediateActivity) getContext()).resetPointForKey();
                        } else {
                            points.add(p);

                            if (points.size() == 1) {
                                ((IntermediateActivity) getContext()).dialogForGoodJob();
                            }
                            if (points.size() == 2){
                                ((IntermediateActivity) getContext()).dialogForGoodJobPointTwo();
                            }
                            // With dotCount 3, taps one and two get dialogs and tap three gets
                            // none, since confirmPassword follows on the next up event.
                            if (points.size() == 3) {
                                if (points.size() != dotCount) {
                                    ((IntermediateActivity) getContext()).dialogForGoodJobPointThree();
                                }
                            }
                            if (points.size() == 4) {
                                if (points.size() != dotCount) {
                                    ((IntermediateActivity) getContext()).dialogForGoodJobPointFour();
                                }
                            }
                        }
                    }

                }
                invalidate();
                break;

            // No break here: ACTION_MOVE falls through, so confirmation can also fire during a
            // drag.
            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:
                // confirmShown limits confirmPassword to one call per view, even when it throws.
                if (points.size() == dotCount && !confirmShown) {
                    try {
                        ((IntermediateActivity) getContext()).confirmPassword();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    confirmShown = true;
                }
                break;
        }
        invalidate();
        // Returning true for every event keeps this view receiving the rest of the gesture,
        // including the ACTION_UP that confirms.
        return true;
    }
}
