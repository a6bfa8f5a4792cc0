/*
 * A mapsforge marker that can also hold its Geocache; the constructor passes position, bitmap and
 * pixel offsets straight to the base marker.
 */
package com.selvavel.tjhookerlite.maps;

import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;

/**
 * Markierung eines Caches auf der Offline-Karte
 */
public class Marker extends org.mapsforge.map.layer.overlay.Marker
{
	private Geocache geocache;

	public Marker(LatLong latLong, Bitmap bitmap, int horizontalOffset, int verticalOffset)
	{
		super(latLong, bitmap, horizontalOffset, verticalOffset);
	}

	public void setGeocache(Geocache geocache)
	{
		this.geocache = geocache;
	}
}
