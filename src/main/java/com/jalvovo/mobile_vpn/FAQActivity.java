/*
 * Shows the FAQ as an expandable list fed by FAQAdapter and keeps at most one question open:
 * expanding a group collapses the previous one recorded in prev, and the expand, collapse and
 * child-click listeners keep prev in step with what is open. Each expansion is sent to the
 * analytics tracker as an faq_select event labelled with the group index, while resume and
 * closeTapped send a screen view and an faq_close event.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FAQActivity extends Activity {
	private ExpandableListView mExpListView;
	/**
	 * Index of the open group, or -1 when none is open.
	 */
	private int prev = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		
		// get the listview
		mExpListView = (ExpandableListView) findViewById(android.R.id.list);

		// Collapsing prev here fires onGroupCollapse, which resets prev to -1 before the
		// assignment below records the newly opened group; for example, with group 1 open,
		// expanding group 3 collapses 1 and leaves prev at 3.
		mExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	        @Override
	        public void onGroupExpand(int groupPosition) {
	        	// collapse previous branch
	        	if (prev != -1) mExpListView.collapseGroup(prev);
	        	// log select of the item
            	Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
	            // Build and send an Event.
	            t.send(new HitBuilders.EventBuilder()
	                .setCategory("user_action")
	                .setAction("faq_select")
	                .setLabel(String.valueOf(groupPosition))
	                .build());  
	            prev = groupPosition;
	        }
	    });
		
		mExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
	        @Override
	        public void onGroupCollapse(int groupPosition) {
	        	// forget the open branch when it is the one being collapsed
	        	if (groupPosition == prev) prev = -1;
	        }
	    });
		
		// Tapping an answer closes its own group; returning true marks the click as handled.
		mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
	        @Override
	        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
	        	mExpListView.collapseGroup(groupPosition);
	        	prev = -1;
	        	return true;
	        }
	    });
		
		FAQAdapter faqAdapter = new FAQAdapter(this);
		// setting list adapter
		mExpListView.setAdapter(faqAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Get tracker.
	    Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
	    // Set screen name.
	    t.setScreenName("FAQ");
	    // Send a screen view.
	    t.send(new HitBuilders.AppViewBuilder().build());	
	}   
	
	public void closeTapped(View v) {
    	Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
        .setCategory("user_action")
        .setAction("faq_close")
        .build());   	
		this.finish();
	}
}
