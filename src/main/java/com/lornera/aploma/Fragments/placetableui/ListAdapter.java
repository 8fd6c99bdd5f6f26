/*
 * Turns a list of profiles into list-view rows, each with a label and an icon tinted with the
 * profile's dark color. Rows are recycled through a ViewHolder kept as the row's tag. The first
 * two positions show fixed strings instead of a profile name.
 */
package com.lornera.aploma.Fragments.placetableui;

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
    Context context;
    List<ProfileListName> listDialog;
    List<PlaceItemData> placeItems;

    public class ViewHolder {

        public TextView textListDialog;
        public ImageView imgList;
        public LinearLayout linearListItem;
    }

    private LayoutInflater inflater = null;

    public ListAdapter(Context context, List<ProfileListName> list, List<PlaceItemData> placeItemData) {
        this.context = context;
        listDialog = list;
        placeItems = placeItemData;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count is the profile list's size, and positions 0 and 1 still need entries there
        // because their color is read from them.
        return listDialog.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the profile at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View vi = view;
        ViewHolder holder;
        // A row is inflated and its child views cached only when there is no view to recycle; a
        // recycled row takes the cached holder from its tag.
        if (vi == null) {
            vi = inflater.inflate(R.layout.dialog_list_item, null);
            holder = new ViewHolder();
            holder.textListDialog = vi.findViewById(R.id.textList);
            holder.imgList = vi.findViewById(R.id.imgList);
            holder.linearListItem = vi.findViewById(R.id.linearListItem);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();

        }

        // Position 0 shows the unlock-all string and position 1 the all-lock string, whatever name
        // is stored; later positions show the profile's own name.
        if (i == 0) {
            holder.textListDialog.setText(context.getString(R.string.unlock_all));

        } else if (i == 1) {
            holder.textListDialog.setText(R.string.all_lock);
        } else if (listDialog.get(i).getProfileName().equals(context.getString(R.string.create_new))) {
            holder.textListDialog.setText(listDialog.get(i).getProfileName());
        } else {
            holder.textListDialog.setText(listDialog.get(i).getProfileName());

        }


        // The color applies to every row, fixed ones included, as both the text color and the icon
        // tint.
        holder.textListDialog.setTextColor(listDialog.get(i).getColorDark());
        holder.imgList.setColorFilter(listDialog.get(i).getColorDark());

        return vi;
    }
}
