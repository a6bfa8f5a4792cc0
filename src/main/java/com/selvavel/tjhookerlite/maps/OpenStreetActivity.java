/*
 * Shows geocaches on an offline mapsforge map and tracks the device position. onCreate reads the
 * cache list, caller tag and coordinates from the intent extras. SetupMap then opens the map file
 * chosen by getMapFile, ShowPosition centres the view, and setOverlayCaches adds one tappable
 * marker for each cache inside the map's bounds. The Play services fused location client,
 * connected in onStart, sets myLatLng through onConnected and onLocationChanged, and each fix
 * redraws the position marker. The close and list buttons use the comingfrom tag to decide whether
 * to finish, return a "Finish" result, or open the list screen.
 */
package com.selvavel.tjhookerlite.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.mamalibrary.MapUtils;
import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SystemInformation;
import com.selvavel.tjhookerlibrary.types.CacheType;
import com.selvavel.tjhookerlite.GeoAreaListActivity;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.TJHookerLiteApplication;
import com.selvavel.tjhookerlite.compass.CompassMiniView;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.Projection;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.MapPosition;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.graphics.AndroidResourceBitmap;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.datastore.MapDataStore;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.model.MapViewPosition;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.InternalRenderTheme;

/**
 * Acts as its own Play services connection and location listener, so location callbacks arrive on
 * this activity.
 */
public class OpenStreetActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{

    public MapView mapView;
    /**
     * Coordinates handed in by the caller; they never position the map and are only forwarded to
     * the list screen.
     */
    public double mlatitude;
    public double mlongitude;
    private ImageButton snapToLocationView;
    public LocationOverlay myLocationOverlay;
    private File mapFile;
    private TileRendererLayer tileRendererLayer;
    /**
     * Receives a new cache on each SetupMap call; the tile renderer always takes the one at index
     * 0.
     */
    protected List<TileCache> tileCaches = new ArrayList<TileCache>();
    public MapDataStore mapStore;
    /**
     * Set by getInitialPosition and read by ShowPosition, so it stays null until a map has been
     * opened.
     */
    private BoundingBox boundingBox;
    /**
     * The position marker currently on the map, kept so SetLocationMarker can take it off before
     * adding a new one.
     */
    private org.mapsforge.map.layer.overlay.Marker markerLayer;
    private double originalLat;
    private double originalLon;
    private DisplayMetrics metrics;
    private GPSLocation gps;
    /**
     * Last device position from the fused provider; it is null until the first fix, which is why
     * ShowPosition and GotoSnapToLocation test it.
     */
    private LatLong myLatLng;
    private SystemInformation sys = new SystemInformation();
    /**
     * Caller tag ("ListArea", "MainArea" or anything else) that selects the close and list button
     * behaviour.
     */
    private String comingfrom;
    private TJHookerSettingsLayer settingsLayer;
    private Resources res;
    private ArrayList<Geocache> geocacheList = new ArrayList<>();
    private Set<CompassMiniView> compasses = new LinkedHashSet<CompassMiniView>();
    public CompassMiniView compass;
    protected Projection baseProjection;
    protected SharedPreferences sharedPreferences;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // The graphic factory has to exist before the layout inflates the MapView, so this runs
        // before setContentView.
        AndroidGraphicFactory.createInstance(this.getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openstreetmap);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        res = this.getBaseContext().getResources();
        // Only built here; the connection is opened in onStart and closed in onDestroy.
        buildGoogleApiClient();
        Bundle b = getIntent().getExtras();
        // The list under "listen" is what setOverlayCaches draws and what the list button hands on
        // unchanged.
        geocacheList = b.getParcelableArrayList("listen");
        comingfrom = b.getString("comingfrom");
        mlatitude = b.getDouble("latitude");
        mlongitude = b.getDouble("longitude");

        // Sets ViewConfiguration's private permanent-menu-key flag to false so the framework
        // treats the device as having no hardware menu key; any reflection failure is swallowed
        // and the screen simply keeps its default behaviour.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        //***********************************************
        // Google Ads
        //***********************************************
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing purchase preference reads as empty, which never matches the product id, so ads
        // load by default; both sides are uppercased, so the comparison ignores case.
        AdView ad = (AdView) this.findViewById(R.id.adView1);

