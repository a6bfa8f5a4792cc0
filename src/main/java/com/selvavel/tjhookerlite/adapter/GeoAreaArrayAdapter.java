/*
 * Shows a list of Geocache objects as rows built from the geocaches43_entry layout, reusing rows
 * through a ViewHolder kept in the row's tag. For each row, getView writes the cache's name,
 * owner, code, type text and creation date, and loads a type icon from the cache type number.
 * Inactive caches get their name struck through. Any exception while binding is logged, and the
 * row is returned as far as it was filled.
 */
package com.selvavel.tjhookerlite.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.devcom_networkslibrary.general.DateConverter;
import com.selvavel.tjhookerlibrary.types.CacheType;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;

import java.util.ArrayList;

public class GeoAreaArrayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Geocache> list;
    private Resources res;
    /**
     * Paint flags of the name TextView as inflated, before any strike-through; they are written
     * back for active caches so a recycled row loses an earlier strike.
     */
    private int standardPaintFlag;

    /**
     * The list is held by reference; res is kept for loading type icons in getView.
     */
    public GeoAreaArrayAdapter(Context context, ArrayList<Geocache> arrPublicData) {
        try {
            mInflater = LayoutInflater.from(context);
            list = arrPublicData;

            res = context.getResources();

        } catch (Exception ex) {
        }

    }

    static class ViewHolder {
        protected TextView owner, gccode, gcname, typeid, created;
        protected ImageView picture;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                view = mInflater.inflate(R.layout.geocaches43_entry, null);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.picture = (ImageView) view.findViewById(R.id.geo43_cachetyp);
                viewHolder.gcname = (TextView) view.findViewById(R.id.geo43_name_entry);
                viewHolder.gccode = (TextView) view.findViewById(R.id.geo43_gccode_entry);
                viewHolder.owner = (TextView) view.findViewById(R.id.geo43_owner_entry);
                viewHolder.typeid = (TextView) view.findViewById(R.id.geo43_typeid_entry);
                viewHolder.created = (TextView) view.findViewById(R.id.geo43_created_entry);

                // Read right after inflation, so the value never includes the strike-through flag
                // added below.
                standardPaintFlag = viewHolder.gcname.getPaintFlags();

                view.setTag(viewHolder);
            }

            final ViewHolder holder = (ViewHolder) view.getTag();
            holder.gcname.setText(list.get(position).GetCacheName());

            // The comparison ignores case, so "false" or "False" strike the name and any other
            // value restores it. A null value throws, and the catch below logs it, leaving the
            // rest of the row unset.
            if (list.get(position).GetIsActive().toUpperCase().equals("FALSE")) {
                // OR adds the strike flag and keeps the flags already set.
                holder.gcname.setPaintFlags(holder.gcname.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.gcname.setPaintFlags(standardPaintFlag);
            }

            holder.owner.setText(list.get(position).GetOwnerName());
            holder.gccode.setText(list.get(position).GetGCCode());
            holder.typeid.setText(list.get(position).GetCacheType());

            DateConverter dateConverter = new DateConverter();
            holder.created.setText(dateConverter.LongToDate(list.get(position).GetCacheCreated()));

            // The type text is parsed as an int, for example "2" becomes 2, and
            // CacheType.getCacheType maps it to a drawable id. Non-numeric text throws
            // NumberFormatException, which is caught below, so the icon is left unchanged.
            holder.picture.setImageDrawable(res.getDrawable(CacheType.getCacheType(Integer.parseInt(list.get(position).GetCacheType()))));

        } catch (Exception ex) {
            // If inflation itself failed, view is still null here and null is returned.
            Log.e(Properties.getProgramname(), "GeocacheArrayAdapter->onCreateView: " + ex.getLocalizedMessage());
        }
        return view;

    }
}
