/*
 * Shows the Parcelable cache list from the intent as Google Map markers around the passed
 * coordinates and opens a SelectCacheDialog for a tapped marker. The "comingfrom" extra decides
 * what the close and list buttons do. From MainArea, the list button opens GeoAreaListActivity
 * with the same data, and a RESULT_OK from that screen closes this map too. MapView gets each
 * lifecycle call forwarded.
 */
package com.selvavel.tjhookerlite.maps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.tjhookerlite.GeoAreaListActivity;
import com.selvavel.tjhookerlite.R;

import java.util.ArrayList;

/**
 * Die Caches aus "listen" als Markierungen auf der Google Karte um "latitude"/"longitude"
 */
public class KarteAnzeigenActivity extends ActionBarActivity implements OnMapReadyCallback
{
	private MapView mapView;
	private ArrayList<Geocache> geocacheList;
	private String comingfrom;
	private double mlatitude;
	private double mlongitude;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.karteanzeigen);
		Bundle b = getIntent().getExtras();
		// The intent must carry these extras; a missing Bundle or list fails here or in
		// onMapReady, and a missing coordinate reads as 0.0.
		geocacheList = b.getParcelableArrayList("listen");
		comingfrom = b.getString("comingfrom");
		mlatitude = b.getDouble("latitude");
		mlongitude = b.getDouble("longitude");

		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive onCreate before getMapAsync is called.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);

		findViewById(R.id.closebutton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a caller marked ListArea gets RESULT_OK with ResultString "Finish"; any
				// other caller sees RESULT_CANCELED.
				if ("ListArea".equals(comingfrom))
					setResult(RESULT_OK, new Intent().putExtra("ResultString", "Finish"));
				finish();
			}
		});
		findViewById(R.id.listbutton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if ("MainArea".equals(comingfrom))
				{
					Intent i = new Intent(KarteAnzeigenActivity.this, GeoAreaListActivity.class);
					i.putExtra("map", getResources().getStringArray(R.array.maps)[1]);
					i.putExtra("comingfrom", "MapArea");
					i.putExtra("longitude", mlongitude);
					i.putExtra("latitude", mlatitude);
					i.putParcelableArrayListExtra("listen", geocacheList);
					// Request code 0; onActivityResult ignores it and only checks for RESULT_OK.
					startActivityForResult(i, 0);
				}
				else
				{
					// Callers other than MainArea and ListArea get RESULT_OK with "Finish";
					// ListArea gets no result from this button.
					if (!"ListArea".equals(comingfrom))
						setResult(RESULT_OK, new Intent().putExtra("ResultString", "Finish"));
					finish();
				}
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap map)
	{
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mlatitude, mlongitude), 13));
		for (Geocache cache : geocacheList)
		{
			// Each marker carries its Geocache as its tag, so the click listener can hand it to
			// SelectCacheDialog.
			map.addMarker(new MarkerOptions()
					.position(new LatLng(Double.valueOf(cache.GetLatitude()), Double.valueOf(cache.GetLongitude())))
					.title(cache.GetCacheName())).setTag(cache);
		}
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker)
			{
				new SelectCacheDialog(KarteAnzeigenActivity.this, (Geocache) marker.getTag()).show();
				// Returning true consumes the click, so the map neither centres on the marker nor
				// opens its info window.
				return true;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
			finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause()
	{
		// Unlike onResume, the MapView call comes before super here and in onDestroy, the reverse
		// order.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		mapView.onDestroy();
		super.onDestroy();
	}
}
