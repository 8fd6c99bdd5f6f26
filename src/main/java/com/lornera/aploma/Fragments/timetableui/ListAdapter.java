/*
 * Feeds a dialog list with one row per ProfileListName in listDialog, each row showing a label and
 * an icon tinted with that entry's dark color. Rows 0 and 1 show fixed string resources instead of
 * a profile name, while later rows show the entry's profile name, but every row takes its color
 * from the entry at the same index. Row views are inflated once and reused through a ViewHolder
 * stored as the view's tag.
 */
package com.lornera.aploma.Fragments.timetableui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.aploma.ProfileListName;
import com.lornera.aploma.R;

import java.util.List;

public class ListAdapter extends BaseAdapter {

    private List<ProfileListName> listDialog;
    private List<TimeDataItem> timeItems;

    private LayoutInflater inflater = null;
    private Context context;


    public ListAdapter(Context context, List<ProfileListName> listDialog, List<TimeDataItem> timeItems) {

        this.context = context;
        this.listDialog = listDialog;

        this.timeItems = timeItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public class ViewHolder {
        public TextView textListDialog;
        public ImageView imgList;
        public LinearLayout linearListItem;
    }

    @Override
    public int getCount() {
        // The row count follows listDialog alone, so the fixed rows at positions 0 and 1 are drawn
        // only when listDialog has entries at those indices.
        return listDialog.size();
    }

    @Override
    public Object getItem(int i) {
        // This returns the position itself, not the ProfileListName, so callers that need the
        // entry must index listDialog themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;
        // A new row is inflated only when there is no recycled view, and its child lookups are
        // cached in the tag so later calls skip findViewById.
        if (v == null) {
            v = inflater.inflate(R.layout.dialog_list_item, null);
            ViewHolder hold = new ViewHolder();

            hold.textListDialog = v.findViewById(R.id.textList);
            hold.imgList = v.findViewById(R.id.imgList);
            hold.linearListItem = v.findViewById(R.id.linearListItem);
            v.setTag(hold);
        }
        ViewHolder hold = (ViewHolder) v.getTag();

        if (i == 0) {
            hold.textListDialog.setText(context.getString(R.string.unlock_all));
        } else if (i == 1) {
            hold.textListDialog.setText(R.string.all_lock);
        } else {

            if(listDialog.get(i).getProfileName().equals(context.getString(R.string.create_new))){
                hold.textListDialog.setText(listDialog.get(i).getProfileName());
            }else{
                hold.textListDialog.setText(  listDialog.get(i).getProfileName() );
            }

        }

        // The color is applied for every position, including 0 and 1, so a recycled row never
        // keeps the color of the position it showed before.
        hold.textListDialog.setTextColor( listDialog.get(i).getColorDark());
        hold.imgList.setColorFilter(listDialog.get(i).getColorDark());

        return v;
    }
}
