/*
 * Shows the apps installed on the device in a RecyclerView and filters them by label from the
 * search menu item. Each onStart runs AppFragmentAsync, which reads the package list from JSON
 * cached in shared preferences, or on the first run gets it from GetIconLabel and caches it. The
 * task then removes this app's own entry and gives the result to a new adapter. The static
 * customList holds the full loaded list. The search listener filters customList and hands the
 * matches to the adapter, and it does nothing until the task has finished and the adapter exists.
 */
package com.lornera.aploma.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lornera.aploma.Adapters.RecyclerApplicationFragmentAdapter;
import com.lornera.aploma.DividerItemDecoration;
import com.lornera.aploma.GetIconLabel;
import com.lornera.aploma.ListItem;
import com.lornera.aploma.MainActivity;
import com.lornera.aploma.R;
import com.lornera.aploma.UriDeserializer;
import com.lornera.aploma.UriSerializer;
import com.lornera.aploma.helper.PermissionInterface;
import com.lornera.aploma.utils.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ApplicationFragment extends Fragment implements SearchView.OnQueryTextListener{




    public CardView cardViewForAppFragment ;
    private RecyclerView recyclerViewAppfragment;
    private RecyclerView.LayoutManager layoutManager;
    public RecyclerApplicationFragmentAdapter recyclerAppFragmentAdapter;
    /**
     * The full, unfiltered list set by the loading task. Each filter pass starts from it rather
     * than from the last result, so widening a query brings back items that a narrower query hid.
     */
    public static List<ListItem> customList;
    private GetIconLabel getIconLabel;
    private ProgressBar pBar;
    private TextView noResultText;
    public SearchView searchView;
    /**
     * Starts empty. If the cached JSON is an empty string, parsing is skipped and customList
     * becomes this empty list.
     */
    private List<ListItem> list_package = new ArrayList<>();
    private PermissionInterface permissionInterface;
    private SharedPreferences prefs;
    private Gson gson;
    private AppFragmentAsync appFragmentAsync;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.application_fragment, container, false);
        // The host activity must be MainActivity, or this cast throws ClassCastException.
        permissionInterface = (MainActivity) getActivity();
        // Without this call onCreateOptionsMenu is never called, and searchView stays null.
        setHasOptionsMenu(true);

        // The same preferences file holds the cached package list that the loading task reads and
        // writes.
        prefs = getActivity().getSharedPreferences(Constants.APP_SETTING, Context.MODE_PRIVATE);

        getIconLabel = new GetIconLabel(getContext());

         cardViewForAppFragment = v.findViewById(R.id.cardview_applicationfrgment);
        recyclerViewAppfragment = v.findViewById(R.id.recycler_for_application_fragment);

        recyclerViewAppfragment.addItemDecoration(new DividerItemDecoration(getActivity()));

        pBar = v.findViewById(R.id.progress_bar3);

        noResultText = v.findViewById(R.id.noResultsFoundView);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerViewAppfragment.setLayoutManager(layoutManager);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        // Kept in a field so onOptionsItemSelected can attach the filtering listener to it.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag = false;
        // Returns true when the search item is handled here. Any other item goes to super, and its
        // result is returned.
        switch (item.getItemId()) {
            case R.id.search:
                // The filtering listener is attached only here, so typing filters the list only
                // after the search item has been selected once. Selecting it again replaces the
                // listener.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Filtering already happens on every text change, so submitting only drops
                        // focus from the query field.
                        searchView.clearFocus();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Case-insensitive substring match on the label. For example, "MA" matches
                        // both "Maps" and "Gmail". An empty query matches every label, which
                        // restores the full list.
                        final List<ListItem> filteredModelList = new ArrayList<>();
                        if (recyclerAppFragmentAdapter != null) {
                            // the adapter highlights newText in the labels
                            recyclerAppFragmentAdapter.setSearchingString(newText);
                            for (int i = 0; i < customList.size(); i++) {
                                if (customList.get(i).getLabel().toLowerCase().contains(newText.toLowerCase())) {
                                    filteredModelList.add(customList.get(i));
                                }
                            }
                            // With zero matches the list is hidden and the no-results text is
                            // shown in its place.
                            if (filteredModelList.size() == 0) {
                                noResultText.setVisibility(View.VISIBLE);
                                recyclerViewAppfragment.setVisibility(View.GONE);
                            } else {
                                noResultText.setVisibility(View.GONE);
                                recyclerViewAppfragment.setVisibility(View.VISIBLE);
                            }
                            recyclerAppFragmentAdapter.setFilter(filteredModelList);
                        }
                        return true;
                    }
                });

                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * The fragment's own query listener methods. The search item works through the anonymous
     * listener above.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }


    /**
     * onPreExecute shows the progress bar on the UI thread, doInBackground builds the list off
     * that thread, and onPostExecute hides the bar and installs the adapter.
     */
    public class AppFragmentAsync extends AsyncTask<Void, Void, List<ListItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<ListItem> doInBackground(Void... voids) {

            // The editor is used only in the first-run branch, which writes the cache.
            SharedPreferences.Editor edit = prefs.edit();
            // Once the key exists, this task only reads it and never rebuilds it from the
            // installed packages.
            if (prefs.contains(Constants.PACKAGE_LIST)) {

                String json = prefs.getString(Constants.PACKAGE_LIST, null);
                if (!json.isEmpty()) {
                    // The anonymous TypeToken subclass keeps the generic type List<ListItem>, so
                    // Gson builds ListItem objects rather than maps.
                    Type type = new TypeToken<List<ListItem>>() {
                    }.getType();
                    // Uri values are read through UriDeserializer, which pairs with the
                    // UriSerializer used when the cache is written.
                    gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();

                    list_package = gson.fromJson(json, type);
                }
                customList = list_package;
                //if first time app open json parsing is done on asynctask.
            } else {
                GetIconLabel getIconLabel = new GetIconLabel(getActivity());
                customList = getIconLabel.getInstalledPackages();
                gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
                String json = gson.toJson(customList);
                // commit writes synchronously, which is acceptable here because this runs on the
                // background thread.
                edit.putString(Constants.PACKAGE_LIST, json);
                edit.commit();
            }

            // Removes only the first entry whose package is this app's own. The break also stops
            // the loop before the index shift that remove causes.
            for (int i = 0; i < customList.size(); i++) {
                if (customList.get(i).getPackage_advanced().equals("com.lornera.aploma")) {
                    customList.remove(i);
                    break;

                }
            }


            return customList;
        }

        @Override
        protected void onPostExecute(List<ListItem> listItems) {
            super.onPostExecute(listItems);
            pBar.setVisibility(View.GONE);
            // A new adapter is built on each run. The search filter only starts working once this
            // field is set.
            recyclerAppFragmentAdapter = new RecyclerApplicationFragmentAdapter(getActivity(), listItems);
            recyclerViewAppfragment.setAdapter(recyclerAppFragmentAdapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getContext()!=null){
            // A new task is created on every start, because an AsyncTask instance can be executed
            // only once.
            appFragmentAsync = new AppFragmentAsync();
        }
        appFragmentAsync.execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the loading task so its callback does not touch views after detach; onStart
        // makes a new one.
        if (appFragmentAsync != null) {
            appFragmentAsync.cancel(true);
        }
    }
}
