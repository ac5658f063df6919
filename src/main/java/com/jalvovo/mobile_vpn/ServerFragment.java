/*
 * Lists the servers from JalvoVoSingleton in a ListView under a title set in a font from the app's
 * assets, and reports a "Servers" screen view to the app's analytics tracker on each resume. The
 * host activity must implement OnFragmentInteractionListener: it hears onServers when the fragment
 * attaches and again on each resume, so a first showing calls it twice, and it hears the tapped
 * server's id. The listener is dropped on detach, and the callbacks check for null so none reach a
 * detached host.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * The server list; a tap hands the chosen server's id to the host activity.
 */
public class ServerFragment extends Fragment implements AdapterView.OnItemClickListener {

    private OnFragmentInteractionListener mListener;
    /**
     * Kept so that a tap's position indexes the same list object the adapter shows, even after the
     * singleton swaps in a newer list.
     */
    private ArrayList<Server> mServers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server, container, false);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/clear-sans.light.ttf");
        TextView titleView = (TextView) view.findViewById(R.id.serversTitleTextView);
        titleView.setTypeface(tf);

        // The same list whose positions getCurrentServerIndex counts, as ServerAdapter expects.
        mServers = JalvoVoSingleton.INSTANCE.getServers();
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(new ServerAdapter(getActivity(), mServers));
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
            mListener.onServers();
        } catch (ClassCastException e) {
            // A host of the wrong type fails at attach time, with a message naming it, rather than
            // later on a tap.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(
                JHMApp.TrackerName.APP_TRACKER);
        t.setScreenName("Servers");
        t.send(new HitBuilders.AppViewBuilder().build());
        if (mListener != null) {
            mListener.onServers();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onFragmentInteraction(mServers.get(position).serverID);
        }
    }
}
