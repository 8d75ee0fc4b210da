/*
 * Lists app usage from AllAppsLoader over a period picked in a spinner. Each spinner choice works
 * out a start time, restarts the activity-scoped loader with it in a bundle and empties the shared
 * list. onCreateLoader turns the bundle into a Calendar for the loader, and onLoadFinished appends
 * the result and refreshes AllAppUsageAdapter, which holds the same list.
 */
package com.brimetro.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brimetro.R;
import com.brimetro.adapter.AllAppUsageAdapter;
import com.brimetro.loader.AllAppsLoader;
import com.brimetro.models.CustomAppUsage;

import java.util.ArrayList;
import java.util.Calendar;

public class AllAppsFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<CustomAppUsage>> {

    RecyclerView recyclerView;
    View view;
    AllAppUsageAdapter allAppUsageAdapter;
    /**
     * The same list object the adapter binds: the spinner listener empties it and onLoadFinished
     * fills it.
     */
    ArrayList<CustomAppUsage> customAppUsageList;
    /**
     * This must differ from 1001 in BrimeTroAppsFragment, because both register with the
     * activity's LoaderManager.
     */
    private final int USAGE_LOADER_ID = 1002;
    String appsPackageName[] = {"com.whatsapp", "com.instagram.android", "com.snapchat.android", "com.facebook.orca",
            "com.facebook.katana", "com.twitter.android", "com.google.android.apps.plus", "com.google.android.youtube",
            "com.linkedin.android", "com.bsb.hike", "com.pinterest"};

    Spinner timeSpinner;
    /**
     * Spinner labels whose positions 0 and 1 match the cases in onItemSelected.
     */
    String[] timeDuration = {"24 Hours", "Week"};
    ArrayAdapter<String> timeDurationAdapter;

    private double miliSecondsPerDay = 1000 * 60 * 60 * 24;
    private double durationMiliSeconds = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_selected_apps, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.remaining_app_recyclerview);

        timeSpinner = (Spinner) view.findViewById(R.id.time_duration_spinner);

        Bundle bundle = new Bundle();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, -22);
        bundle.putLong("time", cal.getTimeInMillis());
        durationMiliSeconds = miliSecondsPerDay / 24 * 10;
        customAppUsageList = new ArrayList<CustomAppUsage>();
        allAppUsageAdapter = new AllAppUsageAdapter(customAppUsageList);


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(allAppUsageAdapter);

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Calendar cal = Calendar.getInstance();
                Bundle bundle = new Bundle();
                Log.i("Item", "Clicked");
                switch (i) {
                    case 0:
                        // The 24 Hours choice starts 22 hours back, so at 20:00 the start is 22:00
                        // the previous day.
                        cal.add(Calendar.HOUR_OF_DAY, -22);
                        durationMiliSeconds = miliSecondsPerDay / 24 * 10;
                        bundle.putLong("time", cal.getTimeInMillis());
                        // restartLoader drops any loader with this ID and makes a new one through
                        // onCreateLoader with this bundle, and forceLoad starts it.
                        getActivity().getSupportLoaderManager().restartLoader(USAGE_LOADER_ID, bundle, AllAppsFragment.this).forceLoad();
                        // Emptying is needed because onLoadFinished appends; without it a new
                        // period's rows would follow the old ones.
                        customAppUsageList.clear();
                        break;

                    case 1:
                        // The Week choice starts at the same time of day one week ago.
                        cal.add(Calendar.WEEK_OF_YEAR, -1);
                        durationMiliSeconds = (miliSecondsPerDay / 24) * 7 * 10;
                        bundle.putLong("time", cal.getTimeInMillis());
                        getActivity().getSupportLoaderManager().restartLoader(USAGE_LOADER_ID, bundle, AllAppsFragment.this).forceLoad();
                        customAppUsageList.clear();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Giving the spinner its adapter selects item 0, which the listener receives, so the first
        // load starts there with the 24 Hours settings.
        timeDurationAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_view, timeDuration);
        timeSpinner.setAdapter(timeDurationAdapter);

        return view;
    }

    @Override
    public Loader<ArrayList<CustomAppUsage>> onCreateLoader(int id, Bundle args) {
        Log.d("On", "CreateLoader");
        Calendar calendar = Calendar.getInstance();
        // The bundle holds the start in epoch milliseconds, and without the key the start is the
        // current time.
        calendar.setTimeInMillis(args.getLong("time", System.currentTimeMillis()));
        return new AllAppsLoader(getContext(), calendar);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<CustomAppUsage>> loader, ArrayList<CustomAppUsage> data) {
        Log.i("item", "Loaded");
        // Appends rather than replaces, so it depends on the listener having emptied the list
        // first.
        customAppUsageList.addAll(data);
        allAppUsageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<CustomAppUsage>> loader) {

    }
}
