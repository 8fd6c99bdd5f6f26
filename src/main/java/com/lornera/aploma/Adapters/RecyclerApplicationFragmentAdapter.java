/*
 * Binds installed-app items to rows that show an icon, a label, a system-or-user tag and a lock
 * icon, with lock state kept in shared preferences keyed by package name. The constructor checks
 * usage-stats access through AppOpsManager, and onCreateViewHolder loads the preferences that
 * binding and the click handler read and write. A tap toggles the package's entry between absent
 * and 1, on newer Android only once the access flag or the grant is present, and then redraws the
 * row. setFilter swaps the list, and setSearchingString sets text to highlight on the next bind.
 */
package com.lornera.aploma.Adapters;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornera.aploma.GetIconLabel;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.MainActivity;
import com.lornera.aploma.R;
import com.lornera.aploma.utils.Constants;

import java.util.List;
import java.util.Locale;

public class RecyclerApplicationFragmentAdapter extends RecyclerView.Adapter<RecyclerApplicationFragmentAdapter.MyViewHolder> {
    /**
     * Value getInt returns when a package has no entry; any stored value other than 0 counts as
     * locked.
     */
    private final int LOCK_NOT_EXISTS = -1;
    private final int LOCK_UNLOCK = 0;
    private GetIconLabel getIconLabel;
    private Context context;
    public List<ListItem> customList;
    private SharedPreferences prefs;
    /**
     * Holds the package tapped while the access setting was still off; the next bind with
     * isFromMain set stores it as locked and clears both fields.
     */
    private static String packageNameFirst;
    private boolean isGranted;
    private boolean granted;
    String search = null;
    private AppOpsManager appOps;
    public static boolean isFromMain = false;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView packageIcon, lock_icon;
        public TextView packageLabelName, packageSystemAndUserDescribe;
        View view;


        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            lock_icon = itemView.findViewById(R.id.image_for_lock_icon);
            packageIcon = itemView.findViewById(R.id.image_for_package_icon);
            packageLabelName = itemView.findViewById(R.id.text_for_app_name);
            packageSystemAndUserDescribe = itemView.findViewById(R.id.text_for_system_and_user_app);
        }

    }


    public RecyclerApplicationFragmentAdapter(Context context, List<ListItem> customList) {
        this.context = context;
        this.customList = customList;
        getIconLabel = new GetIconLabel(context);
        // With a null context the permission check is skipped, and isGranted stays false.
        if(context!=null) {
            appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = AppOpsManager.MODE_ALLOWED;
            // On KitKat and older the check is skipped, so mode stays MODE_ALLOWED and isGranted
            // becomes true.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                mode = appOps.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(),
                        context.getPackageName());
            }
            isGranted = (mode == AppOpsManager.MODE_ALLOWED);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.app_package_item, parent, false);
        // prefs is first assigned here, so binding depends on a holder having been created; each
        // call reloads the same preferences file.
        prefs = context.getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ListItem listItem = customList.get(position);
        final String packageName = listItem.getPackage_advanced();
        Glide.with(context).load(listItem.getImg()).into(holder.packageIcon);
        holder.packageLabelName.setText(listItem.getLabel());
        // Only the exact text systemapplication marks a system app, and any other value shows as a
        // user app.
        if (listItem.getSystemUser().equals("systemapplication")) {
            holder.packageSystemAndUserDescribe.setText(context.getString(R.string.system_app));
        } else {
            holder.packageSystemAndUserDescribe.setText(context.getString(R.string.user_app));
        }
        // Completes a lock that was requested before access was granted, writing 1 with commit so
        // the getInt below already sees it.
        if (packageNameFirst != null && isFromMain) {
            prefs.edit().putInt(packageNameFirst, 1).commit();
            isFromMain = false;
            packageNameFirst = null;
        }
        // An absent entry and 0 both show the open icon, while any other value, such as the 1 a
        // tap writes, shows the closed icon.
        final int lockValue = prefs.getInt(packageName, LOCK_NOT_EXISTS);
        //Show Lock Icon...
        if (lockValue == LOCK_NOT_EXISTS) {
            holder.lock_icon.setImageResource(R.drawable.ic_unlock);
        } else if (lockValue == LOCK_UNLOCK) {
            holder.lock_icon.setImageResource(R.drawable.ic_unlock);
        } else {
            holder.lock_icon.setImageResource(R.drawable.ic_lock);
        }

        // The label is lowercased, so the search text must be lowercase to match, and only its
        // first occurrence is coloured; for example, label Maps with search ap colours characters
        // 1 to 3.
        String label = listItem.getLabel().toLowerCase(Locale.getDefault());
        if (search != null) {
            if (label.contains(search)) {
                int startPos = label.indexOf(search);
                int endPos = startPos + search.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.packageLabelName.getText());
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.packageLabelName.setText(spanText, TextView.BufferType.SPANNABLE);
            }
        }
        holder.view.setClickable(false);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above Lollipop the toggle happens only once the access flag is stored or access
                // was granted at construction; otherwise the tap remembers the package and asks
                // MainActivity, so the context must be that activity.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (!prefs.getBoolean(Constants.IS_CHECK_ACCESS_SETTING, false)) {
                        packageNameFirst = listItem.getPackage_advanced();
                        ((MainActivity) context).accessSettingPermission();
                    }
                    if (prefs.getBoolean(Constants.IS_CHECK_ACCESS_SETTING, false) || isGranted) {
                        // lockValue was read at bind time, so the tap toggles from the state on
                        // screen: absent becomes 1, and any stored value is removed.
                        if (lockValue == LOCK_NOT_EXISTS) {
                            prefs.edit().putInt(packageName, 1).apply();
                        } else if (lockValue != LOCK_NOT_EXISTS) {
                            prefs.edit().remove(packageName).apply();
                        }
                    }
                } else {
                    if (lockValue == LOCK_NOT_EXISTS) {
                        prefs.edit().putInt(packageName, 1).apply();
                    } else if (lockValue != LOCK_NOT_EXISTS) {
                        prefs.edit().remove(packageName).apply();
                    }
                }
                // Rebinding the row reads the preferences again and updates its icon.
                notifyItemChanged(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        return this.customList.size();
    }

    /**
     * The list passed in is kept as given, and every row is rebound against it.
     */
    public void setFilter(List<ListItem> stringList) {
        this.customList = stringList;
        notifyDataSetChanged();
    }
    /**
     * Takes effect only at the next bind, because this method does not notify the adapter.
     */
    public void setSearchingString(String search) {
        this.search = search;
    }

}
