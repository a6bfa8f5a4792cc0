/*
 * Lets the user edit the GC nickname that the intent brings in, shown next to the user name, and
 * saves it through GCNameManager. Only a save that returns 0 sends RESULT_OK with the trimmed name
 * and closes the screen. On any other return the screen stays open with no result set. The revert
 * button closes with RESULT_CANCELED.
 */
package com.selvavel.tjhookerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlibrary.types.GCNickname;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;

/**
 * Ändert den GC-Nickname eines Kontakts und gibt ihn als Extra "GCNickname" zurück
 */
public class MainEditGCNickNameActivity extends Activity
{
	private GCNickname nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maineditgcnickname);
		((ViewStub) findViewById(R.id.stub_editnickname)).inflate();
		// The intent must carry a GCNickname extra, and the done button changes this same object
		// before saving it.
		nickname = getIntent().getParcelableExtra("GCNickname");
		((TextView) findViewById(R.id.lbl_your_name)).setText(getIntent().getStringExtra("username"));
		((EditText) findViewById(R.id.edit_gcnickname)).setText(nickname.getGCNickName());
	}

	public void PressDoneButton_Click(View v)
	{
		String name = ((EditText) findViewById(R.id.edit_gcnickname)).getText().toString().trim();
		nickname.setGCNickName(name);
		if (new GCNameManager(GCNameProvider.CONTENT_URI, Properties.getProgramname()).saveGCNickName(this, nickname) == 0)
		{
			setResult(RESULT_OK, new Intent().putExtra("GCNickname", name));
			finish();
		}
	}

	public void PressRevertButton_Click(View v)
	{
		setResult(RESULT_CANCELED);
		finish();
	}
}
