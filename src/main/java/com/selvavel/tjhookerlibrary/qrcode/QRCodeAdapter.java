/*
 * Supplies a fixed two-row list for a QR code menu. Row 0 shows the entry for displaying a code,
 * and every other position shows the entry for reading one. Rows are inflated once and recycled
 * through a ViewHolder stored in the view tag. Any exception during setup or binding is swallowed.
 */
package com.selvavel.tjhookerlibrary.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.R;

public class QRCodeAdapter extends BaseAdapter {

    /**
     * Caches the three child views of a row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
    	protected ImageView picture;
        protected TextView qrTitle;
        protected TextView qrText;
    }

    private LayoutInflater mInflater;
    private Resources res;

    public QRCodeAdapter(Context context) {
	try {
	    mInflater = LayoutInflater.from(context);
	    res = context.getResources();
	} catch (Exception e) {
	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View rowView = convertView;

    	try {

    		if (rowView == null) {
    			rowView = mInflater.inflate(R.layout.activity_qrcodereader_entry, null);
    			final ViewHolder viewHolder = new ViewHolder();
    			viewHolder.picture = (ImageView) rowView.findViewById(R.id.qrImage);
    			viewHolder.qrTitle = (TextView) rowView.findViewById(R.id.title);
    			viewHolder.qrText = (TextView) rowView.findViewById(R.id.text);
    			rowView.setTag(viewHolder);
    		}

    		// This read works for both new and recycled rows because every row this adapter
    		// inflates gets a ViewHolder tag first.
    		ViewHolder holder = (ViewHolder) rowView.getTag();

    		if(position==0)
    		{
    			holder.picture.setImageResource(R.drawable.qr_anzeigen);
				holder.qrTitle.setText(res.getString(R.string.QREntryTitleShow));
				holder.qrText.setText(res.getString(R.string.QREntryTextShow));
    		}else
    		{
    			holder.picture.setImageResource(R.drawable.qr_lesen);
    			holder.qrTitle.setText(res.getString(R.string.QREntryTitleRead));
				holder.qrText.setText(res.getString(R.string.QREntryTextRead));
    		}
    	} catch (Exception e) {
    	}

    	return rowView;
    }
    
    @Override
	public int getCount() {
    // getView only tells position 0 apart from the rest, so a larger count would repeat the read
    // entry.
    return 2;
}

@Override
public Object getItem(int position) {
    return position;
}

@Override
public long getItemId(int position) {
    return position;
}
 
}
