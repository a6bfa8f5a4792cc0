/*
 * Builds the rows of a navigation drawer list from a string array, one row per entry. getView
 * inflates a row layout only when no recycled row is supplied, and keeps that row's child views in
 * a holder stored as its tag. Each row then gets its string as text and a position-based look:
 * rows 0 and 1 are text-only at size 20, rows 2 to 5 get fixed icons, and the second icon is
 * hidden on rows 0 to 5.
 */
package com.selvavel.tjhookerlite.navigationdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.tjhookerlite.R;

public class NavigationDrawerAdapter extends ArrayAdapter<String> {
	
	private Activity _context;
	/**
	 * Indexed directly by position in getView; it is the same array passed to the superclass, so
	 * the list's item count matches its length.
	 */
	private String[] _values;
	
	public NavigationDrawerAdapter(Activity context, String[] values) {
		super(context, R.layout.navigation_item, values);
		
		_context = context;
		_values = values;
		
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // New rows are inflated and searched for their child views once; recycled rows already
        // carry their holder in the tag.
        if (rowView == null) {
        	rowView = _context.getLayoutInflater().inflate(R.layout.navigation_item, null);
        	ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById(R.id.navigation_text);
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.navigation_icon);
            viewHolder.icon2 = (ImageView) rowView.findViewById(R.id.navigation_icon2);
            rowView.setTag(viewHolder);
        }
 
        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        String s = _values[position];
        holder.text.setText(s);
        
        // Position picks the style, e.g. position 3 shows the help icon; positions above 5 match
        // no case and keep the recycled row's current icon state.
        switch(position) {
        case 0:
        	holder.icon.setVisibility(View.GONE);
        	holder.text.setTextSize(20);
        	holder.icon2.setVisibility(View.GONE);
            break;
            
        case 1:
        	holder.icon.setVisibility(View.GONE);
        	holder.text.setTextSize(20);
        	holder.icon2.setVisibility(View.GONE);
            break;
            
        case 2:
        	holder.icon.setImageResource(R.drawable.ic_menu_settings);
        	holder.icon2.setVisibility(View.GONE);
            break;
            
        case 3:
        	holder.icon.setImageResource(R.drawable.ic_menu_help_grey);
        	holder.icon2.setVisibility(View.GONE);
            break;
            
        case 4:
        	holder.icon.setImageResource(R.drawable.ic_menu_info);
        	holder.icon2.setVisibility(View.GONE);
            break;
            
        case 5:
        	holder.icon.setImageResource(R.drawable.ic_menu_feedback);
        	holder.icon2.setVisibility(View.GONE);
            break;
        }
 
        return rowView;
    }
	
	/**
	 * Caches a row's text and two icon views so later calls skip findViewById.
	 */
	static class ViewHolder {
        protected TextView text;
        protected ImageView icon;
        protected ImageView icon2;
    }
}
