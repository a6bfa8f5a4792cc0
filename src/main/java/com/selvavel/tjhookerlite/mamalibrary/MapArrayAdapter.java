/*
 * Feeds a list of map file names to a list view, one row per name, with a display name and a date
 * both derived from the file name through MapUtils. A row whose display name equals the
 * "Shortname" preference is drawn in red, and every other row in black. Only the two-argument
 * constructor loads values and the preference; the one-argument form leaves the list empty.
 */
package com.selvavel.tjhookerlite.mamalibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavel.mamalibrary.MapUtils;
import com.selvavel.tjhookerlite.R;

import java.util.ArrayList;

public class MapArrayAdapter extends BaseAdapter {

	/**
	 * Starts empty, so an adapter made with the one-argument constructor reports a count of 0.
	 */
	private ArrayList<String> values = new ArrayList<String>();
	private MapUtils ut = new MapUtils();
	private LayoutInflater inflater;
	/**
	 * Holds the stored "Shortname" preference that each row's display name is compared against.
	 */
	private String _name = "";
	private Context _context;
	private SharedPreferences settings;

	public MapArrayAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_context = context;
	};

	public MapArrayAdapter(Context context, ArrayList<String> values) {
		inflater = LayoutInflater.from(context);
		this.values = values;
		_context = context;

		settings = PreferenceManager.getDefaultSharedPreferences(_context);
		_name = settings.getString("Shortname", "");
	}

	/**
	 * Caches a row's two text views in its tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		protected TextView textView;
		protected TextView textViewdate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// use a viewHolder to store resourceIds for one view
		ViewHolder viewHolder = null;

		// A null convertView means there is no row to recycle, so a new one is inflated; passing
		// false lets the ListView attach it itself.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mamalib_listviewrow, parent, false);
			// get the textView

			viewHolder.textView = (TextView) convertView.findViewById(R.id.rowTextView);
			viewHolder.textViewdate = (TextView) convertView.findViewById(R.id.rowTextViewDate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset to black on every call, because a recycled row may still be red from the earlier
		// item it showed.
		viewHolder.textView.setTextColor(_context.getResources().getColor(R.color.black));
		viewHolder.textViewdate.setTextColor(_context.getResources().getColor(R.color.black));

		// Uses the same name lookup that the list activity puts in its "Shortname" result, so
		// highlighting matches the chosen map.
		String shortname = ut.getMapName(values.get(position), _context);

		if (shortname.equals(_name)) {
			viewHolder.textView.setTextColor(_context.getResources().getColor(R.color.text_red));
			viewHolder.textViewdate.setTextColor(_context.getResources().getColor(R.color.text_red));
		}
		viewHolder.textView.setText(shortname);
		viewHolder.textViewdate.setText(ut.getMapDate(values.get(position)));
		return convertView;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public String getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever values changes.
		return position;
	}
}
