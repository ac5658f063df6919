/*
 * Supplies FAQActivity's expandable list: each question from the faq_titles string array is a
 * group with exactly one child, the answer at the same index in faq_texts. Group views use the
 * light font loaded once in the constructor, and child views show plain text, with link handling
 * turned on only for the third answer. Views are reused through convertView, so every per-row
 * setting is applied again on each bind.
 */
package com.jalvovo.mobile_vpn;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class FAQAdapter extends BaseExpandableListAdapter {

	/**
	 * Replaced in the constructor by the resource arrays, so what the list shows comes from
	 * faq_titles and faq_texts.
	 */
	private List<String> questions = Arrays.asList(new String[] {
			"Why JalvoVo is a free service?",
			"Does JalvoVo app have a web site?",
			"How does JalvoVo VPN work?",
			"What does the choosing of the flag mean?",
			"What should I do if the app does not work?"
	});

	private List<String> answers = Arrays.asList(new String[] {
		"We provide you a VPN service with three servers to choose from for free. It is so and will be so.",
		"Well, we would not hide it.  And here it is privatenet.example",
	    "With JalvoVo app you are connected to virtual private network, or VPN for short. This network " +
	        "provides you different identity (IP address) and encrypts all your traffic. So no one would know " +
	        "your actual location, uploaded/downloaded data, visited websites and so on. Plain and efficient!",
		"There are different servers (computers that manages network resources) to connect, located in " +
		    "different countries. Chose nearest and less loaded one to improve your connection speed.",
		"Reach our support team and take a brake for short walk or coffee."
	});

    private final Typeface tf;
    private Context mContext;

    /**
     * Loads the typeface once so all rows share it; the two resource arrays need matching lengths,
     * as getChild indexes answers by group position.
     */
    public FAQAdapter(Context context) {
    	mContext = context;
    	tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/clear-sans.light.ttf");
        questions = Arrays.asList(mContext.getResources().getStringArray(R.array.faq_titles));
    	answers = Arrays.asList(mContext.getResources().getStringArray(R.array.faq_texts));
    }

    @Override
    public int getGroupCount() {
        return this.questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question has exactly one answer, so childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This will return the child
        return this.answers.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is the group times ten; for example, group 3, child 0
        // gives 30.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // A recycled view already holds the inflated layout, so only a null convertView needs
        // inflating.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.faq_group, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.faq_title);
        lblListHeader.setTypeface(tf);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.faq_item, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.faq_text);
        txtListChild.setText(childText);

        // only the third answer gets clickable links
        if (groupPosition == 2) {
        	txtListChild.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
        	// Reset for the other answers because a recycled row may still carry the link handling
        	// set for the third answer.
        	txtListChild.setMovementMethod(null);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True so that FAQActivity's child click listener receives taps on answers.
        return true;
    }
}
