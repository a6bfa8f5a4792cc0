/*
 * Displays a list of contacts handed over by the calling activity, under a custom title bar. It
 * shows a help dialog when the list is null or empty. The search, done and back buttons close the
 * screen, and the notice button opens the notices screen. Callers must put the list into the
 * intent extras under the key "listen".
 */
package com.selvavel.tjhookerlite;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ListView;

import com.selvavel.tjhookerlibrary.contacts.TJServerContactArrayAdapter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;

import java.util.ArrayList;

public class TJServerNicknameActivity extends FragmentActivity
{
	private ListView lv;
	private ArrayList<Contacts> gcList;
	private TJServerContactArrayAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstance) 
	{
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstance);
		
		this.setContentView(R.layout.tjserver_contacts);
		// The custom title layout can only be set after setContentView.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_title_back);

		
	 	
		 ViewStub stub = (ViewStub) this.findViewById(R.id.stub_tjserversearch);
		 stub.inflate();
		 
		 lv=(ListView) this.findViewById(R.id.tjservercontactlist);
	   		
		   // getExtras returns null when the intent has no extras, so the caller must always
		   // supply them.
		   gcList = this.getIntent().getExtras().getParcelableArrayList("listen");
		   adapter = new TJServerContactArrayAdapter(this, gcList, Properties.getGCName());
		 		  
	   	
	    lv.setAdapter(adapter);

	    lv.setFastScrollEnabled(true);
	    
		//check if empty	    
	    if( gcList == null || gcList.size() == 0)
		{
		     // The adapter is already attached, so the list stays empty behind the dialog.
		     Resources res = this.getBaseContext().getResources();
		        
		     Dialogs.helpDialog(TJServerNicknameActivity.this,
				res.getString(R.string.consearch_notfoundtitel),
				res.getString(R.string.consearch_notfoundtext),
				res.getDrawable(R.drawable.information));
		}
	}
    
/**
 * Each of these three handlers closes the screen, returning to the previous activity.
 */
public void PressSearchButton_Click(View v)
{
	finish();
}
public void PressDoneButton_Click(View v)
{
   	finish();
		 
}
public void PressTitleBackButton_Click(View v)
{
   	finish();
}

public void PressNoticeButton_Click(View v)
{
   	// This activity stays on the back stack, so returning from notices comes back here.
   	final Intent intent = new Intent(this, NoticesViewActivity.class);
	startActivity(intent);
}


}
