/*
 * Shows the start-up screen: it inflates the settings layout, uses the toolbar as an action bar
 * without a title, fills the import stub and sets the program name in Properties. The forward
 * button leaves this screen for the OAuth login settings screen. The help link opens the help
 * screen with the install text. Back and Home close the activity.
 */
package com.selvavel.tjhookerlite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.settings.SettingsGCOAuthLoginActivity;

public class TJHookerInstallActivity extends ActionBarActivity 
{	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.tj_settingsmain);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The layout may lack a toolbar, so it becomes the action bar only when found.
        if (toolbar != null) 
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false) ;
        }
       // A stub can be inflated only once, which matches onCreate running once per instance.
       ViewStub stub = (ViewStub) this.findViewById(R.id.stub_import);
       stub.inflate();
       Properties.setProgramname("TJHookerLite");

	}
    /**
     * finish() runs first, so this screen does not stay behind the login screen; that screen gets
     * "StartUp" under "ComingFrom".
     */
    public void PressForwardButton_Click(View v) 
    {
    	finish();
       	Intent myIntent = new Intent(this, SettingsGCOAuthLoginActivity.class);
  		myIntent.putExtra("ComingFrom", "StartUp");
  		startActivity(myIntent);

    }
    public void hier_Click(View v) 
    {
			
       	Intent myIntent = new Intent(this, MainHelpActivity.class);
		   // The raw resource id goes in as an int extra under "helpid".
		   myIntent.putExtra("helpid", R.raw.info_install);
		startActivity(myIntent);
    }


	/**
	 * Back and Home both finish and return true as handled; other keys return the default
	 * handling's result.
	 */
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event)
	{
	  boolean res = true;
	  if (KeyCode == KeyEvent.KEYCODE_BACK)
	  {
	   // Back-Button Press
	     finish();

	  }
	      else if(KeyCode == KeyEvent.KEYCODE_HOME)  
	      {
	    	    finish();
	      }
	  else 
	  {
	             res = super.onKeyDown(KeyCode,event);
	  } 
	    return (res);
	}
  
	@Override 
	protected void onSaveInstanceState(Bundle outState) 
	{  
	    super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{  
	    super.onRestoreInstanceState(savedInstanceState);

	    
	}

   	   
}
