/*
 * A mapsforge layer that, on every redraw, asks GPSLocation for the latest last-known position and
 * draws it as a blue ring.
 */
package com.selvavel.tjhookerlite.maps;

import android.content.Context;

import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.graphics.Color;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.datastore.MapDataStore;
import org.mapsforge.map.layer.Layer;

/**
 * Zeichnet den eigenen Standort als Kreis auf die Offline-Karte
 */
public class LocationOverlay extends Layer
{
	private GPSLocation gps;
	private Paint paint;

	public LocationOverlay(Context context, MapView mapView, MapDataStore mapStore)
	{
		gps = new GPSLocation(context);
		paint = AndroidGraphicFactory.INSTANCE.createPaint();
		paint.setColor(Color.BLUE);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(4);
	}

	@Override
	public void draw(BoundingBox boundingBox, byte zoomLevel, Canvas canvas, Point topLeftPoint)
	{
		// With no known position, nothing is drawn for this frame.
		if (gps.getLocation() == null)
			return;
		// This is the world size in pixels at this zoom. Projection gives absolute pixels, and
		// subtracting the top-left point turns them into canvas coordinates. For example, at zoom
		// 0 with 256-pixel tiles, mapSize is 256 and longitude 0 maps to x 128.
		long mapSize = MercatorProjection.getMapSize(zoomLevel, displayModel.getTileSize());
		double x = MercatorProjection.longitudeToPixelX(gps.getLongitude(), mapSize) - topLeftPoint.x;
		double y = MercatorProjection.latitudeToPixelY(gps.getLatitude(), mapSize) - topLeftPoint.y;
		canvas.drawCircle((int) x, (int) y, 12, paint);
	}
}
