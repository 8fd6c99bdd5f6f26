/*
 * Shows a list of apps as rows with icon, label, a system or user tag and a lock icon, and lets
 * the user tick or untick each app by tapping its row. Each bind asks the owning fragment, through
 * FragmentInterface, for a text; if it names one of the two bulk modes, every row is disabled with
 * a greyed icon, otherwise the icon follows the item's own check status. A tap flips that status,
 * adds the item to or removes it from the caller's tempList, sets a preference flag and redraws
 * the whole list.
 */
package com.lornera.aploma.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Fragments.ProfileFragments;
import com.lornera.aploma.GetIconLabel;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.R;
import com.lornera.aploma.helper.FragmentInterface;
import com.lornera.aploma.utils.Constants;

import java.util.List;

public class RecyclerProfileAdapter extends RecyclerView.Adapter<RecyclerProfileAdapter.MyViewHolder> {

    private Context context ;
    /**
     * Held by reference from the caller and only written here, so the caller sees each add and
     * remove made on tap.
     */
    private List<ListItem> tempList ;
    /**
     * Source of the rows: getItemCount and onBindViewHolder both index it, so its size must match
     * what the adapter was last notified about.
     */
    public List<ListItem> customList;
    private GetIconLabel getIconLabel ;
    private DataBaseHandler databaseHandler;
    private SharedPreferences prefs;
    /**
     * Supplies the text read on every bind to choose between the bulk modes and per-item lock
     * state.
     */
    FragmentInterface fragmentInterface;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView packageLabelName  ,packageSystemAndUserDescribe ;
        public ImageView packageIcon ,lock_icon;
        View view ;
        public MyViewHolder(View view) {
            super(view);
            this.view = view ;
            lock_icon = view.findViewById(R.id.image_for_lock_icon);
            packageIcon =view.findViewById(R.id.image_for_package_icon);
            packageLabelName = view.findViewById(R.id.text_for_app_name);
            packageSystemAndUserDescribe = view.findViewById(R.id.text_for_system_and_user_app);
        }
    }

    /**
     * The ProfileFragments argument is stored as the FragmentInterface, so it must implement that
     * interface.
     */
    public RecyclerProfileAdapter(Context context , ProfileFragments profileFragments , List<ListItem> customList , List<ListItem> tempList) {
        this.context = context;
        this.fragmentInterface = profileFragments ;
        this.customList = customList ;
        this.tempList = tempList ;
        this.prefs = context.getSharedPreferences(Constants.APP_SETTING ,Context.MODE_PRIVATE);
        getIconLabel = new GetIconLabel(context);
        databaseHandler = new DataBaseHandler(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.app_package_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ListItem listItem = customList.get(position);
        Glide.with(context)
                .load(listItem.getImg())
                .into(holder.packageIcon);
        holder.packageLabelName.setText(listItem.getLabel());

        // Any value other than "systemapplication" is shown as a user app.
        if (listItem.getSystemUser().equals("systemapplication")){
            holder.packageSystemAndUserDescribe.setText(context.getString(R.string.system_app));
        }else{
            holder.packageSystemAndUserDescribe.setText(context.getString(R.string.user_app));
        }

        String st = fragmentInterface.getEditTextFromTextView();

        // When the text is null, none of these branches runs, so the icon and enabled state stay
        // as this holder was last bound.
        if (st != null) {
            // In both bulk modes the row is disabled, whatever the item's status, so its click
            // listener below gets no taps.
            if (st.equals(context.getString(R.string.all_lock))){
                holder.lock_icon.setImageResource(R.drawable.ic_all_lock_disable);
                holder.view.setClickable(false);
                holder.view.setEnabled(false);
            }else if (st.equals(context.getString(R.string.unlock_all))){
                holder.lock_icon.setImageResource(R.drawable.ic_unlock_disable);
                holder.view.setClickable(false);
                holder.view.setEnabled(false);
            }else if(listItem.isCheckStatus() == true){
                holder.view.setClickable(true);
                holder.view.setEnabled(true);
                holder.lock_icon.setImageResource(R.drawable.ic_lock);
            }else {
                holder.view.setClickable(true);
                holder.view.setEnabled(true);
                holder.lock_icon.setImageResource(R.drawable.ic_unlock);
            }
        }
        // The listener captures the ListItem of this bind, so a tap acts on the item the row
        // showed when it was bound.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the selection changed; commit writes the preference before the
                // toggle.
                prefs.edit().putBoolean(Constants.IS_CHECK_FOR_CHANGES_CLICK_ITEM,true).commit();
                // The toggle keeps tempList in step with the flag: ticking adds the item,
                // unticking removes it.
                if(listItem.isCheckStatus() == true){
                    listItem.setCheckStatus(false);
                    tempList.remove(listItem);
                }else {
                    listItem.setCheckStatus(true);
                    tempList.add(listItem);
                }
                // A full redraw rather than one row, so every row rebinds and reads the fragment's
                // text again.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return customList.size();
    }
}
