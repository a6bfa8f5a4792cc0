package com.selvavel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Test helper: what the device offers (its location, files on external storage). */
public final class Device {
	private Device() {
	}

	/** A GPS fix at the given point; null switches location off. */
	public static void location(Context ctx, Double latitude, Double longitude) {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, latitude != null);
		Location l = null;
		if (latitude != null) {
			l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(latitude);
			l.setLongitude(longitude);
			// Stamped with the current time so the fix counts as fresh.
			l.setTime(System.currentTimeMillis());
		}
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Copies the small Berlin map (src/test/resources/berlin.map) to external storage under the given path. */
	public static File berlinMap(String path) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		// Missing folders are created first; an existing file is overwritten.
		f.getParentFile().mkdirs();
		try (InputStream in = Device.class.getResourceAsStream("/berlin.map")) {
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return f;
	}
}
