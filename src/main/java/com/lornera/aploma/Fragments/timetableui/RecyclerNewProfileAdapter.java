/*
 * Shows installed-app entries as rows of icon, app label, a system/user text and a lock or unlock
 * icon, and lets the user toggle each entry by tapping its row. The icon and label are looked up
 * on every bind from the entry's package name through GetIconLabel, and Glide loads the icon into
 * the row. Each tap flips the entry's check status and adds it to or removes it from tempList, a
 * list the caller passes in and shares. The caller therefore reads the current selection from that
 * list.
 */
package com.lornera.aploma.Fragments.timetableui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornera.aploma.GetIconLabel;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.R;

import java.util.List;

public class RecyclerNewProfileAdapter extends RecyclerView.Adapter<RecyclerNewProfileAdapter.MyViewHolder> {

    private Context context;
    private GetIconLabel getIconLabel;
    public List<ListItem> customList;

    private List<ListItem> tempList;

    public RecyclerNewProfileAdapter(Context context, List<ListItem> listCustom, List<ListItem> tempList) {
        this.context = context;
        this.customList = listCustom;
        this.tempList = tempList;
        getIconLabel = new GetIconLabel(context);
    }

    @Override
    public RecyclerNewProfileAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.app_package_item, parent, false);
        return new RecyclerNewProfileAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // customList is public and read directly here, so any outside change to it should be
        // followed by a notify call to keep bound positions in line with getItemCount.
        final ListItem listItem = customList.get(position);

        /**
         * set package icon using Glide, the app label and the system/user description
         * set lock and unlock icon from the item's check status
         */
        String packageName = listItem.getPackage_advanced();

        Glide.with(context).load(getIconLabel.getAppIconByPackageName(packageName)).into(holder.packageIcon);

        String label = getIconLabel.getApplicationLabelByPackageName(packageName);

        holder.packageLabelName.setText(label);

        holder.packageSystemAndUserDescribe.setText(listItem.getSystemUser());


        // The icon is set in both branches because holders are recycled, and setting only one case
        // would leave a stale icon from another row.
        if (listItem.isCheckStatus()) {
            holder.lock_icon.setImageResource(R.drawable.ic_lock);

        } else {
            holder.lock_icon.setImageResource(R.drawable.ic_unlock);
        }

        // toggle the check status and keep tempList in sync
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the ListItem bound at this time and is replaced on each
                // bind, so a recycled holder always toggles the entry it currently shows.
                if(listItem.isCheckStatus()){
                    listItem.setCheckStatus(false);
                    // remove matches by the element's equals and drops only the first match, while
                    // add does not check for duplicates, so tempList stays in step only as long as
                    // the check status does.
                    tempList.remove(listItem);
                }else{
                    listItem.setCheckStatus(true);
                    tempList.add(listItem);
                }
                // This rebinds every row, which redraws the tapped row's lock icon from its new
                // status.
                notifyDataSetChanged();
            }
        });



    }

    @Override
    public int getItemCount() {
        return customList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView lock_icon;
        public ImageView packageIcon;
        public TextView packageLabelName;
        public TextView packageSystemAndUserDescribe;
        /**
         * The row's root view is kept so onBindViewHolder can attach the click listener to the
         * whole row.
         */
        View view;


        public MyViewHolder(View view) {
            super(view);
            this.view = view ;

            lock_icon = view.findViewById(R.id.image_for_lock_icon);
            packageIcon = view.findViewById(R.id.image_for_package_icon);
            packageLabelName = view.findViewById(R.id.text_for_app_name);
            packageSystemAndUserDescribe = view.findViewById(R.id.text_for_system_and_user_app);
        }
    }



}
