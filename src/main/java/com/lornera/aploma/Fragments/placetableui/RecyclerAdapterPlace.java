/*
 * Binds saved place rules to rows showing the Wi-Fi name, label and near profile. From a row the
 * user can switch a rule on or off, open it for editing, or delete it. Each toggle or delete first
 * changes the list the adapter was given, then writes the change through DataBaseHandler, keyed by
 * the item's id. A rule can be switched on only when no other enabled rule uses the same Wi-Fi
 * name; otherwise a notice dialog appears and the rule stays off. An empty-state view supplied by
 * the caller is hidden while rows exist and shown after the last delete.
 */
package com.lornera.aploma.Fragments.placetableui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dialoglib.MultiDialogs;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.MainActivity;
import com.lornera.aploma.R;
import com.lornera.aploma.utils.Constants;

import java.util.List;

public class RecyclerAdapterPlace extends RecyclerView.Adapter<RecyclerAdapterPlace.MyViewHolder> {
    private Context context;
    private SharedPreferences preferences;
    private FrameLayout frameLayout;
    /**
     * Held by reference, so removals made by the delete handler also change the caller's list.
     */
    List<PlaceItemData> placeItemDatas;
    private DataBaseHandler dataBaseHandler;

    /**
     * framePlace is the view shown when there are no rules; this adapter only changes its
     * visibility.
     */
    public RecyclerAdapterPlace(Context context, List<PlaceItemData> placeItemDatas, FrameLayout framePlace) {
        this.context = context;
        this.placeItemDatas = placeItemDatas;
        this.frameLayout = framePlace;
        preferences = context.getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);
        dataBaseHandler = new DataBaseHandler(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.place_fragment_item, parent, false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // onBindViewHolder runs only for existing positions, so in practice this hides the empty
        // view. The case of a list emptied by deletion is handled in the delete handler.
        if (placeItemDatas.size() > 0) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
        }

        // The icon follows the stored status: 1 draws the switch on, and any other value draws it
        // off.
        if (placeItemDatas.get(position).getCheckStatus() == 1) {
            holder.imgSwitchOff.setImageResource(R.drawable.ic_switch_on);

        } else {
            holder.imgSwitchOff.setImageResource(R.drawable.ic_switch_off);

        }

        holder.textWifiName.setText(placeItemDatas.get(position).getWifiName());
        holder.textLabelName.setText(placeItemDatas.get(position).getLabel());
        // Only the near profile and its color appear on the row; the away values are carried along
        // for database writes.
        holder.textNearProfile.setText(placeItemDatas.get(position).getNearConnection());
        holder.textNearProfile.setTextColor(placeItemDatas.get(position).getColorNear());
        holder.imgNearWifi.setColorFilter(placeItemDatas.get(position).getColorNear());

