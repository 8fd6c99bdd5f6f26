/*
 * Binds a list of scheduled time rows to a RecyclerView, each row showing a time, a colored
 * profile name, the selected weekdays and an on/off switch. Tapping the switch saves the new
 * status through DataBaseHandler and broadcasts RECEIVE_DATA when turning on or DELETE_DATA when
 * turning off, both carrying the row's Id and Position. Turning on is refused with a notice dialog
 * when checkTimeClash finds another active row at the same time sharing a day, or when the row has
 * no day selected. A tap opens TimeFrameActivity for the row, and a confirmed long press removes
 * the row from the list, deleting it from the database directly only when it is off. Day names are
 * built as "#"-terminated strings in two places, and the clash check depends on both places
 * keeping the same format.
 */
package com.lornera.aploma.Fragments.timetableui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dialoglib.MultiDialogs;
import com.google.gson.Gson;
import com.lornera.aploma.Adapters.TimeFragment;
import com.lornera.aploma.CancelAlarmPojo;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.MainActivity;
import com.lornera.aploma.R;
import com.lornera.aploma.TimeFrameActivity;
import com.lornera.aploma.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>TimeRecyclerAdapter</h1>
 * <p>
 * This class provides the implementation of time details as a part of the data item view
 * that represents a time data.
 *
 */
public class TimeRecyclerAdapter extends RecyclerView.Adapter<TimeRecyclerAdapter.MyViewHolder> {

    /**
     * Broadcast action sent when a row's switch is turned on; the intent carries the row's
     * database Id as "Id" and its list index as "Position".
     */
    public static final String RECEIVE_DATA = "com.lornera.aploma.package.RECEIVE_DATA";
    /**
     * Broadcast action sent through deleteAlarm when an active row is switched off or deleted,
     * with the same "Id" and "Position" extras as RECEIVE_DATA.
     */
    public static final String DELETE_DATA = "com.lornera.aploma.package.DELETE_DATA";
    public static String time;
    public static boolean isCheckExpandCard = false;
    /**
     * This is the caller's list object itself, not a copy, so the caller sees the status changes
     * the switch handler makes and the items the long-press handler removes.
     */
    private List<TimeDataItem> timeDataItems;
    /**
     * Empty-state view supplied by the caller; it is hidden whenever a row is bound and made
     * visible again when a deletion leaves the list empty.
     */
    private FrameLayout frameLayout;
    private LayoutInflater mInflater;
    private Context context;
    private DataBaseHandler databaseHandler;
    /**
     * Opened from Constants.APP_SETTING in private mode; only the long-press delete of an active
     * row writes to it, setting the "isCheckFromDeleteTimeList" flag.
     */
    private SharedPreferences preferences;
    /**
     * Scratch reference that setTextDay overwrites for each text view it creates; no other method
     * reads it.
     */
    private TextView rowTextView;
    List<CancelAlarmPojo> cancelListAlarm;

