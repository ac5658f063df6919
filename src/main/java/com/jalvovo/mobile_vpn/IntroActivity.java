/*
 * Runs a four-page introduction in a swipeable pager whose pages are PlaceholderFragment instances
 * numbered 1 to 4. Pages 2 and 3 hold images that start at zero scale. The page-change listener
 * starts a page's animation when it is selected and resets the neighbouring animated page, so each
 * animation plays again on every visit. A swipe-out from the pager or a call to closeTapped
 * finishes the activity, and every resume sends an Intro screen view to the analytics tracker.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class IntroActivity extends Activity
{

    /**
     * Holds the one list of fragments that both the pager and onPageSelected use, so animation
     * calls reach the pages actually shown.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;
    

	MyViewPager mViewPager;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
		mViewPager = (MyViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				Log.d("onPageSelected", String.valueOf(position));
				if (position == 0) {
					PlaceholderFragment f1 = (PlaceholderFragment) mSectionsPagerAdapter.getItem(1);
					f1.resetAnimation();
				} else if (position == 1) {
					PlaceholderFragment f1 = (PlaceholderFragment) mSectionsPagerAdapter.getItem(1);
					PlaceholderFragment f2 = (PlaceholderFragment) mSectionsPagerAdapter.getItem(2);
					f1.startAnimation();
					f2.resetAnimation();
				} else if (position == 2) {
					PlaceholderFragment f1 = (PlaceholderFragment) mSectionsPagerAdapter.getItem(1);
					PlaceholderFragment f2 = (PlaceholderFragment) mSectionsPagerAdapter.getItem(2);
					f1.resetAnimation();
					f2.startAnimation();		
				} else if (position == 3) {
					PlaceholderFragment f2 = (PlaceholderFragment) mSectionsPagerAdapter.getItem(2);
					f2.resetAnimation();	
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		// A swipe-out reported by the pager closes the screen through the same path as the close
		// control.
		mViewPager.setOnSwipeOutListener(new MyViewPager.OnSwipeOutListener() {
			@Override
			public void onSwipeOutAtEnd() {
				closeTapped(null);
			}
		});			
	}
		
	@Override
	public void onResume() {
		super.onResume();
		
		// Get tracker.
	    Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
	    // Set screen name.
	    t.setScreenName("Intro");
	    // Send a screen view.
	    t.send(new HitBuilders.AppViewBuilder().build());	
	}   
	
    public void closeTapped(View v)
    {
    	// Cleared first so no further swipe-out callback reaches this method while the activity
    	// finishes.
    	mViewPager.setOnSwipeOutListener(null);
    	this.finish();
    }   

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<PlaceholderFragment> mFragments;
		
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			
			mFragments = new ArrayList<IntroActivity.PlaceholderFragment>();
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			if (mFragments.size() == 0) 
			{
				mFragments.add(PlaceholderFragment.newInstance(1));
				mFragments.add(PlaceholderFragment.newInstance(2));
				mFragments.add(PlaceholderFragment.newInstance(3));
				mFragments.add(PlaceholderFragment.newInstance(4));
			}

			return mFragments.get(position);
		}

		/**
		 * A recreated pager takes its pages back from the fragment manager without getItem; the list
		 * then holds those, so the animation calls reach the pages shown.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Called to fill the list, so the set below never runs against an empty list.
			getItem(position);
			PlaceholderFragment fragment = (PlaceholderFragment) super.instantiateItem(container, position);
			mFragments.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// Show 4 total pages.
			return 4;
		}

	}

	/**
	 * A placeholder fragment 
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Section number 1 to 4 taken from the arguments; it picks the layout and which animation
		 * runs.
		 */
		private int mNumber;
		/**
		 * Bubble height cached by the first startAnimation on page 2; it stays zero until then,
		 * including for any reset that comes first.
		 */
		private int animationViewHeight;
		/**
		 * Null until onCreateView runs for page 2 or 3 and always null on pages 1 and 4, hence the
		 * null checks in the animation methods.
		 */
		private ImageView animationView;
		private ImageView animationView2;
		
		public MyScrollView mScrollView;

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (getArguments() != null) {
				mNumber = getArguments().getInt(ARG_SECTION_NUMBER);
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
    		if (isVisible()) {
    		}
		}
		
		@Override
		public void onPause() {
	       super.onPause();
	    }
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView;
			
			// Any number other than 1 to 3 uses the fourth layout, since default shares the case 4
			// body.
			switch (mNumber)
			{
				case 1: rootView = inflater.inflate(R.layout.fragment_intro1, container, false); break;
				case 2: rootView = inflater.inflate(R.layout.fragment_intro2, container, false); 
					animationView = (ImageView) rootView.findViewById(R.id.imageViewBubble);
					animationView.setScaleY(0f);
					animationView.setScaleX(0f);
					
					animationView2 = (ImageView) rootView.findViewById(R.id.imageViewShield);
					animationView2.setScaleX(0f);
					animationView2.setScaleY(0f);
					Log.d("animation", "view setup");
					break;
				case 3: rootView = inflater.inflate(R.layout.fragment_intro3, container, false); 
					animationView = (ImageView) rootView.findViewById(R.id.imageViewCircle);
					animationView.setScaleY(0f);
					animationView.setScaleX(0f);
					
					animationView2 = (ImageView) rootView.findViewById(R.id.imageViewLock);
					// Only the horizontal scale is zeroed for the lock, and startAnimation grows
					// only scaleX, so it widens out from a vertical line.
					animationView2.setScaleX(0f);
					break;
				default:
				case 4: rootView = inflater.inflate(R.layout.fragment_intro4, container, false); break;
			}
			
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/clear-sans.light.ttf");

			// Every page's layout must contain introTitleTextView and introTextView, as both are
			// used without a null check.
			TextView title = (TextView) rootView.findViewById(R.id.introTitleTextView);
			title.setTypeface(tf);
			
			TextView text = (TextView) rootView.findViewById(R.id.introTextView);
			text.setTypeface(tf);
						
			return rootView;
		}
		
		public void startAnimation()
		{			
			long duration = 500;
			
			if (mNumber == 2) {
				if (animationView != null) {
					Log.d("animation", "startAnimation "+mNumber);
					// The height is read only once, because getHeight is 0 before layout and the
					// cached value is reused afterwards; for example, a height of 180 moves the
					// bubble up by 100 pixels.
					if (animationViewHeight == 0) animationViewHeight = animationView.getHeight();
					animationView.setScaleY(0f);
					animationView.setScaleX(0f);
					animationView.animate()
						.translationY(-animationViewHeight/1.8f)
						.scaleX(1f)
						.scaleY(1f)
						.setDuration(duration)
						.start();
				}
				
				if (animationView2 != null) {
					animationView2.setScaleY(0f);
					animationView2.setScaleX(0f);
					// The shield starts once the bubble's 500 ms have passed, so the pair takes
					// 1000 ms in all.
					animationView2.animate().scaleX(1f)
						.scaleY(1f)
						.setDuration(duration).setStartDelay(duration)
						.start();
				}
			}
			else 
			if (mNumber == 3) {
				if (animationView != null) {
					Log.d("animation", "startAnimation "+mNumber);
					animationView.setScaleY(0f);
					animationView.setScaleX(0f);
					animationView.animate()
						.scaleX(1f)
						.scaleY(1f)
						.setDuration(duration)
						.start();
				}
				
				if (animationView2 != null) {
					animationView2.setScaleX(0f);
					// The lock widens only after the circle has finished growing.
					animationView2.animate().scaleX(1f).setDuration(duration).setStartDelay(duration).start();
				}	
			}
		}
		
		/**
		 * Puts the images back at zero scale so the next startAnimation plays from the beginning.
		 */
		public void resetAnimation()
		{
			Log.d("animation", "resetAnimation "+mNumber);
			if (mNumber == 2) {
				if (animationView != null) {
					animationView.setScaleY(0f);
					animationView.setScaleX(0f);
					// Places the bubble at 1.2 times the cached height, for example y = 120 for a
					// height of 100, or 0 before any startAnimation has run.
					animationView.setY(animationViewHeight*1.2f);
				}
				
				if (animationView2 != null) {
					animationView2.setScaleY(0f);
					animationView2.setScaleX(0f);
				}				
			}
			else 
			if (mNumber == 3)
			{
				if (animationView != null) {
					animationView.setScaleY(0f);
					animationView.setScaleX(0f);
				}
				
				if (animationView2 != null) {
					animationView2.setScaleX(0f);
				}	
			}			
		}
			
	}
}
