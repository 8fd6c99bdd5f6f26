/*
 * Guides the user through making a tap-point password on a cropped picture. When started with an
 * image Uri in its extras, it launches uCrop to crop that picture to the screen's aspect ratio
 * into temp.jpg. On a successful crop it shows step one in frame_for_lock and, 100 ms later, adds
 * a SetPasswordView that draws onto a bitmap two thirds the size of the screen. The public
 * dialogForGoodJob methods animate the current step, swap in the next of five reused fragments and
 * move that same view across, while the dialogForReadyPassword methods pick the step image for the
 * dot count. confirmPassword, congPasswordDialog and successfullyPass then confirm the taps,
 * collect an email, and save the bitmap, the image and the settings before finishing, sharing
 * dots, dotsBitmap, setPasswordView and the static resultUri and acceptTap.
 */
package com.lornera.aploma;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.dialoglib.MultiDialogs;
import com.lornera.aploma.Adapters.MyverticalViewPagerAdapter;
import com.lornera.aploma.Fragments.FragVerticalFive;
import com.lornera.aploma.Fragments.FragVerticalFour;
import com.lornera.aploma.Fragments.FragVerticalOne;
import com.lornera.aploma.Fragments.FragVerticalThree;
import com.lornera.aploma.Fragments.FragVerticalTwo;
import com.lornera.aploma.Locker.CheckPassword;
import com.lornera.aploma.Locker.SetPasswordView;
import com.lornera.aploma.utils.Constants;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turning the screen off finishes this activity, and a missing extras bundle leaves the screen
 * idle with no crop started.
 */
public class IntermediateActivity extends AppCompatActivity {

    private static final String TAG = "IntermediateActivity";
    FragmentTransaction ft;

