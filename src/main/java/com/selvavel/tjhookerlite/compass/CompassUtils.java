/*
 * Provides compass math: the straight-line distance between two coordinates, the azimuth from one
 * coordinate to another in radians, and signed angle differences in degrees. Built with a Context,
 * the object also registers itself for orientation-sensor updates; the no-argument constructor
 * leaves both sensor fields null and registers nothing.
 */
package com.selvavel.tjhookerlite.compass;

import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

public class CompassUtils implements SensorEventListener {

   private SensorManager mSensorManager;
   private Sensor mSensor;

   public CompassUtils() {

   }

   /**
    * The listener stays registered until it is unregistered through mSensorManager; 16000
    * microseconds asks for about 62 events a second.
    */
   public CompassUtils(Context c) {
         mSensorManager = (SensorManager)c.getSystemService(Context.SENSOR_SERVICE);
         mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
         // sampling period in microseconds
         mSensorManager.registerListener(this, mSensor, 16000);

   }

   /**
    * Location.distanceTo returns meters along the WGS84 ellipsoid; the provider strings only label
    * the two temporary locations.
    */
   public float getDistance(double current_latitude, double current_longitude,
                            double destination_latitude, double destination_longitude) {
      Location l1 = new Location("point A");
      l1.setLatitude(current_latitude);
      l1.setLongitude(current_longitude);
      Location l2 = new Location("point B");
      l2.setLatitude(destination_latitude);
      l2.setLongitude(destination_longitude);

      return l1.distanceTo(l2);
   }

   public float getBearing(double lat,double lon) {
      Location l = new Location("point B");
      l.setLatitude(lat);
      l.setLongitude(lon);

      return l.getBearing();
   }

   /**
    * The result is measured clockwise from north in radians: from (0,0) to (1,1), arg is 1, atan
    * gives PI/4 and the result is PI/4; to (1,-1), arg is -1, atan gives -PI/4, myAzimuth is 3PI/4
    * and adding PI gives 7PI/4.
    */
   public double GetAzimuth(double current_latitude, double current_longitude,
                            double destination_latitude, double destination_longitude) {
      double myAzimuth;

      double d_longitude = destination_longitude - current_longitude;
      double d_latitude = destination_latitude - current_latitude;

      double arg;
      double azimuthModifier = 0;

      arg = d_latitude / d_longitude;
      myAzimuth = (Math.PI / 2) - Math.atan(arg);

      // A zero longitude difference makes arg infinite or NaN, so those two cases replace
      // myAzimuth with due south (PI) or due north (0), including when both points coincide.
      if (d_longitude > 0) {
         azimuthModifier = 0;
      } else if (d_longitude < 0) {
         azimuthModifier = Math.PI;
      } else if (d_latitude < 0) {
         myAzimuth = Math.PI;
      } else {
         myAzimuth = 0;
      }

      return myAzimuth + azimuthModifier;
   }

   public void onAnimationUpdate(ValueAnimator valueAnimator) {
      valueAnimator.getAnimatedFraction();
   }

   @Override
   public void onAccuracyChanged(Sensor arg0, int arg1) {
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      float rotationMatrix[] = new float[16];
      float[] values = new float[3];

      SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
      SensorManager.getOrientation(rotationMatrix, values);
   }


   /**
    * Gives the signed shortest turn in [-180, 180): source 350, target 10 gives normalize(-160) =
    * 200, minus 180 is 20.
    */
   public static float difference(float source, float target) {
      return normalize(target - source + 180) - 180;
   }

   /**
    * Maps any degree value into [0, 360): -30 becomes 330, and -360 becomes 360 % 360 = 0.
    */
   public static float normalize(float real) {
      return (real >= 0 ? real : 360 - (-real % 360)) % 360;
   }
}
