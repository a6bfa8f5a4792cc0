/*
 * Shows a short summary of one geocache and, on request, downloads its logs before opening the log
 * viewer. load copies the cache's fields into StaticCache, shows a progress dialog and starts a
 * worker thread that reads the code and owner back from StaticCache and fetches the logs page by
 * page. The worker reports through logHandler: message 0 closes both dialogs and starts
 * GeocachesViewPagerActivity with the logs, and message 1 shows the stored error text and leaves
 * this dialog open.
 */
package com.selvavel.tjhookerlite.maps;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.LiveGeocachingAPILibrary.util.DateConverter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.types.CacheType;
import com.selvavel.tjhookerlite.GeocachesViewPagerActivity;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.StaticCache;

import java.util.ArrayList;

public class SelectCacheDialog extends Dialog
{
    private Handler logHandler;
    private GCApiRequests _apiRequests = new GCApiRequests();
    private Thread threadLocal;
    private ArrayList<CacheLog> listCacheLog = new ArrayList<CacheLog>();
    private ProgressDialog prog = null;
    /**
     * Static, so one flag is shared by every instance of this dialog.
     */
    private static boolean pdIsShow = false;
    private Geocache mCache;
    private String errormessage = "";
    private Resources res;
    private Context _context;

    /**
     * Constructs a new SelectCacheDialog.
     *
     * @param context The context in which the dialog should run.
     *                {@link Context}
     */
    public SelectCacheDialog(Context context)
    {
        super(context);
        // This handler has no error branch, so every message closes the dialog and opens the log
        // viewer.
        logHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (pdIsShow) {
                    prog.dismiss();
                }
                SelectCacheDialog.this.dismiss();
                Intent k = new Intent(_context, GeocachesViewPagerActivity.class);
                k.putParcelableArrayListExtra("cacheLog", listCacheLog);
                _context.startActivity(k);

            }
        };
    }

    public SelectCacheDialog(
            Context context,
            Geocache cache)
    {
        super(context);
        mCache = cache;
        res = context.getResources();

        // Created on the constructing thread, so messages sent from the worker thread are handled
        // on that thread's looper.
        logHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (pdIsShow) {
                    prog.dismiss();
                }
                // On error only the progress dialog closes; the summary stays open so the user can
                // try again.
                if (msg.what == 1) {
                    Dialogs.helpDialog(_context, res.getString(R.string.settingserrortitle), errormessage, res.getDrawable(R.drawable.indicator_input_error));
                    return;
                }
                SelectCacheDialog.this.dismiss();
                Intent k = new Intent(_context, GeocachesViewPagerActivity.class);
                k.putParcelableArrayListExtra("cacheLog", listCacheLog);
                _context.startActivity(k);
            }
        };
        // The handler reads _context only when a message arrives, so setting it after creating the
        // handler is enough.
        _context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selectcache);

        Button dialog_btn = (Button) findViewById(R.id.submitbutton);
        dialog_btn.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                load();
            }
        });

        Button return_btn = (Button) findViewById(R.id.resetbutton);
        return_btn.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        ImageView image = (ImageView) findViewById(R.id.dlg_icon);
        image.setImageDrawable(getContext().getResources().getDrawable(CacheType.getCacheType(Integer.parseInt(mCache.GetCacheType()))));

        TextView title = (TextView) findViewById(R.id.dlg_gcname);
        title.setText(mCache.GetCacheName());

        // The active flag is a string; "false" in any case strikes through the name.
        if (mCache.GetIsActive().toUpperCase().equals("FALSE")) {
            title.setPaintFlags(title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        TextView name = (TextView) findViewById(R.id.dlg_gccodetext);
        name.setText(mCache.GetGCCode());

        TextView owner = (TextView) findViewById(R.id.dlg_owner);
        owner.setText(mCache.GetOwnerName());

        // The premium label is filled only for premium caches; otherwise the layout's own text
        // stays.
        if (mCache.GetIsPremium().toUpperCase().equals("TRUE")) {
            TextView premium = (TextView) findViewById(R.id.dlg_premium);
            premium.setText(getContext().getResources().getString(R.string.dlg_premium));
        }
    }

    private void load()
    {
        // The worker thread reads the code, owner and creation date from StaticCache, so they must
        // be stored before the thread starts.
        StaticCache.clear();

        StaticCache.setGCCacheName(mCache.GetCacheName());
        StaticCache.setGCCacheCode(mCache.GetGCCode());
        StaticCache.setGCCacheType(mCache.GetCacheType());
        StaticCache.setGCOwnerName(mCache.GetOwnerName());

        DateConverter dc = new DateConverter();
        StaticCache.setGCCreated(dc.UTC2Date(String.valueOf(mCache.GetCacheCreated())));

//region Show ProgressDialog

        prog = ProgressDialog.show(
                _context,
                res.getString(R.string.gc43_editerrortext),
                "",
                true,
                false);
        prog.setMessage(res.getString(R.string.gc43_editerrortext1));

        // Lets the handler know there is a progress dialog to dismiss.
        pdIsShow = true;
//endregion

        threadLocal = new Thread(new Runnable()
        {
            public void run()
            {
                try {
                    // Cleared first so a repeated load does not keep the logs from an earlier run.
                    listCacheLog.clear();
                    // Offsets 0, 30, …, 270 give ten requests of 30 logs each, so at most 300 logs
                    // are collected.
                    for (int l = 0; l < 300; l+=30) {
                        listCacheLog.addAll(_apiRequests.GetLogUserNameByCacheCode(Properties.getGCAccessToken(), StaticCache.getGCCacheCode(), l, 30));
                    }
                    //Circumvent, for add the Owner at List to last Log.
                    CacheLog cl = new CacheLog(StaticCache.getGCOwnerName(), StaticCache.getGCCreated(), 1);
                    listCacheLog.add(cl);

                    // The handler reads listCacheLog only after this message arrives, once the
                    // worker has finished filling it.
                    logHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    // Stored for the handler, which shows it in the error dialog for message 1.
                    errormessage = e.getLocalizedMessage();
                    Log.e(Properties.getProgramname(), "Geocaches43Activity->Run: " + e.getLocalizedMessage());
                    logHandler.sendEmptyMessage(1);
                }
            }
        });
        threadLocal.start();
    }
}