        // The listener captures position at bind time; it stays accurate because a deletion
        // rebinds the shifted rows.
        holder.imgSwitchOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When turning on, if another enabled row has the same Wi-Fi name, a notice
                // appears and both dialog buttons leave the status at 0, with no database write
                // and no icon change. For example, with rows ("Home", on) and ("Home", off),
                // tapping the second row shows the notice.
                if (placeItemDatas.get(position).getCheckStatus() == 0) {
                    if (isWifiInUse(position)) {
                        MultiDialogs.makeDialog(context, context.getString(R.string.notice), context.getString(R.string.turn_off_same_wifi), 2,
                                new MultiDialogs.onDialogUtilsOkClick() {
                                    @Override
                                    public void onOKClick() {
                                        placeItemDatas.get(position).setCheckStatus(0);
                                    }
                                }, new MultiDialogs.onDialogUtilsCancelClick() {
                                    @Override
                                    public void onCancelClick() {
                                        placeItemDatas.get(position).setCheckStatus(0);

                                    }
                                }
                        );
                    } else {
                        // The model is updated before the database write, so getCheckStatus()
                        // passes 1 to updatePlaceTable.
                        placeItemDatas.get(position).setCheckStatus(1);
                        holder.imgSwitchOff.setImageResource(R.drawable.ic_switch_on);
                        int id = placeItemDatas.get(position).getId();
                        int status = placeItemDatas.get(position).getCheckStatus();
                        String wifiname = placeItemDatas.get(position).getWifiName();
                        Log.d("getId", id + " " + status + " " + wifiname);
                        // Writes the whole row back by id, so the new status 1 replaces the stored
                        // one; the icon was switched just before.
                        dataBaseHandler.updatePlaceTable(placeItemDatas.get(position).getId(), placeItemDatas.get(position).getWifiName(),
                                placeItemDatas.get(position).getNearConnection(), placeItemDatas.get(position).getAwayConnection(),
                                placeItemDatas.get(position).getLabel(), placeItemDatas.get(position).getColorNear(), placeItemDatas.get(position).getColorAway(),
                                placeItemDatas.get(position).getCheckStatus());
                    }
                } else {
                    // Turning off needs no conflict check, because a disabled row cannot clash
                    // with another.
                    placeItemDatas.get(position).setCheckStatus(0);
                    holder.imgSwitchOff.setImageResource(R.drawable.ic_switch_off);
                    dataBaseHandler.updatePlaceTable(placeItemDatas.get(position).getId(), placeItemDatas.get(position).getWifiName(),
                            placeItemDatas.get(position).getNearConnection(), placeItemDatas.get(position).getAwayConnection(),
                            placeItemDatas.get(position).getLabel(), placeItemDatas.get(position).getColorNear(), placeItemDatas.get(position).getColorAway(),
                            placeItemDatas.get(position).getCheckStatus());
                }
            }
        });

        holder.relParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed through a static setter before the launch, and the result
                // comes back under request code 2000. context is cast to MainActivity, so this
                // adapter must be built with that activity.
                PlaceFrameActivity.setPosition(position);
                Intent i = new Intent(context, PlaceFrameActivity.class);
                ((MainActivity) context).startActivityForResult(i, 2000);
            }
        });

        // Returning true consumes the long press, so the plain click handler does not also open
        // the editor.
        holder.relParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MultiDialogs.makeDialog(context, context.getString(R.string.delete_profile),
                        context.getString(R.string.are_u_really_want_to_delete), 2,
                        new MultiDialogs.onDialogUtilsOkClick() {
                            @Override
                            public void onOKClick() {
                                // The database row is deleted by id first. The item is then
                                // removed and rows from position onward are rebound, so their
                                // listeners capture new indices. For example, deleting index 1 of
                                // four moves the old index 2 to index 1, and its rebind gives it
                                // position 1.
                                dataBaseHandler.deletePlaceTableRow(placeItemDatas.get(position).getId());
                                notifyItemRemoved(position);
                                placeItemDatas.remove(position);
                                notifyItemRangeChanged(position, placeItemDatas.size());
                                // With no items, onBindViewHolder never runs, so the empty view
                                // has to be shown here.
                                if (placeItemDatas.size() == 0) {
                                    frameLayout.setVisibility(View.VISIBLE);

                                }
                            }
                        }, new MultiDialogs.onDialogUtilsCancelClick() {
                            @Override
                            public void onCancelClick() {

                            }
                        });
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return placeItemDatas.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinds reuse them without calling
     * findViewById again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relParent;
        TextView textWifiName, textNearProfile, textLabelName;
        ImageView imgSwitchOff, imgNearWifi;

        public MyViewHolder(View itemView) {
            super(itemView);
            relParent = itemView.findViewById(R.id.parent_place_layout);
            imgSwitchOff = itemView.findViewById(R.id.img_place_switch);
            imgNearWifi = itemView.findViewById(R.id.img_near_profile);
            textWifiName = itemView.findViewById(R.id.wifi_name_text);
            textNearProfile = itemView.findViewById(R.id.text_place_near_profile);
            textLabelName = itemView.findViewById(R.id.label_place_text);

        }
    }

    /**
     * Returns true if any row other than pos is switched on and has the same Wi-Fi name, compared
     * case-sensitively. For example, with rows ("Home", on) and ("Home", off), isWifiInUse(1) is
     * true. A null Wi-Fi name on another enabled row throws a NullPointerException.
     */
    public boolean isWifiInUse(int pos) {

        boolean inUse = false;
        for (int i = 0; i < placeItemDatas.size(); i++) {
            if (i != pos) {
                if (placeItemDatas.get(i).getCheckStatus() == 1) {

                    if (placeItemDatas.get(i).getWifiName().equals(placeItemDatas.get(pos).getWifiName())) {

                        inUse = true;
                        // Stops at the first match. Rows with status 0 are never compared, so a
                        // disabled duplicate never blocks switching a rule on.
                        break;
                    }
                }
            }
        }
        return inUse;
    }
}
