/*
 * Wraps one PackageManager. The list method turns the launcher activities into one ListItem per
 * package, sorted by label. The two lookups resolve a single package name to its icon Uri or its
 * label, with a fallback when the package is not installed.
 */
package com.lornera.aploma;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the launchable apps, their labels and their icons from the package manager. An icon is
 * handed on as an android.resource Uri, which is what ListItem.img holds and Glide loads.
 */
public class GetIconLabel {

    private final PackageManager packageManager;

    public GetIconLabel(Context context) {
        packageManager = context.getPackageManager();
    }

    public List<ListItem> getInstalledPackages() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ListItem> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // The query returns one ResolveInfo per launcher activity, so a package with two launcher
        // entries would appear twice. The seen set keeps only its first.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if (!seen.add(app.packageName)) {
                continue;
            }
            // Apps flagged FLAG_SYSTEM, which are part of the system image, get
            // "systemapplication"; all others get "userapplication".
            String kind = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? "systemapplication" : "userapplication";
            list.add(new ListItem(app.packageName, kind, false,
                    app.loadLabel(packageManager).toString(), iconUri(app)));
        }
        Collections.sort(list, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem a, ListItem b) {
                // compareToIgnoreCase orders labels alphabetically regardless of capitals, so
                // "camera" sorts before "Clock".
                return a.getLabel().compareToIgnoreCase(b.getLabel());
            }
        });
        return list;
    }

    public Uri getAppIconByPackageName(String packageName) {
        try {
            return iconUri(packageManager.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package gives null here, while the label lookup below falls back to
            // the package name itself.
            return null;
        }
    }

    public String getApplicationLabelByPackageName(String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    private static Uri iconUri(ApplicationInfo app) {
        return Uri.parse("android.resource://" + app.packageName + "/" + app.icon);
    }
}
