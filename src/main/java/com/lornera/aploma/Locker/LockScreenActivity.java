/*
 * Guards a locked app with one of two checks chosen from the settings. One is a four-digit field
 * compared as text on every edit; the other is a tap-sequence view stacked over the saved picture.
 * Both checks end in letThrough, which records the package in MyServices' static field so the
 * service stops reopening this screen, and then closes the activity. The package comes from the
 * starting intent and is replaced in onNewIntent.
 */
package com.lornera.aploma.Locker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lornera.aploma.R;
import com.lornera.aploma.Services.MyServices;
import com.lornera.aploma.utils.Constants;

import java.io.File;

/**
 * Opened by MyServices over a locked app (extra "package"). With the number password active it
 * asks for the four digits of SAVE_NUMBER_PASS; otherwise it shows the saved picture at full
 * screen with CheckPassword over it. The right password lets the app through; back goes home.
 */
public class LockScreenActivity extends AppCompatActivity {

    /**
     * Set in onCreate and onNewIntent. If the extra is missing it is null, and letThrough stores
     * that as it is.
     */
    private String lockedPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        lockedPackage = getIntent().getStringExtra("package");
        final SharedPreferences prefs = getSharedPreferences(Constants.APP_SETTING, MODE_PRIVATE);

        if (prefs.getBoolean(Constants.NUMBER_PASSWORD_BOOLEAN, false)) {
            findViewById(R.id.lock_number).setVisibility(View.VISIBLE);
            final EditText field = findViewById(R.id.lock_number_field);
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only exactly four characters are checked, so shorter input just waits.
                    // Clearing the field after a wrong entry fires this watcher again with length
                    // 0, which does nothing.
                    if (s.length() == 4) {
                        // A missing saved number gives null, which no typed string equals, so
                        // every entry is then wrong.
                        if (s.toString().equals(prefs.getString(Constants.SAVE_NUMBER_PASS, null))) {
                            letThrough();
                        } else {
                            field.setText("");
                            Toast.makeText(LockScreenActivity.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // The user sees permanent.jpg, while CheckPassword tests taps against the coloured
            // points in myBitmap.png. The dot count defaults to 3 when none is saved.
            Uri picture = Uri.fromFile(new File(getFilesDir(), "permanent.jpg"));
            ((ImageView) findViewById(R.id.lock_picture)).setImageURI(picture);
            ((FrameLayout) findViewById(R.id.lock_frame_check)).addView(new CheckPassword(this,
                    BitmapFactory.decodeFile(getFilesDir() + "/aploma/myBitmap.png"), picture,
                    prefs.getInt(Constants.SAVE_DOTS, 3)));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, the package that letThrough will
        // release becomes the newly named one.
        lockedPackage = intent.getStringExtra("package");
    }

    /** The right password: the locked app stays open until another app comes to the front. */
    public void letThrough() {
        MyServices.letThrough = lockedPackage;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Going back would uncover the locked app underneath, so the home screen is started
        // instead and this screen closes.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
