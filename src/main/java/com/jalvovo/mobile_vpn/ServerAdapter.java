/*
 * Turns a list of Server entries into rows that show the name, the load level, a country flag and
 * a selection mark. Each getView call inflates a row, reads the entry at that position from the
 * list given to the ArrayAdapter, and marks the row whose position equals
 * JalvoVoSingleton.INSTANCE.getCurrentServerIndex().
 */
package com.jalvovo.mobile_vpn;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Represents a list of servers.
 *
 */
public class ServerAdapter extends ArrayAdapter<Server> {
    private final Context context;
    /**
     * The same list that is passed to the superclass, so indexes in getView match the adapter's
     * positions.
     */
    private final ArrayList<Server> values;

    public ServerAdapter(Context context, ArrayList<Server> values) {
        super(context, R.layout.server_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.server_list_item, parent,
                false);

        TextView nameView = (TextView) rowView
                .findViewById(R.id.nameTextView);
        TextView loadView = (TextView) rowView
                .findViewById(R.id.loadTextView);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/clear-sans.light.ttf");
        nameView.setTypeface(tf);
        loadView.setTypeface(tf);


        ImageView flagView = (ImageView) rowView.findViewById(R.id.flagImageView);
        ImageView selectedView = (ImageView) rowView.findViewById(R.id.selectedImageView);

        Server theServer = values.get(position);
        nameView.setText(theServer.name);

        // The load level is formatted into the server_load string resource as an int.
        String loadString = String.format(context.getString(R.string.server_load), theServer.loadLevel);


        loadView.setText(loadString);

        // Flag drawable is looked up by country code with a "2" suffix.
        StringBuilder buf = new StringBuilder("@drawable/");
        buf.append(theServer.country);
        buf.append("2");

        // Lower-cased because drawable resource names are lower case; for example, country "DE"
        // becomes "@drawable/de2". getIdentifier returns 0 when no such drawable exists.
        String cleanString = buf.toString().toLowerCase();
        int id = context.getResources().getIdentifier(cleanString, null, context.getPackageName());

        flagView.setImageResource(id);

        // Selection is matched by list position, so the index held by the singleton must follow
        // this same list order.
        if (JalvoVoSingleton.INSTANCE.getCurrentServerIndex() == position) {
            selectedView.setImageResource(R.drawable.radiobutton1);
        } else {
            selectedView.setImageResource(R.drawable.radiobutton2);
        }

        return rowView;
    }
}
