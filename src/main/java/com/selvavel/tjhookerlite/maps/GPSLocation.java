/*
 * Reads the device's last known position on demand and keeps it for the latitude, longitude and
 * canGetLocation getters. The constructor reads once, and each later getLocation() call replaces
 * the stored position, so the getters reflect the latest call. No location updates are requested,
 * so the position is only as fresh as the one the system last cached.
 */
package com.selvavel.tjhookerlite.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.selvavel.tjhookerlite.R;

/**
 * Der aktuelle Standort aus dem LocationManager (GPS oder Netzwerk)
 */
public class GPSLocation
{
	private Context mContext;
	private Location location;
	private boolean canGetLocation = false;

	public GPSLocation(Context context)
	{
		this.mContext = context;
		getLocation();
	}

	/** Letzte bekannte Position von GPS, sonst vom Netzwerk; null ohne Standort */
	public Location getLocation()
	{
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// The field is cleared first, so a failed or disabled lookup leaves no old position
		// behind.
		location = null;
		try
		{
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		catch (SecurityException e)
		{
			// A missing location permission counts as having no position instead of ending in a
			// crash.
			location = null;
		}
		canGetLocation = location != null;
		return location;
	}

	public boolean canGetLocation()
	{
		return canGetLocation;
	}

	public double getLatitude()
	{
		// Returns 0 when there is no position; canGetLocation tells that case apart from a real 0
		// coordinate.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude()
	{
		return location != null ? location.getLongitude() : 0;
	}

	/** Fragt, ob die Standort-Einstellungen geöffnet werden sollen */
	public void showSettingsAlert()
	{
		new AlertDialog.Builder(mContext)
			.setTitle(mContext.getString(R.string.gps_settings_title))
			.setMessage(mContext.getString(R.string.gps_settings_text))
			.setPositiveButton(mContext.getString(R.string.gps_settings_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			})
			.setNegativeButton(mContext.getString(R.string.dlg_sosbutton2), null)
			.show();
	}
}
