/*
 * Hosts the pager, the first-run frame and the actions the fragments trigger: picking or taking a
 * picture, and asking for usage access, location and overlay permission. Picture results go on to
 * IntermediateActivity as Uri strings. Time and place edits come back by request code and are
 * passed to the fragment found by tag. Every onCreate also records the screen size in static
 * fields and starts MyServices.
 */
package com.lornera.aploma;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lornera.aploma.Adapters.MyfragmentPager;
import com.lornera.aploma.Adapters.PlaceFragment;
import com.lornera.aploma.Adapters.RecyclerApplicationFragmentAdapter;
import com.lornera.aploma.Adapters.TimeFragment;
import com.lornera.aploma.Fragments.FragmentOne;
import com.lornera.aploma.Services.MyServices;
import com.lornera.aploma.helper.PermissionInterface;
import com.lornera.aploma.utils.Constants;

import java.io.File;

/**
 * The start: the four pages of MyfragmentPager (Apps, Profiles, Time/Place, Settings) under a
 * row of tabs, and, while no password is saved, the first-run frame with FragmentOne over them.
 */
public class MainActivity extends AppCompatActivity implements PermissionInterface {

    /**
     * Set from the default display's metrics in pixels on every onCreate; both stay 0 until a
     * MainActivity has been created.
     */
    public static int displayWidth, displayHeight;
    private static final int USAGE_ACCESS = 600;
    /**
     * Static so that hideFrame can reach it without an instance. It points at the view of the
     * latest activity and is null before any onCreate.
     */
    private static FrameLayout frameFirstRun;
    private SharedPreferences prefs;
    private ViewPager viewPager;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences(Constants.APP_SETTING, MODE_PRIVATE);

        viewPager = findViewById(R.id.pager);
        // Keeps up to three pages on each side of the visible one, so with four pages none is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyfragmentPager(getSupportFragmentManager()));
        ViewGroup tabs = findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Copied into a final local because the anonymous listener can only capture final
            // values. Child i of the tab row opens page i.
            final int page = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(page);
                }
            });
        }

        frameFirstRun = findViewById(R.id.frame_first_run);
        // A saved password of either kind skips the first run.
        if (!prefs.getBoolean(Constants.IS_CHECK_PASSWORD, false)
                && !prefs.getBoolean(Constants.NUMBER_PASSWORD_BOOLEAN, false)) {
            frameFirstRun.setVisibility(View.VISIBLE);
            // After a configuration change the fragment manager restores FragmentOne itself. It is
            // added only on a fresh start, so no second copy is stacked.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_first_run, new FragmentOne()).commit();
            }
        }
        // Runs on every creation. A service that is already running just receives another
        // onStartCommand.
        startService(new Intent(this, MyServices.class));
    }

    /** Hides the first-run frame once a password is saved. */
    public static void hideFrame() {
        if (frameFirstRun != null) {
            frameFirstRun.setVisibility(View.GONE);
        }
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        try {
            startActivityForResult(intent, UnlockActivity.PICK_IMAGE_FROM_GALLERY);
        } catch (Exception e) {
            // If no gallery app is present, the launch throws. The exception is logged and the tap
            // does nothing.
            Log.d("ExceptionMaessage", "" + e.getMessage());
        }
    }

    /**
     * The camera writes the photo to cameraUri's file, in the same place as UnlockActivity's,
     * through the FileProvider's content Uri for it.
     */
    public void openCamera() {
        // App-specific external storage; mkdirs does nothing when the folder already exists.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ok");
        dir.mkdirs();
        File photo = new File(dir, "photo.jpg");
        cameraUri = Uri.fromFile(photo);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, UnlockActivity.FILE_PROVIDER, photo)), UnlockActivity.PICK_IMAGE_FROM_CAMERA);
    }

    /**
     * Locking needs the usage stats. Once access is granted, it is stored, and the app tapped
     * before the prompt gets locked at the Apps page's next bind.
     */
    public void accessSettingPermission() {
        if (usageAccess()) {
            // commit writes synchronously, so the flag is stored before the Apps page reads it.
            prefs.edit().putBoolean(Constants.IS_CHECK_ACCESS_SETTING, true).commit();
            RecyclerApplicationFragmentAdapter.isFromMain = true;
        } else {
            // onActivityResult checks access again itself rather than relying on the result code.
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), USAGE_ACCESS);
        }
    }

    private boolean usageAccess() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; any other mode, MODE_DEFAULT included, sends the
        // user to settings.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UnlockActivity.PICK_IMAGE_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
            // The picked image's Uri is passed on as a string extra.
            startActivity(new Intent(this, IntermediateActivity.class).putExtra("isCheckGallery", true)
                    .putExtra("GalleryImage", data.getData().toString()));
        } else if (requestCode == UnlockActivity.PICK_IMAGE_FROM_CAMERA && resultCode == RESULT_OK) {
            startActivity(new Intent(this, IntermediateActivity.class).putExtra("isCamera", true)
                    .putExtra("CameraImage", cameraUri.toString()));
        } else if (requestCode == USAGE_ACCESS && usageAccess()) {
            accessSettingPermission();
        } else if (requestCode == 1000 && resultCode == 108) {
            ((TimeFragment) getSupportFragmentManager().findFragmentByTag("NewFragmentTime"))
                    .updateRecyclerAdapter(data.getIntExtra("ItemPos", 0), data.getIntExtra("IdTime", 0));
        } else if (requestCode == 2000 && resultCode == 150) {
            ((PlaceFragment) getSupportFragmentManager().findFragmentByTag("NewFragmentPlace"))
                    .updateRecyclerAdapter(data.getIntExtra("ItemPlacePos", 0));
        }
    }

    @Override
    public void outGoingCallPermit() {
        // No job of this app watches calls, so there is nothing to ask for.
    }

    /** Reading the connected Wi-Fi's name needs the location permission. */
    @Override
    public void wifiPermit() {
        requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
    }

    @Override
    public void checkOverlayPermit() {
        // Overlay permission has no runtime dialog. The package: Uri opens this app's own entry in
        // the overlay settings.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
    }
}