    public FrameLayout dialogFrameSuccess;
    public ImageView imgSteps,imgCheck;
    RelativeLayout relParent,relRetry,relYes;
    public FrameLayout frameFragmentOne;
    public FrameLayout frameFragmentTwo;
    public FrameLayout frameStepTwo;
    private TextView textRetry,textChange;
    private LinearLayout textYes;
    public FrameLayout frameForGoodJob;
    public FrameLayout frameSuccessPassword;
    private TextView resetPass;
    /**
     * Created at imgWidth x imgHeight in setPasswordForProtect, handed to CheckPassword for
     * confirmation, then scaled to full screen and saved as a PNG in successfullyPass.
     */
    private Bitmap dotsBitmap;
    private Canvas dotsCanvas;
    public FrameLayout rl;
    private Uri srcUri,destinationUri;
    /**
     * Static, so it is not tied to one instance. It is set from the crop output in
     * onActivityResult and read by confirmPassword and successfullyPass, so those need a
     * successful crop first.
     */
    public static Uri resultUri;
    private int imgHeight, imgWidth;
    /**
     * Static flag that this class only ever sets to true: at step one, at steps four and five, and
     * after the reset notice.
     */
    public static boolean acceptTap = true;
    Handler handler;
    SetPasswordView setPasswordView;
    private String sourceUri;
    private Bundle bundle;
    IntentFilter intentFilter;
    private SharedPreferences prefs;
    public FragVerticalOne fragVerticalOne;
    public FragVerticalTwo fragVerticalTwo;
    public FragVerticalFour fragVerticalFour;
    public FragVerticalThree fragVerticalThree;
    public FragVerticalFive fragVerticalFive;
    boolean isForRetry = false;
    private ImageView img;
    MyverticalViewPagerAdapter adapter;
    /**
     * Number of tap points in the password, 3 unless the extras give another value. The step
     * images and titles handle only 3, 4 and 5; any other value leaves them unchanged.
     */
    private int dots = 3 ;
    boolean valueCheckBack = false;
    /**
     * Set to true by both retry paths and never cleared in this class.
     */
    boolean isForCheckPressRetry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intermediate);

        intentFilter = new IntentFilter();
        initId();
        handler = new Handler();
        prefs = getSharedPreferences(Constants.APP_SETTING, MODE_PRIVATE);
        // The multiplication runs before the division, so 1920*2/3 = 3840/3 = 1280 and 1080 gives
        // 720; a width of 1001 gives 2002/3 = 667.
        imgHeight =  MainActivity.displayHeight*2/3;
        imgWidth = MainActivity.displayWidth*2/3;
        // Filter for br, which onStart registers.
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);

        // Each step fragment is created once, and every later replace, including those made on
        // retry, puts back these same instances.
        fragVerticalOne = new FragVerticalOne();
        fragVerticalTwo = new FragVerticalTwo();
        fragVerticalThree = new FragVerticalThree();
        fragVerticalFour = new FragVerticalFour();
        fragVerticalFive = new FragVerticalFive();

        // Retry stays hidden through step one; dialogForGoodJob shows it from step two on.
        textRetry.setVisibility(View.GONE);

        bundle = getIntent().getExtras();
        // Without extras nothing below runs: no crop is started, and the reset and retry views get
        // no listeners.
        if(bundle!=null){
            // getInt returns 0 when the key is absent, so a missing or zero value keeps the
            // default of 3.
            int getDots = bundle.getInt("dots");
            if(getDots!=0){
                dots = getDots;
            }

            // The flags are checked in this order. When none of them is set, the camera key is
            // read.
            if(bundle.getBoolean("isCheckGallery")){

                sourceUri = bundle.getString("GalleryImage");
            }
            else if(bundle.getBoolean("isCamera")){

                sourceUri = bundle.getString("CameraImage");
            }
            else if(bundle.getBoolean("isFromUnlockGallery")){
             sourceUri = bundle.getString("GalleryImage");
            }
            else{
                sourceUri = bundle.getString("CameraImage");
            }

            srcUri = Uri.parse(sourceUri);
            // Every crop writes to this same temp.jpg, replacing the previous result.
            String f = getFilesDir().getAbsolutePath() +"/temp.jpg";
            // A file Uri: Glide loads no Uri without a scheme, so the confirmation showed no picture.
            destinationUri = Uri.fromFile(new File(f));


            UCrop.Options option = new UCrop.Options();
            option.setCompressionQuality(100);
            option.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            final UCrop uCrop = UCrop.of(srcUri, destinationUri).withOptions(option);
            // The aspect ratio equals the screen's, e.g. 1080:1920, so the crop has the same shape
            // as dotsBitmap, which is two thirds of the same sizes.
            uCrop.withAspectRatio(MainActivity.displayWidth, MainActivity.displayHeight);
            // Toolbar, status bar and active widget of the crop screen all use colorPrimary.
            uCrop.getIntent(this).putExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, ContextCompat.getColor(this,R.color.colorPrimary));
            uCrop.getIntent(this).putExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR,ContextCompat.getColor(this,R.color.colorPrimary));
            uCrop.getIntent(this).putExtra(UCrop.Options.EXTRA_UCROP_COLOR_WIDGET_ACTIVE,ContextCompat.getColor(this,R.color.colorPrimary));


            // The result comes back through onActivityResult with UCrop.REQUEST_CROP.
            uCrop.start(this);

            resetPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset only finishes, without setting a result.
                    finish();
                }
            });

            textRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarts at step one. dialogForReadyPassword builds a fresh bitmap and
                    // SetPasswordView, so all earlier taps are dropped. Clearing step one's frame
                    // here empties it before the delayed setup adds the new view.
                    isForCheckPressRetry = true;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_from_bottom);
                    ft.replace(R.id.frame_for_lock,fragVerticalOne,"NewFragVerOne");
                    ft.commit();

                    FrameLayout frame = fragVerticalOne.frameFragment;
                    frame.removeAllViews();
                    fragVerticalOne.setImage();

                    dialogForReadyPassword();
                    textRetry.setVisibility(View.GONE);
                }
            });

        }



    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start. Only a screen-off broadcast changes anything.
        registerReceiver(br, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(br);

    }



    /**
     * Screen off finishes the activity and abandons the setup in progress; screen on only logs.
     */
    BroadcastReceiver br = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                finish();
            }
            else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
            {
                Log.d("CheckScreen","on");
            }
        }
    };
    private void initId() {
        frameSuccessPassword = findViewById(R.id.frame_success_password);
        dialogFrameSuccess = findViewById(R.id.frame_for_cong);
        textRetry = findViewById(R.id.retry_text);
        textYes = findViewById(R.id.dialog_yes_text);
        imgCheck = findViewById(R.id.stepsCheck);
        rl = findViewById(R.id.rel_dialog);
        frameForGoodJob = findViewById(R.id.frame_show_ready);
        relRetry = findViewById(R.id.rel_retry);
        relYes = findViewById(R.id.rel_yes);
        resetPass = findViewById(R.id.reset_pass);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle result of UCrop
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            // This is the temp.jpg file Uri passed as the crop destination. It is kept static for
            // the confirmation and save steps.
            resultUri = UCrop.getOutput(data);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame_for_lock,fragVerticalOne,"NewFragVerOne");
            // commit is asynchronous, which is why setPasswordForProtect waits 100 ms before it
            // touches the fragment's frame.
            ft.commit();
            fragVerticalOne.setImage();
            dialogForReadyPassword();

        }

        else if(resultCode == UCrop.RESULT_ERROR){
            Throwable cropError = UCrop.getError(data);
            Log.d("ErrorCrop",cropError+"");
            finish();
        }
        else if(resultCode == RESULT_CANCELED){
            finish();
        }

    }

    /**
     * Starts or restarts step one: reopens tap input, shows the first step image for the dot
     * count, and builds a new drawing surface and view.
     */
    private void dialogForReadyPassword() {

        acceptTap = true;
        if(dots ==3 ){
            imgCheck.setImageResource(R.drawable.step_3_1);
        }
        else if(dots == 4){
            imgCheck.setImageResource(R.drawable.step_4_1);
        }
        else if(dots ==5){
            imgCheck.setImageResource(R.drawable.step_5_1);
        }


        setPasswordForProtect();


    }

    /**
     * The 100 ms delay lets the just-committed fragment transaction run first, because commit() is
     * asynchronous. A new ARGB_8888 bitmap costs 4 bytes per pixel, so 720 x 1280 is about 3.7 MB,
     * and it replaces any previous dotsBitmap and setPasswordView.
     */
    public void setPasswordForProtect(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dotsBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
                dotsCanvas = new Canvas(dotsBitmap);
                frameFragmentOne = fragVerticalOne.frameFragment;
                // Removing all views drops any earlier SetPasswordView, so only the new one draws
                // on the new bitmap.
                frameFragmentOne.removeAllViews();
                setPasswordView = new SetPasswordView(IntermediateActivity.this, dotsCanvas, dotsBitmap,dots);
                frameFragmentOne.addView(setPasswordView);
            }
        },100);
    }

    /**
     * Shows the second step image for 3, 4 or 5 dots.
     */
    public void dialogForReadyPasswordPointTwo() {
        Log.d("CheckDialogOpen","dialogForReadyPasswordPointTwo");
        if(dots ==3 ){
            imgCheck.setImageResource(R.drawable.step_3_2);
        }
        else if(dots == 4){
            imgCheck.setImageResource(R.drawable.step_4_2);
        }
        else if(dots ==5){
            imgCheck.setImageResource(R.drawable.step_5_2);
        }
    }


    /**
     * Shows the third step image for 3, 4 or 5 dots.
     */
    public void dialogForReadyPasswordPointThree() {
        if(dots ==3 ){
            imgCheck.setImageResource(R.drawable.step_3_3);
        }
        else if(dots == 4){
            imgCheck.setImageResource(R.drawable.step_4_3);
        }
        else if(dots ==5){
            imgCheck.setImageResource(R.drawable.step_5_3);
        }
    }

    /**
     * With 3 dots there is no fourth image, so step_3_3 stays. Tap input is reopened.
     */
    public void dialogForReadyPasswordPointFour() {
        acceptTap = true;
        if(dots ==3 ){
            imgCheck.setImageResource(R.drawable.step_3_3);
        }
        else if(dots == 4){
            imgCheck.setImageResource(R.drawable.step_4_4);
        }
        else if(dots ==5){
            imgCheck.setImageResource(R.drawable.step_5_4);
        }
    }
    /**
     * Shows the last image each count reaches: step_3_3 for 3 dots, step_4_4 for 4 and step_5_5
     * for 5, and reopens tap input.
     */
    public void dialogForReadyPasswordPointFive() {
        acceptTap = true;
        if(dots ==3 ){
            imgCheck.setImageResource(R.drawable.step_3_3);
        }
        else if(dots == 4){
            imgCheck.setImageResource(R.drawable.step_4_4);
        }
        else if(dots ==5){
            imgCheck.setImageResource(R.drawable.step_5_5);
        }
    }

    /**
     * Plays the float animation on step one, and only when it ends moves to fragment two. Once the
     * transaction has had 100 ms, setPasswordView is moved into that fragment's frame.
     */
    public void dialogForGoodJob() {

        Animation floatAnimation = AnimationUtils.loadAnimation(this, R.anim.float_anim);
        relParent = fragVerticalOne.relParent;
        relParent.startAnimation(floatAnimation);

        floatAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if(isForCheckPressRetry) {
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_top);
                }else{
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_top);
                }

                // Puts the reused step-two fragment in place, then moves the password view into it
                // after the 100 ms delay.
                ft.replace(R.id.frame_for_lock,fragVerticalTwo,"NewFragVerTwo");
                ft.commit();
                fragVerticalTwo.setImage();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        relParent = fragVerticalTwo.relParent;
                        FrameLayout frame = fragVerticalTwo.frameFragment;
                        frame.removeAllViews();

                        TextView text = fragVerticalTwo.textTitle;
                        text.setText(R.string.chng_tag_point_two);
                        // A view can have only one parent, and addView throws
                        // IllegalStateException if setPasswordView is still attached to the
                        // previous step's frame.
                        if (setPasswordView.getParent() != null) {
                            ((ViewGroup)setPasswordView.getParent()).removeView(setPasswordView);
                        }
                                frame.addView(setPasswordView);

                        dialogForReadyPasswordPointTwo();


                        // Retry is offered from step two on, since there are taps to discard by
                        // then.
                        textRetry.setVisibility(View.VISIBLE);


                    }
                },100);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * Moves from step two to step three in the same way: float animation, replace when the
     * animation ends, then move the view after 100 ms.
     */
    public void dialogForGoodJobPointTwo() {
        Animation floatAnimation = AnimationUtils.loadAnimation(this, R.anim.float_anim);
        relParent = fragVerticalTwo.relParent;
        relParent.startAnimation(floatAnimation);
        floatAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                if(isForCheckPressRetry) {
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_top);
                }else{
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_top);
                }

                ft.replace(R.id.frame_for_lock,fragVerticalThree,"NewFragVerThree");
                ft.commit();
                fragVerticalThree.setImage();

                 handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        FrameLayout frame = fragVerticalThree.frameFragment;
                        relParent = fragVerticalThree.relParent;
                        frame.removeAllViews();

                        if (setPasswordView.getParent() != null) {
                            ((ViewGroup)setPasswordView.getParent()).removeView(setPasswordView);
                        }                        frame.addView(setPasswordView);

                        TextView text = fragVerticalThree.textTitle;
                        // With 3 dots this is the last tap, so it gets the final title. With 4 or
                        // 5 dots it keeps the step-two title.
                        if(dots ==3 ){
                            text.setText(R.string.chng_tag_point_final);
                        }
                        else if(dots == 4){
                            text.setText(R.string.chng_tag_point_two);
                        }
                        else if(dots ==5){
                            text.setText(R.string.chng_tag_point_two);
                        }

                        dialogForReadyPasswordPointThree();
                    }
                }, 100);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Moves from step three to step four; the title depends on how many taps remain.
     */
    public void dialogForGoodJobPointThree() {
        Animation floatAnimation = AnimationUtils.loadAnimation(this, R.anim.float_anim);
        relParent = fragVerticalThree.relParent;
        relParent.startAnimation(floatAnimation);
        floatAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                if(isForCheckPressRetry) {
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_top);
                }else{
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_top);
                }

                ft.replace(R.id.frame_for_lock,fragVerticalFour,"NewFragVerFour");
                ft.commit();
                fragVerticalFour.setImage();


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        FrameLayout frame = fragVerticalFour.frameFragment;
                        relParent = fragVerticalFour.relParent;
                        frame.removeAllViews();

                        TextView text = fragVerticalFour.textTitle;
                        // The final title goes only to 4 dots, where this is the last tap. Both 3
                        // and 5 dots get the step-three title.
                        if(dots ==3 ){
                            text.setText(R.string.chng_tag_point_three);
                        }
                        else if(dots == 4){
                            text.setText(R.string.chng_tag_point_final);
                        }
                        else if(dots ==5){
                            text.setText(R.string.chng_tag_point_three);
                        }
                        if (setPasswordView.getParent() != null) {
                            ((ViewGroup)setPasswordView.getParent()).removeView(setPasswordView);
                        }                        frame.addView(setPasswordView);

                        dialogForReadyPasswordPointFour();
                    }
                }, 100);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }



    /**
     * Moves from step four to step five, the last fragment.
     */
    public void dialogForGoodJobPointFour() {

        Log.d("CheckDialogOpen","dialogForGoodJobPointTwo");
        Animation floatAnimation = AnimationUtils.loadAnimation(this, R.anim.float_anim);
        relParent = fragVerticalFour.relParent;
        relParent.startAnimation(floatAnimation);
        floatAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                if(isForCheckPressRetry) {
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_top);
                }else{
                    ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_top);
                }

                ft.replace(R.id.frame_for_lock,fragVerticalFive,"NewFragVerFive");
                ft.commit();
                fragVerticalFive.setImage();




                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        FrameLayout frame = fragVerticalFive.frameFragment;
                        relParent = fragVerticalFive.relParent;
                        frame.removeAllViews();

                        if (setPasswordView.getParent() != null) {
                            ((ViewGroup)setPasswordView.getParent()).removeView(setPasswordView);
                        }
                        frame.addView(setPasswordView);

                        TextView text = fragVerticalFive.textTitle;
                        // Only 5 dots reach their final tap here; 3 and 4 dots get the step-four
                        // title.
                        if(dots ==3 ){
                            text.setText(R.string.chng_tag_point_four);
                        }
                        else if(dots == 4){
                            text.setText(R.string.chng_tag_point_four);
                        }
                        else if(dots ==5){
                            text.setText(R.string.chng_tag_point_final);
                        }

                        dialogForReadyPasswordPointFive();


                    }
                },100);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



    }










    /**
     * Two-button dialog after the taps. OK shows the cropped image with a CheckPassword view to
     * re-enter the points; Retry restarts at step one.
     */
    public void confirmPassword() throws Exception {

        MultiDialogs.makeDialog(this, getString(R.string.confirm_pass), getString(R.string.confirm_tap_selected),
                getString(R.string.ok), getString(R.string.retry),2, false,new MultiDialogs.onDialogUtilsOkClick() {
                    @Override
                    public void onOKClick() {

                        frameSuccessPassword.setVisibility(View.VISIBLE);

                        // Removes FLAG_NOT_FOCUSABLE so the window can take focus and input again.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        ImageView imgForConfirm = findViewById(R.id.imageview);
                        FrameLayout frame = findViewById(R.id.frame_frag_three);
                        // Sizes the preview to imgWidth x imgHeight, the same size as the
                        // dotsBitmap given to CheckPassword.
                        imgForConfirm.getLayoutParams().width = imgWidth;
                        imgForConfirm.getLayoutParams().height = imgHeight;
                        // Caching is off because every crop overwrites temp.jpg under the same
                        // Uri, so a cached copy could show an earlier picture.
                        Glide.with(IntermediateActivity.this)
                                .load(resultUri)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imgForConfirm);
                        frame.addView(new CheckPassword(IntermediateActivity.this, dotsBitmap, resultUri, dots));
                        textRetry.setVisibility(View.GONE);
                    }

                }, new MultiDialogs.onDialogUtilsCancelClick() {
                    @Override
                    public void onCancelClick() {
                        // Same restart as the retry view: step one enters from the top and
                        // dialogForReadyPassword builds a fresh bitmap and view.
                        isForCheckPressRetry = true;
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_from_bottom);
                        ft.replace(R.id.frame_for_lock,fragVerticalOne,"NewFragVerOne").commit();

                        fragVerticalOne.setImage();


                        dialogForReadyPassword();

                        textRetry.setVisibility(View.GONE);

                    }
                });


    }


    /**
     * Copies the file at the Uri's path into the app's files directory as permanent.jpg. This only
     * works for a file Uri, such as the crop output.
     */
    void saveFile(Uri imageUri){
        String sourceFilename= imageUri.getPath();
        File filesDir = getFilesDir().getAbsoluteFile();
        String destinationImagePath = "/permanent.jpg";
        // File(parent, child) joins the two parts even with the leading slash, giving
        // filesDir/permanent.jpg.
        File destination=new File(filesDir, destinationImagePath);

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(sourceFilename));
            // false means truncate rather than append, so each save replaces the previous copy.
            bos = new BufferedOutputStream(new FileOutputStream(destination, false));
            byte[] buf = new byte[1024];
            int len;
            // read returns the byte count, or -1 at end of file. A 2500-byte file is copied as
            // 1024, 1024 and 452 bytes.
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (IOException e) {

        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {

            }
        }

    }


    /**
     * Writes the bitmap as filesDir/aploma/myBitmap.png, replacing any earlier file.
     */
    public void saveBitmap(Bitmap finalBitmap) {


        String root = getFilesDir().getAbsolutePath();
        File myDir = new File(root + "/aploma");

        // mkdir returns false when the folder already exists; the result is not checked.
        myDir.mkdir();
        String fname = "myBitmap" + ".png";
        File file = new File(myDir, fname);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect. The stream is closed by
            // try-with-resources.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * One-button notice telling the user to reset the point. OK reopens tap input.
     */
    public  void resetPointForKey(){
        MultiDialogs.makeDialog(this, getString(R.string.notice), getString(R.string.dialog_for_reset_key),
                getString(R.string.ok), 2, false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                    @Override
                    public void onButtonOneClick() {
                        // The refused tap cleared acceptTap; the step takes the next tap again.
                        acceptTap = true;
                    }
                });
    }


    /**
     * Dialog that asks for an email twice. A matching, valid pair is stored and leads to
     * successfullyPass; Cancel or dismissing the dialog ends the activity with result 200.
     */
    public void congPasswordDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeMain;
        dialog.setContentView(R.layout.confirm_dialog);

        TextView ok = dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.cancel);
        final EditText email = dialog.findViewById(R.id.edit_text);
        final EditText confirm_email = dialog.findViewById(R.id.confirmEditText);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strEmail = email.getText().toString();
                String confirmEmail = confirm_email.getText().toString();
                // Checks run in this order, so the toast names the first failure: the first email,
                // then the confirmation, then the mismatch. For example, a bad first address
                // reports "Invalid Email id" even if both entries match.
                if (isEmailValid(strEmail)) {
                    if (isEmailValid(confirmEmail)) {
                        if (strEmail.equals(confirmEmail)) {
                            // commit writes synchronously, so the email is on disk before the
                            // success dialog opens.
                            prefs.edit().putString("emailId", confirmEmail).commit();
                            successfullyPass();
                            dialog.dismiss();

                        } else {
                            Toast.makeText(IntermediateActivity.this, "Not Confirm", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(IntermediateActivity.this, "Invalid confirm Email id", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IntermediateActivity.this, "Invalid Email id", Toast.LENGTH_SHORT).show();

                }


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Result code 200 marks a setup that ended without saving.
                IntermediateActivity.this.setResult(200);
                finish();
            }
        });
        // Back or a tap outside also counts as cancel and gives the same result 200.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                IntermediateActivity.this.setResult(200);
                finish();
            }
        });


        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Final confirmation. OK saves the dot count, the full-screen dot bitmap and a copy of the
     * cropped image, sets the flags, and finishes.
     */
    public void successfullyPass() {
        // True only while this dialog's save is pending; it is reset once the save handler has
        // run.
        valueCheckBack = true;
        MultiDialogs.makeDialog(this, getString(R.string.congratualation), getString(R.string.success_Pass),
                getString(R.string.ok), 2, true, new MultiDialogs.onDialogUtilsButtonOneClick() {
                    @Override
                    public void onButtonOneClick() {
                        prefs.edit().putInt(Constants.SAVE_DOTS, dots).commit();
                        // Scales from two thirds of the screen back to full size, e.g. 720 x 1280
                        // to 1080 x 1920, a factor of 1.5. filter=false gives nearest-neighbour
                        // pixels.
                        Bitmap fullScreenBitmap = Bitmap.createScaledBitmap(dotsBitmap, MainActivity.displayWidth,
                                MainActivity.displayHeight, false);
                        saveBitmap(fullScreenBitmap);

                        // Copies temp.jpg to permanent.jpg, so the next crop can reuse temp.jpg.
                        saveFile(resultUri);


                        bundle = getIntent().getExtras();

                        prefs.edit().putBoolean(Constants.IS_TAP,true).commit();
                        // Only gallery and camera starts set this flag; the isFromUnlockGallery
                        // start does not.
                        if(bundle.getBoolean("isCheckGallery") || bundle.getBoolean("isCamera")) {
                            prefs.edit().putBoolean(Constants.IS_PASSWORD_NOT_SAVE,true).apply();
                        }

                        MainActivity.hideFrame();
                        prefs.edit().putBoolean(Constants.IS_CHECK_PASSWORD,true).commit();

                        prefs.edit().putBoolean(Constants.NUMBER_PASSWORD_BOOLEAN,false).commit();
                        // finish only schedules the close, so the lines after it still run and
                        // their prefs are still committed.
                        finish();
                        prefs.edit().putBoolean("isCheckDrawer",true).commit();
                        valueCheckBack = false;


                    }
                }, new MultiDialogs.onDialogCancelable() {
                    @Override
                    public void onDialogCancel() {
                        // Cancelling the success dialog saves nothing and returns result 200, as
                        // congPasswordDialog does.
                        setResult(200);
                        finish();
                    }
                });

    }
}