    /**
     * The context must be a MainActivity, because the row tap casts it to start TimeFrameActivity
     * for a result. The database handler and preferences are created once here and shared by all
     * rows.
     */
    public TimeRecyclerAdapter(Context context, List<TimeDataItem> timeDataItems, FrameLayout frameTime) {
        this.context = context;
        this.timeDataItems = timeDataItems;
        mInflater = LayoutInflater.from(context);
        this.frameLayout = frameTime;
        cancelListAlarm = new ArrayList<>();
        databaseHandler = new DataBaseHandler(context);
        preferences = context.getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);
        notifyDataSetChanged();


    }

    /**
     * These fields are shared by every bind and every click handler, not kept per row. dayString
     * is reset on each bind, but timeClash keeps its value across calls to checkTimeClash.
     */
    Gson gson = new Gson();
    String dayString = "";
    int timeClash = -1;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        View v = mInflater.inflate(R.layout.time_fragment_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // dayString is a shared field, so it must be cleared before each bind or the previous
        // row's days would be appended to this row's.
        dayString = "";

        // The row's color is used for the profile name, the lock icon tint and, through
        // setTextDay, each day label.
        holder.textProfileName.setTextColor(timeDataItems.get(position).getColorTime());
        holder.textProfileName.setText(timeDataItems.get(position).getProfileTime());
        holder.textTime.setText(timeDataItems.get(position).getTime());
        holder.imgProfileLock.setColorFilter(timeDataItems.get(position).getColorTime());

        // Builds each selected day name followed by "#", always in Sunday-to-Saturday order. For
        // example, Sunday and Wednesday give "<sunday>#<wednesday>#", and no selected day gives
        // "". getDayString builds the same format, and checkTimeClash compares them token by token.
        if (timeDataItems.get(position).getSun() != 0) {
            dayString = dayString
                    + context.getString(R.string.sunday) + "#";

        } else {
            dayString = dayString + "";
        }

        if (timeDataItems.get(position).getMon() != 0) {
            dayString = dayString
                    + context.getString(R.string.monday) + "#";

        } else {
            dayString = dayString + "";
        }

        if (timeDataItems.get(position).getTues() != 0) {
            dayString = dayString
                    + context.getString(R.string.tuesday) + "#";
        } else {
            dayString = dayString + "";


        }

        if (timeDataItems.get(position).getWed() != 0) {
            dayString = dayString
                    + context.getString(R.string.wednesday) + "#";
        } else {
            dayString = dayString + "";
        }

        if (timeDataItems.get(position).getThur() != 0) {
            dayString = dayString
                    + context.getString(R.string.thursday) + "#";

        } else {
            dayString = dayString + "";
        }

        if (timeDataItems.get(position).getFri() != 0) {
            dayString = dayString
                    + context.getString(R.string.friday) + "#";

        } else {
            dayString = dayString + "";
        }

        if (timeDataItems.get(position).getSat() != 0) {
            dayString = dayString
                    + context.getString(R.string.saturday) + "#";
        } else {
            dayString = dayString + "";


        }
        // setTextDay turns the string into one label per day, so the order built above is the
        // order shown on screen.
        setTextDay(holder, position, dayString);

        // Binding any row means the list has at least one item, so this always hides the
        // empty-state frame.
        if (timeDataItems.size() > 0) {
            frameLayout.setVisibility(View.GONE);
        }
        // Status 1 means active and 0 means inactive; only 1 shows the on image.
        if (timeDataItems.get(position).getTimeStatusCheck() == 1) {
            holder.imgSwitchTime.setImageResource(R.drawable.ic_switch_on);
        } else {
            holder.imgSwitchTime.setImageResource(R.drawable.ic_switch_off);
        }
        // The listener captures position as it was at bind time and reads the item at that index
        // when tapped, so the index is only correct until the list changes and the rows are
        // rebound.
        holder.imgSwitchTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From off the switch tries to turn the row on with checks; from on, the else
                // branch turns it off without any checks.
                if (timeDataItems.get(position).getTimeStatusCheck() == 0) {
                    // The clash check runs before the day check, so a clash with another active
                    // row is reported even when this row has no day selected.
                    checkTimeClash(position);
                    if (timeClash == 1) {
                        // The row stays off, and the dialog button later saves it with status 0.
                        timeDataItems.get(position).setTimeStatusCheck(0);
                        MultiDialogs.makeDialog(context, context.getString(R.string.notice),
                                context.getString(R.string.you_have_already_same_profile),
                                context.getString(R.string.ok),
                                2, false,
                                new MultiDialogs.onDialogUtilsButtonOneClick() {
                                    @Override
                                    public void onButtonOneClick() {
                                        databaseHandler.updateTimeTable(timeDataItems.get(position).getId(),
                                                timeDataItems.get(position).getTime(), timeDataItems.get(position).getSun(),
                                                timeDataItems.get(position).getMon(), timeDataItems.get(position).getTues(),
                                                timeDataItems.get(position).getWed(), timeDataItems.get(position).getThur(),
                                                timeDataItems.get(position).getFri(), timeDataItems.get(position).getSat(),
                                                timeDataItems.get(position).getProfileTime(), timeDataItems.get(position).getColorTime(),
                                                timeDataItems.get(position).getTimeStatusCheck());
                                        // Without this reset timeClash would stay 1, and every
                                        // later turn-on attempt for any row would be refused,
                                        // since checkTimeClash never lowers it.
                                        timeClash = 0;
                                        Log.d("CheckStatusSwitch", "false");
                                    }
                                });
                    } else {
                        // The first child of the day strip is always a TextView made by
                        // setTextDay: either the first day label or the single none label. Its
                        // text is compared with the literal "None".
                        TextView t = (TextView) holder.linearTimeLine.getChildAt(0);
                        if (t.getText().toString().equals("None")) {
                            MultiDialogs.makeDialog(context, context.getString(R.string.notice),
                                    context.getString(R.string.please_select_day),
                                    context.getString(R.string.ok),
                                    2, false,
                                    new MultiDialogs.onDialogUtilsButtonOneClick() {
                                        @Override
                                        public void onButtonOneClick() {

                                            Log.d("CheckStatusSwitch", "false");
                                        }
                                    });
                        } else {
                            // The status is set on the item before the database write, so the
                            // update below stores 1.
                            timeDataItems.get(position).setTimeStatusCheck(1);
                            databaseHandler.updateTimeTable(timeDataItems.get(position).getId(),
                                    timeDataItems.get(position).getTime(), timeDataItems.get(position).getSun(),
                                    timeDataItems.get(position).getMon(), timeDataItems.get(position).getTues(),
                                    timeDataItems.get(position).getWed(), timeDataItems.get(position).getThur(),
                                    timeDataItems.get(position).getFri(), timeDataItems.get(position).getSat(),
                                    timeDataItems.get(position).getProfileTime(), timeDataItems.get(position).getColorTime(),
                                    timeDataItems.get(position).getTimeStatusCheck());
                            holder.imgSwitchTime.setImageResource(R.drawable.ic_switch_on);
                            // Sent only after the row has been saved as active, carrying its Id
                            // and current list index.
                            Intent intent = new Intent(RECEIVE_DATA);
                            intent.putExtra("Id", timeDataItems.get(position).getId());
                            intent.putExtra("Position", position);
                            context.sendBroadcast(intent);
                        }


                    }

                } else {
                    // Turning off saves status 0 first and then sends the DELETE_DATA broadcast
                    // for this row.
                    Log.d("CheckStatusSwitch", "false");
                    timeDataItems.get(position).setTimeStatusCheck(0);
                    databaseHandler.updateTimeTable(timeDataItems.get(position).getId(),
                            timeDataItems.get(position).getTime(), timeDataItems.get(position).getSun(),
                            timeDataItems.get(position).getMon(), timeDataItems.get(position).getTues(),
                            timeDataItems.get(position).getWed(), timeDataItems.get(position).getThur(),
                            timeDataItems.get(position).getFri(), timeDataItems.get(position).getSat(),
                            timeDataItems.get(position).getProfileTime(), timeDataItems.get(position).getColorTime(),
                            timeDataItems.get(position).getTimeStatusCheck());
                    // deleteAlarm reads the item's Id at this index, which is still valid because
                    // switching off does not remove the row from the list.
                    deleteAlarm(position);
                    holder.imgSwitchTime.setImageResource(R.drawable.ic_switch_off);
                }

            }
        });


        holder.parentLinearTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index reaches TimeFrameActivity through its static setter rather than an
                // intent extra, so it must be set before the activity starts.
                TimeFrameActivity.setPosition(position);
                // The cast requires the adapter's context to be a MainActivity, and the result
                // returns to it with request code 1000.
                Intent i = new Intent(context, TimeFrameActivity.class);
                ((MainActivity) context).startActivityForResult(i, 1000);


            }
        });

        holder.parentLinearTime.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Nothing changes unless the user confirms, because the cancel callback is empty.
                MultiDialogs.makeDialog(context, context.getString(R.string.delete_profile),
                        context.getString(R.string.are_u_really_want_to_delete),
                        2, new MultiDialogs.onDialogUtilsOkClick() {
                            @Override
                            public void onOKClick() {
                                // An active row is not deleted from the database here. Instead it
                                // sends DELETE_DATA and sets the "isCheckFromDeleteTimeList" flag.
                                // An inactive row is deleted from the database directly.
                                if (timeDataItems.get(position).getTimeStatusCheck() == 1) {
                                    // deleteAlarm reads the item's Id at this index, so it must
                                    // run before the item is removed from the list.
                                    deleteAlarm(position);
                                    notifyItemRemoved(position);
                                    preferences.edit().putBoolean("isCheckFromDeleteTimeList", true).commit();
                                    timeDataItems.remove(position);

                                } else {
                                    // The database row is deleted by Id before the item is
                                    // removed, for the same reason the active branch calls
                                    // deleteAlarm first.
                                    databaseHandler.deleteTimeTableRow(timeDataItems.get(position).getId());
                                    notifyItemRemoved(position);
                                    timeDataItems.remove(position);

                                }

                                // Rebinds all rows so each listener captures its new index;
                                // otherwise rows after the removed one would keep their old
                                // positions and act on the wrong item or past the end of the list.
                                notifyDataSetChanged();

                                // Only a deletion can bring the empty-state frame back, because
                                // with an empty list no row is bound to do it.
                                if (timeDataItems.size() == 0) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        }, new MultiDialogs.onDialogUtilsCancelClick() {
                            @Override
                            public void onCancelClick() {

                            }
                        });


                // Returning true consumes the long press, so the row's normal click handler does
                // not also fire.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return timeDataItems.size();
    }

    /**
     * Marks a conflict by setting timeClash to 1 when another row that is switched on has the same
     * time text and shares at least one day name with this row. For example, an active row at the
     * same time with "Mon#Wed#" and this row with "Wed#" share "Wed", so timeClash becomes 1. This
     * method only ever sets it to 1; only the notice dialog's button resets it to 0.
     */
    public void checkTimeClash(int position) {
        // Compares this row with every other row, rebuilding both rows' day strings through
        // getDayString instead of reading the bound views.
        for (int i = 0; i < timeDataItems.size(); i++) {
            if (i != position) {
                //same time profile at same time
                if (timeDataItems.get(i).getTimeStatusCheck() == 1 && (timeDataItems.get(i).getTime()).equals(timeDataItems.get(position).getTime())) {

                    // split drops the trailing empty token, so "Mon#Wed#" gives [Mon, Wed]; an
                    // empty day string gives a single empty token, so two rows with no days match
                    // each other.
                    String[] otherDays = getDayString(i).split("#");
                    String[] ownDays = getDayString(position).split("#");
                    for (int j = 0; j < otherDays.length; j++) {
                        for (int k = 0; k < ownDays.length; k++) {
                            if (otherDays[j].equals(ownDays[k])) {
                                Log.d("ContentValues", "checkTimeClash: inside loop "
                                );
                                timeClash = 1;
                                // This break leaves only the inner loop. The outer loops keep
                                // scanning, which cannot change the result because timeClash only
                                // moves to 1.
                                break;
                            }


                        }

                    }


                }
            }

        }
    }

    private void setTextDay(final TimeRecyclerAdapter.MyViewHolder holder, final int position, String dayString) {
        // Holders are reused for other rows, so the strip is cleared first; otherwise labels from
        // an earlier bind would stay beside the new ones.
        holder.linearTimeLine.removeAllViews();

        if (!dayString.equals("")) {
            // The same split rule as in checkTimeClash applies: the trailing "#" leaves no empty
            // label, so "Sun#Wed#" makes two labels.
            String[] days = dayString.split("#");

            for (int i = 0; i < days.length; i++) {
                String day = days[i];
                rowTextView = new TextView(context);
                View v = new View(context);
                // Sizes here are in pixels: a 44 by 44 label and a 2 pixel wide divider, each with
                // a 5 pixel left margin.
                LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(44, 44);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(2, 44);
                dividerParams.setMargins(5, 0, 0, 0);
                v.setLayoutParams(dividerParams);
                v.setBackgroundColor(context.getResources().getColor(R.color.colorgray));
                rowTextView.setLayoutParams(dayParams);
                rowTextView.setGravity(Gravity.CENTER);
                rowTextView.setTextSize(15);
                rowTextView.setTextColor(timeDataItems.get(position).getColorTime());
                // The margin is set on the params object the label already holds, and it still
                // takes effect because the view is laid out after this.
                dayParams.setMargins(5, 0, 0, 0);
                rowTextView.setTextAppearance(context, R.style.JatRegular);
                rowTextView.setText(day);
                // Each label is followed by a divider, including the last one, so n days add 2n
                // children.
                holder.linearTimeLine.addView(rowTextView);
                holder.linearTimeLine.addView(v);
            }
        } else {
            // With no days the strip holds one text view showing the none string, which the switch
            // handler reads as the strip's first child.
            rowTextView = new TextView(context);
            rowTextView.setText(context.getString(R.string.none));
            rowTextView.setTextSize(18);
            rowTextView.setTextColor(context.getResources().getColor(R.color.mainText));
            holder.linearTimeLine.addView(rowTextView);
        }


    }

    /**
     * Looks up the row's views once per inflated item, so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textTime;
        TextView textProfileName;
        ImageView imgProfileLock;
        ImageView imgSwitchTime;
        LinearLayout linearTimeLine;
        LinearLayout parentLinearTime;


        public MyViewHolder(View v) {

            super(v);
            textProfileName = v.findViewById(R.id.profile_time_text);
            imgProfileLock = v.findViewById(R.id.lock_image_time);
            textTime = v.findViewById(R.id.time_text);
            imgSwitchTime = v.findViewById(R.id.img_time_switch);
            linearTimeLine = v.findViewById(R.id.day_time_linear_view);
            parentLinearTime = v.findViewById(R.id.parent_time_linear_view);

        }
    }

    /**
     * Only sends the broadcast; it neither changes the database nor removes the item, and each
     * caller handles those itself.
     */
    private void deleteAlarm(int position) {
        Intent intent = new Intent(DELETE_DATA);
        intent.putExtra("Id", timeDataItems.get(position).getId());
        intent.putExtra("Position", position);
        context.sendBroadcast(intent);
    }

    /**
     * Must keep the same order and "#" separator as the string built in onBindViewHolder, because
     * checkTimeClash splits and compares these strings.
     */
    public String getDayString(int pos) {
        // Returns "" when no day flag is set; unlike the bind code, it writes nothing into the
        // shared dayString field.
        String str = "";
        if (timeDataItems.get(pos).getSun() != 0) {
            str = str
                    + context.getString(R.string.sunday) + "#";

        }

        if (timeDataItems.get(pos).getMon() != 0) {
            str = str
                    + context.getString(R.string.monday) + "#";

        }

        if (timeDataItems.get(pos).getTues() != 0) {
            str = str
                    + context.getString(R.string.tuesday) + "#";
        }

        if (timeDataItems.get(pos).getWed() != 0) {
            str = str
                    + context.getString(R.string.wednesday) + "#";
        }

        if (timeDataItems.get(pos).getThur() != 0) {
            str = str
                    + context.getString(R.string.thursday) + "#";

        }

        if (timeDataItems.get(pos).getFri() != 0) {
            str = str
                    + context.getString(R.string.friday) + "#";

        }

        if (timeDataItems.get(pos).getSat() != 0) {
            str = str
                    + context.getString(R.string.saturday) + "#";
        }

        return str;
    }



}
