/*
 * Lists saved Wi-Fi places from the database in a RecyclerView and lets the user add one by
 * picking a configured network name. onCreateView inflates the layout, finds the views, takes the
 * Wi-Fi service and loads all place rows into a RecyclerAdapterPlace. Tapping the add text, or a
 * placeFragmentCall from the host, runs placeListSet, which shows deduplicated, unquoted network
 * names, stores the chosen one as a new row, reloads the list and opens PlaceFrameActivity.
 * updateRecyclerAdapter refreshes one row from the database after an edit, relying on the handler,
 * list and adapter that onCreateView set up.
 */
package com.lornera.aploma.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.dialoglib.MultiDialogs;
import com.google.gson.Gson;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Fragments.placetableui.PlaceFrameActivity;
import com.lornera.aploma.Fragments.placetableui.PlaceItemData;
import com.lornera.aploma.Fragments.placetableui.RecyclerAdapterPlace;
import com.lornera.aploma.R;
import com.lornera.aploma.helper.FragmentPlaceInterface;
import com.lornera.aploma.utils.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PlaceFragment extends Fragment implements FragmentPlaceInterface {
    private View v;
    private SharedPreferences preferences;
    private RecyclerView recyclerPlace;
    private FrameLayout framePlace;
    private TextView addPlaceText;
    private WifiManager wifi;
    Gson gson = new Gson();
    private LinearLayoutManager linearLayoutManager;
    private List<PlaceItemData> placeItemList;
    private RecyclerAdapterPlace recyclerAdapterPlace;
    private DataBaseHandler dataBaseHandler;
    /**
     * Default colour for both colour columns of a new place, read from colorAccent in
     * onCreateView.
     */
    int color;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.place_fragment, container, false);
        wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        preferences = getContext().getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);
        // Runs after inflation because initId looks up its views inside v.
        initId();
        //for default color
        color = getActivity().getResources().getColor(R.color.colorAccent);
        dataBaseHandler = new DataBaseHandler(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerPlace.setLayoutManager(linearLayoutManager);
        placeItemList = new ArrayList<>();
        if (placeItemList.size() < 0) {
            framePlace.setVisibility(View.VISIBLE);
        }
        addPlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeListSet();
            }
        });
        if (placeItemList != null) {
            // Replaces the empty list with every stored place before the adapter is built, so the
            // first draw already shows saved rows.
            placeItemList = dataBaseHandler.getAllPlaceData();
            recyclerAdapterPlace = new RecyclerAdapterPlace(getContext(), placeItemList,framePlace);
            recyclerPlace.setAdapter(recyclerAdapterPlace);
        }
        return v;
    }

    /**
     * Caches the three views the fragment uses; v must already hold the inflated layout.
     */
    private void initId() {
        recyclerPlace = v.findViewById(R.id.recyclerForPlace);
        framePlace = v.findViewById(R.id.frame_place_show);
        addPlaceText = v.findViewById(R.id.place_text);
    }

    /**
     * Does nothing when the Wi-Fi service is null, and when Wi-Fi is off it offers to open the
     * system Wi-Fi settings instead of listing networks.
     */
    public void placeListSet() {
        List<String> checkList = new ArrayList<String>();
        if (wifi != null) {
            if (wifi.isWifiEnabled()) {
                // Saved network configurations, whose SSID values may be wrapped in double quotes
                // that the loop below strips.
                List<WifiConfiguration> configuredList = wifi.getConfiguredNetworks();
                //for names
                List<String> ssidList = new ArrayList<>();
                for (WifiConfiguration config : configuredList) {
                    ssidList.add(config.SSID);
                }
                // Passing the names through a HashSet drops duplicates, so a network saved twice
                // is listed once; the resulting order is the set's iteration order.
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.addAll(ssidList);
                ssidList.clear();
                ssidList.addAll(hashSet);
                for (int i = 0; i < ssidList.size(); i++) {
                    String ssid = ssidList.get(i);
                    String[] parts = new String[100];
                    // Splitting on the quote character and joining the pieces removes every quote;
                    // for example, "Home" with its quotes splits into an empty string and Home,
                    // which join to Home.
                    for (int j = 0; j < ssid.length(); j++) {
                        parts = ssid.split("\"");
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String s : parts) {
                        stringBuilder.append(s);
                    }
                    String str = stringBuilder.toString();
                    checkList.add(str);
                }
                ssidList.clear();
                ssidList = checkList;
                // The dialog hands back the chosen text as str, so the stored row uses the name
                // itself, not its position in this list.
                MultiDialogs.makeListDialog(getContext(),
                        getContext().getString(R.string.select_wifi_hotspot),
                        "", 2,
                        (ArrayList<String>) ssidList,
                        new MultiDialogs.onDialogUtilsListItemClick() {
                            @Override
                            public void onListItemClick(int position, String str) {

                                dataBaseHandler.addPlaceTable(str,getActivity().getString(R.string.unlock_all),getActivity().getString(R.string.unlock_all),getActivity().getString(R.string.Label),color,color,0);
                                // The list is reloaded and a new adapter is set right after the
                                // insert, so the new row exists in placeItemList before its last
                                // index is handed to the editor.
                                placeItemList = dataBaseHandler.getAllPlaceData();
                                recyclerAdapterPlace = new RecyclerAdapterPlace(getActivity(), placeItemList, framePlace);
                                recyclerPlace.setAdapter(recyclerAdapterPlace);
                                // The editor opens on the new row, the last one. The activity starts it so
                                // that the result reaches MainActivity's refresh.
                                PlaceFrameActivity.setPosition(placeItemList.size() - 1);
                                Intent i = new Intent(getActivity(), PlaceFrameActivity.class);
                                getActivity().startActivityForResult(i, 2000);
                            }
                        });
            } else {
                MultiDialogs.makeDialog(getContext(),
                        getContext().getString(R.string.notice),
                        getContext().getString(R.string.dialog_on_wifi),
                        2,
                        new MultiDialogs.onDialogUtilsOkClick() {
                            @Override
                            public void onOKClick() {
                                // Sends the user to the system Wi-Fi settings, where Wi-Fi can be
                                // turned on before the picker is tried again.
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        },
                        new MultiDialogs.onDialogUtilsCancelClick() {
                            @Override
                            public void onCancelClick() {

                            }
                        });
            }
        }
    }
    @Override
    public void placeFragmentCall() {
        placeListSet();

    }
    /**
     * Queries all rows again but replaces only the entry at position with a copy of that row's
     * fields, then redraws just that row; position must be valid in both the fresh query and
     * placeItemList.
     */
    public void updateRecyclerAdapter(int position) {
        List<PlaceItemData> newplaceDataItems = dataBaseHandler.getAllPlaceData();
        placeItemList.set(position, new PlaceItemData(newplaceDataItems.get(position).getId(), newplaceDataItems.get(position).getWifiName(), newplaceDataItems.get(position).getCheckStatus(), newplaceDataItems.get(position).getLabel(), newplaceDataItems.get(position).getNearConnection(), newplaceDataItems.get(position).getAwayConnection(), newplaceDataItems.get(position).getColorNear(), newplaceDataItems.get(position).getColorAway()));
        recyclerAdapterPlace.notifyItemChanged(position);
    }

}