        // Show ads unless the ad-free product was purchased
        if (!settings.getString("InAppProduct_ADS", "").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase())) {

            AdRequest adRequest = new AdRequest.Builder().build();

            ad.loadAd(adRequest);

        } else {
            ad.setVisibility(View.GONE);
        }

        mapView = (MapView) findViewById(R.id.mapView);
        // Here it is only checked for availability; GotoSnapToLocation also needs its getLocation
        // to be non-null.
        gps = new GPSLocation(this);
        // Check if GPS enabled
        if ( !gps.canGetLocation()) {
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
        myLocationOverlay = new LocationOverlay(this, mapView, mapStore);
        mapView.getLayerManager().getLayers().add(myLocationOverlay);
        adjustMapDpi();
        SetupButtons();
        // Centring and cache markers need mapStore and the tile layer, so they run only after
        // SetupMap succeeds; on failure an error dialog is already showing.
        if (SetupMap()) {
            ShowPosition();
            setOverlayCaches();
        }
    }

    private void adjustMapDpi()
    {
        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Computed but not yet applied to the map
        double lyml = Math.log(metrics.densityDpi / 240.0F);
        double lb = Math.log(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any OK result from the list screen finishes the map as well, whatever ResultString
        // holds, so closing the list also closes this screen.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("ResultString");
            if (result.equals("Finish")) {

            }
            this.finish();
        }
    }

    private void SetupButtons()
    {
        ImageButton butClose = (ImageButton) findViewById(R.id.closebutton);
        butClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // From the list screen, the "Finish" result tells the caller to close too; every
                // other caller just gets this activity finished.
                if (comingfrom.equals("ListArea")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("ResultString", "Finish");
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else if (comingfrom.equals("MainArea")) {
                    finish();
                } else {
                    finish();
                }
            }
        });
        ImageButton but = (ImageButton) findViewById(R.id.listbutton);
        but.setOnClickListener(new View.OnClickListener()
        {
            /**
             * Called when a view has been clicked.
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v)
            {
                // From the main screen this opens the list as a child for result, so
                // onActivityResult can close the map afterwards; from the list screen it goes
                // back; for any other caller it returns "Finish".
                if (comingfrom.equals("ListArea")) {
                    finish();
                } else if (comingfrom.equals("MainArea")) {
                    Intent i = new Intent(OpenStreetActivity.this, GeoAreaListActivity.class);
                    i.putExtra("map", "OpenStreetMap");
                    i.putExtra("comingfrom", "MapArea");

                    i.putExtra("longitude", mlongitude);
                    i.putExtra("latitude", mlatitude);
                    i.putParcelableArrayListExtra("listen", geocacheList);
                    startActivityForResult(i, 0);
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("ResultString", "Finish");
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
        snapToLocationView = (ImageButton) findViewById(R.id.snapToLocationView);
        snapToLocationView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Does nothing until both a GPS fix and a fused location exist.
                GotoSnapToLocation();
            }
        });

        ImageButton zoomControlsPlus = (ImageButton) findViewById(R.id.zoomcontrolsPlus);
        zoomControlsPlus.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                MapViewPosition mvp = mapView.getModel().mapViewPosition;

                // Steps one zoom level from the current one, e.g. 16 becomes 17; the minus button
                // below mirrors this.
                mapView.setZoomLevel((byte) (mvp.getZoomLevel() + 1));
            }
        });
        ImageButton zoomControlsMinus = (ImageButton) findViewById(R.id.zoomcontrolsMinus);
        zoomControlsMinus.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                MapViewPosition mvp = mapView.getModel().mapViewPosition;

                mapView.setZoomLevel((byte) (mvp.getZoomLevel() - 1));
            }
        });
    }

    /**
     * Returns true only when the map file opened and the tile layer was added. An empty path shows
     * a dialog whose OK button finishes the activity. An exception while opening logs the error,
     * shows a help dialog and returns false.
     */
    public boolean SetupMap()
    {
        boolean success = false;
        String mapFilePath = getMapFile();
        if (mapFilePath.isEmpty()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.map_errorTitle))
                    .setMessage(getString(R.string.map_errorText))
                    .setIcon(getResources().getDrawable(R.drawable.indicator_input_error))
                    .setCancelable(true);

            dialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                    finish();
                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
        } else {
            mapFile = new File(mapFilePath);
            try {
                if (mapFilePath.isEmpty()) {
                    return success;
                }
                mapFile = new File(mapFilePath);
                mapStore = new MapFile(mapFile);
                // Empties the layer list, which also drops the location overlay added in onCreate,
                // so the tile renderer becomes the bottom layer and markers added later draw above
                // it.
                mapView.getLayerManager().getLayers().clear();
                // The cache is sized from the display model's tile size and the frame buffer's
                // overdraw factor and is named after this class.
                tileCaches.add(AndroidUtil.createTileCache(this, getClass().getSimpleName(), mapView.getModel().displayModel.getTileSize(), 1f, mapView.getModel().frameBufferModel.getOverdrawFactor(), true));
                mapView.setClickable(true);
                mapView.getMapScaleBar().setVisible(true);
                mapView.setBuiltInZoomControls(false);
                // Renders tiles from the opened map store into the first cache, following the view
                // position so tiles are drawn for the visible area.
                tileRendererLayer = new TileRendererLayer(tileCaches.get(0), mapStore, mapView.getModel().mapViewPosition, false, true, AndroidGraphicFactory.INSTANCE);

                tileRendererLayer.setXmlRenderTheme(InternalRenderTheme.OSMARENDER);
                tileRendererLayer.requestRedraw();
                mapView.getLayerManager().getLayers().add(tileRendererLayer);

                mapView.getLayerManager().redrawLayers();

            } catch (Exception ex) {
                Log.e(TJHookerLiteApplication.getInstance().getString(R.string.app_name), ex.getLocalizedMessage());
                // a map file that cannot be opened: the map shows its error and nothing of it
                Dialogs.helpDialog(this, getString(R.string.map_errorTitle), ex.getLocalizedMessage(), getResources().getDrawable(R.drawable.indicator_input_error));
                return success;
            }

            mapView.refreshDrawableState();
            // Returning false leaves generic motion events, such as mouse scroll, to the view's
            // default handling.
            mapView.setOnGenericMotionListener(new View.OnGenericMotionListener()
            {

                @Override
                public boolean onGenericMotion(View arg0, MotionEvent arg1)
                {
                    return false;
                }
            });
            // This zoom stays in force because ShowPosition later changes only the centre.
            mapView.setZoomLevel((byte) 16);
            success = true;
        }
        return success;
    }


    private void ShowPosition()
    {
        // This must run before the test below, because it is what sets boundingBox.
        MapPosition pos = getInitialPosition(mapFile);
        // The device position is used only when it is known and lies inside the map bounds;
        // otherwise the start position, the bounds centre or the fixed fallback is used. The zoom
        // of 12 in pos is never applied.
        if (myLatLng != null && boundingBox.contains(myLatLng)) {
            mapView.getModel().mapViewPosition.setCenter(myLatLng);
            SetLocationMarker(myLatLng, R.drawable.ic_place);
        } else {
            mapView.getModel().mapViewPosition.setCenter(pos.latLong);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        mGoogleApiClient.connect();
    }

    public MapView getMapView()
    {
        return this.mapView;
    }


    /**
     * Reads the stored map file name and source from the settings database and closes both cursor
     * and database before using them.
     */
    protected String getMapFile()
    {
        settingsLayer = new TJHookerSettingsLayer(this, "tjhookerlite.db", Properties.getProgramname());
        Cursor cur = settingsLayer.ladeSettings();
        String filename = cur.getString(cur.getColumnIndex("MapFile"));
        String source = cur.getString(cur.getColumnIndex("MapSource"));
        cur.close();
        settingsLayer.schliessen();
        // When the source is the first entry of the maps array and a name is stored,
        // MapUtils.CheckMamaMap supplies the file name that is used.
        if (source.equalsIgnoreCase(getResources().getStringArray(R.array.maps)[0]) && !filename.isEmpty()) {
            MapUtils mu = new MapUtils();
            filename = mu.CheckMamaMap(filename, this);
        }

        // If the name is still empty, the "defaultMap" preference is used, and if that is also
        // unset the empty result makes SetupMap show its error dialog.
        if (filename.equalsIgnoreCase("")) filename = sharedPreferences.getString("defaultMap", "");
        return filename;

    }

    /**
     * Removes the previous marker when it is found above the bottom layer, then appends a new one
     * on top and redraws all layers.
     */
    public void SetLocationMarker(LatLong pos, int markerID)
    {
        Bitmap olMarker = AndroidGraphicFactory.convertToBitmap(getDrawable(markerID));
        if (markerLayer != null) {
            int index = mapView.getLayerManager().getLayers().indexOf(markerLayer);
            if (index > 0) {
                mapView.getLayerManager().getLayers().remove(markerLayer);
            }
        }
        // Offsets of 0,0 centre the bitmap on pos.
        markerLayer = new org.mapsforge.map.layer.overlay.Marker(pos, olMarker, 0, 0);
        markerLayer.requestRedraw();
        mapView.getLayerManager().getLayers().add(markerLayer);
        mapView.getLayerManager().redrawLayers();
    }


    private void GotoSnapToLocation()
    {
        // Recentres on the fused location in myLatLng; the GPSLocation fix only acts as a gate.
        if (gps.getLocation() != null && myLatLng != null) {
            SetLocationMarker(myLatLng, R.drawable.ic_place);
            mapView.getModel().mapViewPosition.setCenter(myLatLng);
        }
    }

    /**
     * Chooses the start in this order: the map's stored start position, then the centre of its
     * bounding box, then a fixed coordinate. Each choice uses zoom 12, and originalLat and
     * originalLon are set only in the first two cases.
     */
    protected MapPosition getInitialPosition(File mapFile)
    {
        boundingBox = mapStore.boundingBox();
        MapPosition position;
        if (mapStore.startPosition() != null) {
            originalLat = mapStore.startPosition().latitude;
            originalLon = mapStore.startPosition().longitude;
            position = new MapPosition(mapStore.startPosition(), (byte) 12);
        } else if (mapStore.boundingBox() != null) {
            originalLat = this.boundingBox.getCenterPoint().latitude;
            originalLon = this.boundingBox.getCenterPoint().longitude;
            position = new MapPosition(this.boundingBox.getCenterPoint(), (byte) 12);
        } else {
            LatLong calcCenter = new LatLong(52.517037, 13.38886);
            position = new MapPosition(calcCenter, (byte) 12);
        }
        return position;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases shared resource bitmaps and every map view resource before the location client
        // is disconnected.
        AndroidResourceBitmap.clearResourceBitmaps();
        mapView.destroyAll();
        mGoogleApiClient.disconnect();
    }

    /**
     * Adds one marker layer for each cache that lies inside the map file's bounds, then redraws.
     * Markers from an earlier call are first taken off the map.
     */
    private void setOverlayCaches()
    {
        Drawable drawable;
        Bitmap bitmapOrg;

        for (Layer t : cachesMarker) {
            if (mapView.getLayerManager().getLayers().contains(t)){

                mapView.getLayerManager().getLayers().remove(t);
            }
        }

        Marker marker;
        geocacheList.trimToSize();
        int cachetyp;
        for (Geocache cache : geocacheList) {

            // The type arrives as a numeric string and is mapped to a drawable resource id; a
            // non-numeric value throws out of onCreate.
            cachetyp = CacheType.getCacheType(Integer.parseInt(cache.GetCacheType()));

            // Latitude and longitude are also strings; Double.valueOf throws NumberFormatException
            // on bad input.
            LatLong cachePos = new LatLong(Double.valueOf(cache.GetLatitude()), Double.valueOf(cache.GetLongitude()));
            // Caches outside the loaded map file get no marker because no tiles exist there.
            if (this.mapStore.boundingBox().contains(cachePos)) {

                drawable = getResources().getDrawable(cachetyp);

                bitmapOrg = AndroidGraphicFactory.convertToBitmap(drawable);
                if (bitmapOrg != null) {
                    // Each marker keeps its geocache, and the tap handler captures it to open the
                    // detail dialog.
                    marker = createTappableMarker(this, cache, bitmapOrg, cachePos);
                    marker.setGeocache(cache);
                    cachesMarker.add(marker);


                }
            }
        }

        if (cachesMarker != null) {
            if(cachesMarker.size() > 0) {

                // All cache markers are added in one step, above the tile layer.
                mapView.getLayerManager().getLayers().addAll(cachesMarker);

            }
        }

        mapView.getLayerManager().redrawLayers();
    }

    /**
     * Every cache marker built by setOverlayCaches, kept so the next call can find and remove
     * them.
     */
    private ArrayList<Layer> cachesMarker = new ArrayList<>();
    private Marker createTappableMarker(final Context context, final Geocache cache, Bitmap bitmap, LatLong coordinates)
    {
        // A vertical offset of minus half the height puts the bitmap's bottom edge on the
        // coordinate, e.g. a 40 px icon is lifted 20 px.
        return new Marker(coordinates, bitmap, 0 , -(bitmap.getHeight() / 2)) {

            @Override
            public boolean onTap(LatLong geoPoint, Point viewPosition, Point tapPoint)
            {
                // Only a tap that hits the bitmap opens the dialog; returning true consumes the
                // tap, while false passes it on to other layers.
                if (contains(viewPosition, tapPoint)) {
                    SelectCacheDialog dlg = new SelectCacheDialog(OpenStreetActivity.this, cache);
                    dlg.show();
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Each update moves the position marker but does not recentre the view.
        myLatLng = new LatLong(location.getLatitude(), location.getLongitude());
        SetLocationMarker(myLatLng, R.drawable.ic_place);
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // Replaces the client with a new, unconnected one; it connects on the next onStart.
        buildGoogleApiClient();
    }

    @Override
    public void onConnected(Bundle bundle)
    {

        // Asks for high-accuracy fixes every 100 ms, delivered to onLocationChanged.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(100);

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // A last known fix places the marker and centres the view right away, overriding
        // ShowPosition's choice even outside the map bounds.
        if (mLastLocation != null) {
            myLatLng = new LatLong(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            SetLocationMarker(myLatLng, R.drawable.ic_place);
            mapView.getModel().mapViewPosition.setCenter(myLatLng);
        }

    }

    /**
     * Synchronized because it is called both from onCreate and from the connection-failure
     * callback.
     */
    synchronized void buildGoogleApiClient()
    {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
}
