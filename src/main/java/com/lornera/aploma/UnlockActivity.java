/*
 * Lets the user pick a dot count and either an image or a four-digit number as the unlock method.
 * onCreate reads the Constants.APP_SETTING preferences to show which mode is active and which
 * saved dot count is highlighted. The gallery and camera buttons start pick activities, and
 * onActivityResult sends the image Uri and the dot count to IntermediateActivity. On the number
 * path, numberPass attaches a watcher to the keypad field; the first four digits go to setPassword
 * and the next four to confirmPassword. The saved flag "checkSetOrGetPassword" decides which of
 * the two runs.
 */
package com.lornera.aploma;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.aploma.utils.Constants;

import java.io.File;

public class UnlockActivity extends AppCompatActivity implements View.OnClickListener  {

   boolean isCheckMain=false;
    public static boolean isFromPixelPassBack=false;
    public static boolean isFromPixelClickPassBack=false;
    public static boolean isFromNumberClickPassBack=false;
    private LinearLayout b1,b2,b3,b4,b5,b6,b7,b8,b9,b10,back;
    private EditText editPasswordField;
    private TextWatcher textWatcher;
    /**
     * First four-digit entry, captured by setPassword; confirmPassword compares the second entry
     * with it. It is null until setPassword has run.
     */
    private String passwordSet;
    ImageView imgBack;
    FrameLayout frameNumberPassword;
    /**
     * The camera writes to this file name and onActivityResult reads it back, both through
     * getPhotoFileUri, so both resolve the same path under Pictures/ok.
     */
    public String photoFileName = "photo.jpg";
    TextView textOne,textTwo,textThree,textFour,textFive,textSix,textSeven,textEight,textNine,textTen;
    ImageView textBack;
    /**
     * Request codes that onActivityResult uses to tell gallery results from camera results.
     */
    public static int PICK_IMAGE_FROM_GALLERY = 400;
    public static int PICK_IMAGE_FROM_CAMERA = 500;
    /** The manifest's FileProvider, which hands the camera a content Uri for the photo's file. */
    public static final String FILE_PROVIDER = "com.lornera.aploma.fileprovider";
   TextView passTextview;
    TextView retypeTextPass;
    TextView textEnterPass;
    TextView textConfirmPass;
    TextView textOldPass;
private TextView textActivePixel;
    private TextView textActiveNumber;
    private TextView textThreeSpot;
    /**
     * Dot count chosen on this screen: -1 until a spot button is tapped, then 3, 4 or 5.
     */
    int dots=-1;
    /**
     * Becomes true once any spot button is tapped. onActivityResult then sends dots as it is;
     * otherwise it reloads the saved SAVE_DOTS value.
     */
    boolean checkSelectDot=false;
    private TextView textFourSpot;
    private TextView textFiveSpot;
    private TextView textNumberPass;
    private LinearLayout galleryButton,cameraButton;
    private RelativeLayout relStep;
    ImageView imgStep1,imgStep2,imgLauncher;
    /**
     * Opened in onCreate. onStart reads it too, which works because onCreate always runs before
     * onStart.
     */
    SharedPreferences prefs;
    Intent i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);

        isCheckMain=true;


        prefs = getSharedPreferences(Constants.APP_SETTING, MODE_PRIVATE);
        initId();

        // NUMBER_PASSWORD_BOOLEAN is written true by confirmPassword and decides which active
        // label shows. The saved dot count is highlighted the same way in both branches.
        if(!prefs.getBoolean(Constants.NUMBER_PASSWORD_BOOLEAN,false)) {

            textActivePixel.setVisibility(View.VISIBLE);
            textActiveNumber.setVisibility(View.GONE);

            // Only 3, 4 or 5 highlight a spot, so the default -1 or any other value leaves all
            // three in outline. This startup highlight does not set dots or checkSelectDot.
            if(prefs.getInt(Constants.SAVE_DOTS,-1)==3){
                textThreeSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                textThreeSpot.setBackground(getResources().getDrawable(R.drawable.three_spot_rect_fill_back));
            }else  if(prefs.getInt(Constants.SAVE_DOTS,-1)==4){
                textFourSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                textFourSpot.setBackground(getResources().getDrawable(R.drawable.four_spot_fill_rect_back));
            }else  if(prefs.getInt(Constants.SAVE_DOTS,-1)==5){
                textFiveSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                textFiveSpot.setBackground(getResources().getDrawable(R.drawable.five_spot_fill_rect_back));
            }

        }else {

            textActivePixel.setVisibility(View.GONE);
            textActiveNumber.setVisibility(View.VISIBLE);

            if(prefs.getInt(Constants.SAVE_DOTS,-1)==3){
                textThreeSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                textThreeSpot.setBackground(getResources().getDrawable(R.drawable.three_spot_rect_fill_back));
            }else  if(prefs.getInt(Constants.SAVE_DOTS,-1)==4){
                textFourSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                textFourSpot.setBackground(getResources().getDrawable(R.drawable.four_spot_fill_rect_back));
            }else  if(prefs.getInt(Constants.SAVE_DOTS,-1)==5){
                textFiveSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                textFiveSpot.setBackground(getResources().getDrawable(R.drawable.five_spot_fill_rect_back));
            }

        }

            // Each spot button fills itself and resets the other two to their outline drawables,
            // so one spot at a time looks selected. It then records its count in dots and sets
            // checkSelectDot.
            textThreeSpot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textThreeSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                    textThreeSpot.setBackground(getResources().getDrawable(R.drawable.three_spot_rect_fill_back));
                    textFourSpot.setTextColor(getResources().getColor(R.color.lockLine));
                    textFourSpot.setBackground(getResources().getDrawable(R.drawable.four_spot_rect_back));
                    textFiveSpot.setTextColor(getResources().getColor(R.color.lockLine));
                    textFiveSpot.setBackground(getResources().getDrawable(R.drawable.five_spot_rect_back));
                    dots =3;
                    checkSelectDot=true;
                }
            });

            textFourSpot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textThreeSpot.setTextColor(getResources().getColor(R.color.lockLine));
                    textThreeSpot.setBackground(getResources().getDrawable(R.drawable.three_spot_rectangle_back));
                    textFourSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                    textFourSpot.setBackground(getResources().getDrawable(R.drawable.four_spot_fill_rect_back));
                    textFiveSpot.setTextColor(getResources().getColor(R.color.lockLine));
                    textFiveSpot.setBackground(getResources().getDrawable(R.drawable.five_spot_rect_back));
                    dots =4;
                    checkSelectDot=true;
                }
            });

            textFiveSpot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textThreeSpot.setTextColor(getResources().getColor(R.color.lockLine));
                    textThreeSpot.setBackground(getResources().getDrawable(R.drawable.three_spot_rectangle_back));
                    textFourSpot.setTextColor(getResources().getColor(R.color.lockLine));
                    textFourSpot.setBackground(getResources().getDrawable(R.drawable.four_spot_rect_back));
                    textFiveSpot.setTextColor(getResources().getColor(R.color.colorWhite));
                    textFiveSpot.setBackground(getResources().getDrawable(R.drawable.five_spot_fill_rect_back));
                    dots =5;
                    checkSelectDot=true;
                }
            });

        // Goes through onBackPressed, so this button also closes the screen and opens
        // MainActivity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });

        // Shows the keypad frame and resets the step flag to false, so the next four-digit entry
        // counts as the first one. commit writes the flag before numberPass attaches the watcher
        // that reads it.
        textNumberPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameNumberPassword.setVisibility(View.VISIBLE);
                prefs.edit().putBoolean("checkSetOrGetPassword", false).commit();
                numberPass();
            }
        });


        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera writes the photo to the file from getPhotoFileUri, through the
                // FileProvider's content Uri for it, so the result is read from that path rather
                // than from the returned intent.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Create a file to save the image
                Uri photo = getPhotoFileUri(photoFileName);
                // When storage is not mounted, getPhotoFileUri returns null and the output extra
                // is null. Otherwise the file path is wrapped in a content Uri from the
                // FileProvider.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photo == null ? null
                        : FileProvider.getUriForFile(UnlockActivity.this, FILE_PROVIDER, new File(photo.getPath()))); // set the image file name
                // Start the image capture intent to take photo
                startActivityForResult(intent, PICK_IMAGE_FROM_CAMERA);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // An exception from startActivityForResult, such as no app able to pick images, is
                // logged and the screen stays as it is.
                try {
                    startActivityForResult(intent, PICK_IMAGE_FROM_GALLERY);
                } catch (Exception e) {
                    Log.d("ExceptionMaessage", "" + e.getMessage());
                }
            }
        });


        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        b10.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Both branches send the image as a Uri string plus a dot count to IntermediateActivity and
     * close this screen. The gallery branch takes the Uri from the result intent, and the camera
     * branch rebuilds it from photoFileName, where the camera wrote the photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The gallery Uri comes from data.getData(), so a null result intent, as after a cancelled
        // pick, skips this branch.
        if (requestCode == PICK_IMAGE_FROM_GALLERY && null != data ) {

            if (resultCode == RESULT_OK) {

                try {
                    Uri selectedImage = data.getData();
                    String imgUri = selectedImage.toString();
                    Intent i = new Intent(UnlockActivity.this, IntermediateActivity.class);
                    i.putExtra("GalleryImage", imgUri);

                    // Example: tapping the four-spot button set dots to 4, so 4 is sent. Without a
                    // tap, dots is reloaded from SAVE_DOTS and is -1 if nothing was saved.
                    if(checkSelectDot==true){
                        i.putExtra("dots",dots);
                    }else {
                        dots=prefs.getInt(Constants.SAVE_DOTS,-1);
                        i.putExtra("dots",dots);
                    }

                    i.putExtra("dots", dots);
                    // Tells IntermediateActivity that the Uri under GalleryImage came from the
                    // gallery.
                    i.putExtra("isFromUnlockGallery", true);
                    startActivity(i);
                    // Closing this screen means going back from IntermediateActivity does not
                    // return here.
                    finish();

                } catch (Exception e) {
                    // Any exception here, such as getData returning null, is logged and this
                    // screen stays open.
                    Log.d("CheckExceptionWrite", "" + e.getMessage());
                }


            }

        } else if (requestCode == PICK_IMAGE_FROM_CAMERA && resultCode == RESULT_OK) {

            try {
                // Rebuilds the Uri given to the camera. If storage is unmounted now it is null,
                // toString throws, the catch swallows it, and the screen stays open.
                Uri imgUri = getPhotoFileUri(photoFileName);
                String imgUriNew = imgUri.toString();
                Intent i = new Intent(UnlockActivity.this, IntermediateActivity.class);
                // Tells IntermediateActivity that the Uri under CameraImage came from the camera.
                i.putExtra("isFromUnlockCamera", true);
                i.putExtra("CameraImage", imgUriNew);

                if(checkSelectDot==true){
                    i.putExtra("dots",dots);
                }else {
                    dots=prefs.getInt(Constants.SAVE_DOTS,-1);
                    i.putExtra("dots",dots);
                }

                startActivity(i);
                finish();
            }catch (Exception e){

            }
        }
    }

    /**
     * super.onBackPressed closes this screen, then MainActivity is started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i=new Intent(UnlockActivity.this,MainActivity.class);
        startActivity(i);

    }

    /**
     * Binds every view field from activity_unlock. It must run after setContentView and before any
     * listener or animation touches these fields.
     */
    public void initId(){

        textActivePixel=findViewById(R.id.pixel_active);
        textActiveNumber=findViewById(R.id.number_active_text);
        textThreeSpot=findViewById(R.id.three_spot_text);
        textFourSpot=findViewById(R.id.four_spot_text);
        textFiveSpot=findViewById(R.id.five_spot_text);
        textNumberPass=findViewById(R.id.select_number_pass_text);
        galleryButton=findViewById(R.id.linearRipple1);
        cameraButton=findViewById(R.id.linearRipple2);
        imgBack=findViewById(R.id.image_back);
        frameNumberPassword = findViewById(R.id.frame_Number_Pass);

        //Base Button
        b1 = findViewById(R.id.button_one);
        b2 = findViewById(R.id.button_two);
        b3 = findViewById(R.id.button_three);
        b4 = findViewById(R.id.button_four);
        b5 = findViewById(R.id.button_five);
        b6 = findViewById(R.id.button_six);
        b7 = findViewById(R.id.button_seven);
        b8 = findViewById(R.id.button_eight);
        b9 = findViewById(R.id.button_nine);
        b10 = findViewById(R.id.button_ten);
        back = findViewById(R.id.button_back);

        //Base Button
        textOne = findViewById(R.id.text_one);
        textTwo = findViewById(R.id.text_two);
        textThree = findViewById(R.id.text_three);
        textFour = findViewById(R.id.text_four);
        textFive = findViewById(R.id.text_five);
        textSix = findViewById(R.id.text_six);
        textSeven = findViewById(R.id.text_seven);
        textEight = findViewById(R.id.text_eight);
        textNine = findViewById(R.id.text_nine);
        textTen = findViewById(R.id.text_ten);
        textBack = findViewById(R.id.text_back);

        //Edit text
        editPasswordField = findViewById(R.id.editTextNumberPassword);

        //Textview
        passTextview = findViewById(R.id.pass_text_view);
        retypeTextPass = findViewById(R.id.re_type_text);
        textEnterPass = findViewById(R.id.enter_text_view);
        textConfirmPass = findViewById(R.id.confirm_pass);
        textOldPass= findViewById(R.id.enter_old_pass);

        //Relative
        relStep= findViewById(R.id.rel_step);

        //Image
        imgStep1 = findViewById(R.id.img_step_one);
        imgStep2 = findViewById(R.id.img_step_two);
        imgLauncher = findViewById(R.id.img_launcher);
    }

    /**
     * Sets RESULT_OK with the i field as the result data while the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        setResult(RESULT_OK, i);
        super.onDestroy();
        Log.d("checkMain","destroy");
    }

    /**
     * Builds a file Uri for fileName in the app-specific Pictures/ok directory, creating that
     * directory first if it is missing. It returns null only when external storage is not mounted.
     * A failed mkdirs is only logged, so a Uri is still returned.
     */
    public Uri getPhotoFileUri(String fileName) {

        Uri uri=null;
        // Only continue if the SD Card is mounted
        if (isExternalStorageAvailable()) {
            // Use `getExternalFilesDir` on Context to access package-specific directories.
            File mediaStorageDir = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ok");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
                Log.d("ok", "failed to create directory");
            }

            // Return the file target for the photo based on filename
            uri =  Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + fileName));
        }
        return uri;
    }


    /**
     * True only for exactly MEDIA_MOUNTED, so a read-only mount counts as unavailable.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

   /**
    * Keypad handler for the eleven buttons registered in onCreate. The ten digit buttons append
    * their digit, with button_ten appending 0, and button_back removes the last character. Each
    * setText fires the watcher from numberPass.
    */
   @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_one:
                editPasswordField.setText(editPasswordField.getText() + "1");
                break;
            case R.id.button_two:
                editPasswordField.setText(editPasswordField.getText() + "2");
                break;
            case R.id.button_three:
                editPasswordField.setText(editPasswordField.getText() + "3");
                break;
            case R.id.button_four:
                editPasswordField.setText(editPasswordField.getText() + "4");
                break;
            case R.id.button_five:
                editPasswordField.setText(editPasswordField.getText() + "5");
                break;
            case R.id.button_six:
                editPasswordField.setText(editPasswordField.getText() + "6");
                break;
            case R.id.button_seven:
                editPasswordField.setText(editPasswordField.getText() + "7");
                break;
            case R.id.button_eight:
                editPasswordField.setText(editPasswordField.getText() + "8");
                break;
            case R.id.button_nine:
                editPasswordField.setText(editPasswordField.getText() + "9");
                break;
            case R.id.button_ten:
                editPasswordField.setText(editPasswordField.getText() + "0");
                break;
            case R.id.button_back:
                // An empty field is left alone. Otherwise one character is deleted in place
                // through the Editable, which also fires the watcher, with the length now below
                // four.
                int length = editPasswordField.getText().length();
                if (length > 0) {
                    editPasswordField.getText().delete(length - 1, length);
                }
                break;
        }
    }



    /**
     * Enlarges step one and its caption, swaps the launcher image for the step indicator, and
     * attaches the watcher that drives the two-entry flow. The watcher reads the saved flag on
     * each change rather than holding the step in a field.
     */
    public void numberPass() {

        showScaleUpAnimation(imgStep1);
        showScaleUpAnimationText(passTextview);
        textEnterPass.setVisibility(View.VISIBLE);

        relStep.setVisibility(View.VISIBLE);
        imgLauncher.setVisibility(View.GONE);
        textWatcher= new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("MainLocker","TextWacher");

                // Acts only when the field holds exactly four characters. The saved flag decides
                // whether this is the first entry or the confirmation. setPassword clears the
                // field, so the confirmation starts from empty.
                if (s.length() == 4) {
                    if(prefs.getBoolean("checkSetOrGetPassword",false)==false) {
                        setPassword();
                        Log.d("checkSetorGet","checkPassMain");
                        // commit writes the flag before returning, so the next four-digit entry
                        // reads true and goes to confirmPassword.
                        prefs.edit().putBoolean("checkSetOrGetPassword", true).commit();
                    }else {
                        confirmPassword();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        editPasswordField.addTextChangedListener(textWatcher);
    }

    /**
     * Compares the current entry with passwordSet. On a match it turns on number mode, stores the
     * digits under SAVE_NUMBER_PASS and closes the screen. On a mismatch the flag stays true, so
     * the next four digits are compared again. Example: 1234 then 1243 fails and clears the field;
     * entering 1234 again then matches.
     */
    private void confirmPassword() {

        String passwordGet = editPasswordField.getText().toString();

        if (passwordGet.equals(passwordSet)) {
            // apply queues this write in the background, while the commit on the next line writes
            // synchronously. Both go to the same settings store.
            prefs.edit().putBoolean(Constants.NUMBER_PASSWORD_BOOLEAN,true).apply();

            prefs.edit().putString(Constants.SAVE_NUMBER_PASS,passwordGet).commit();
            frameNumberPassword.setVisibility(View.GONE);

            textActiveNumber.setVisibility(View.VISIBLE);
            textActivePixel.setVisibility(View.GONE);

            finish();


        } else {
            // Clearing fires the watcher with length 0, which does nothing, so the user starts the
            // confirmation again from empty.
            editPasswordField.setText("");
            Toast.makeText(getApplicationContext(), "Password Fail", Toast.LENGTH_SHORT).show();
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrate for 500 milliseconds
            vibrator.vibrate(500);
        }
    }

    /**
     * Saves the first four digits and clears the field, then moves the visuals from step one to
     * step two. The clear fires the watcher with length 0, which is ignored.
     */
    private void setPassword() {

        textEnterPass.setVisibility(View.GONE);
        textConfirmPass.setVisibility(View.VISIBLE);

        showScaleUpAnimation(imgStep2);
        showScaleDownAnimation(imgStep1);
        showScaleDownAnimationText(passTextview);
        showScaleUpAnimationText(retypeTextPass);


        passwordSet = editPasswordField.getText().toString();
        editPasswordField.setText("");
    }

    public void showScaleUpAnimation(ImageView img) {

        // ObjectAnimator animates toward 1.5 from the current scale, so calling this again on an
        // enlarged view leaves it at 1.5. X and Y run together over 300 ms.
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(img, "scaleX", 1.5f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(img, "scaleY", 1.5f);
        scaleUpX.setDuration(300);
        scaleUpY.setDuration(300);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleUpY).with(scaleUpX);
        scaleUp.start();
    }

    /**
     * Returns the image to scale 1 over 300 ms, undoing showScaleUpAnimation.
     */
    public void showScaleDownAnimation(ImageView img) {

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 1);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 1);
        scaleDownX.setDuration(300);
        scaleDownY.setDuration(300);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownY).with(scaleDownX);
        scaleDown.start();
    }

    /**
     * The same 1.5x, 300 ms growth as showScaleUpAnimation, for text views.
     */
    public void showScaleUpAnimationText(TextView txt) {

        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(txt, "scaleX", 1.5f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(txt, "scaleY", 1.5f);
        scaleUpX.setDuration(300);
        scaleUpY.setDuration(300);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleUpY).with(scaleUpX);
        scaleUp.start();
    }

    /**
     * Returns the text view to scale 1, undoing showScaleUpAnimationText.
     */
    public void showScaleDownAnimationText(TextView txt) {

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(txt, "scaleX", 1);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(txt, "scaleY", 1);
        scaleDownX.setDuration(300);
        scaleDownY.setDuration(300);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownY).with(scaleDownX);
        scaleDown.start();
    }

    /**
     * Only turns one label visible. Hiding the other label is done in onCreate and confirmPassword.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Re-reads the flag each time the activity starts, so a confirmed number password shows
        // its label on return. prefs is already set because onCreate ran first.
        if(prefs.getBoolean(Constants.NUMBER_PASSWORD_BOOLEAN,false)){
            textActiveNumber.setVisibility(View.VISIBLE);
        }else {
            textActivePixel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
