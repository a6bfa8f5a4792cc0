/*
 * Yes/no dialog that asks whether to send a contact request to another user. On yes, a background
 * thread posts a JSON notice with sender, recipient and current date to the notices server, then
 * reports the outcome to the Handler, which shows an info or error dialog on the thread that owns
 * it. The Handler is created during construction, so it binds to the constructing thread's looper,
 * and the dialog must be built on a thread with a looper, normally the main one.
 */
package com.selvavel.tjhookerlite.dialogfragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selvavel.tjhookerlibrary.general.DateConverter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fragt nach und schickt dann eine Kontaktanfrage an einen TJ über den TJ Server
 */
public class AskForContactDialog extends AlertDialog
{
	private Activity _context;
	private Contacts _contact;
	private String _myGCName;

	/**
	 * Message 0 means the request was sent; any other value shows the error text under the same
	 * title.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Resources res = _context.getResources();
			if (msg.what == 0)
				Dialogs.helpDialog(_context, res.getString(R.string.consearch_infotitel), res.getString(R.string.consearch_infotext),
						res.getDrawable(R.drawable.information));
			else
				Dialogs.helpDialog(_context, res.getString(R.string.consearch_infotitel), res.getString(R.string.consearch_infotexterror),
						res.getDrawable(R.drawable.indicator_input_error));
		}
	};

	public AskForContactDialog(Activity context, Contacts contact, String myGCName)
	{
		super(context);
		_context = context;
		_contact = contact;
		_myGCName = myGCName;
		setTitle(context.getString(R.string.kontakteMessageTitel));
		setMessage(String.format(context.getString(R.string.askforcontact_text), contact.getGCName()));
		setButton(BUTTON_POSITIVE, context.getString(R.string.yes), new OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				sendRequest();
			}
		});
		// A null listener, so No only closes the dialog.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.no), (OnClickListener) null);
	}

	private void sendRequest()
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					JSONObject data = new JSONObject();
					data.put("notice_from", _myGCName);
					data.put("notice_to", _contact.getGCName());
					data.put("notice_date", new DateConverter().GetMySQLDateString(new Date()));
					JSONObject answer = new TJServerNotices().sendNotificationsToDB(data, Properties.getProgramname());
					// Only success == 1 counts as sent; a missing field defaults to 0 and, like
					// any other value, reports an error.
					handler.sendEmptyMessage(answer.optInt("success", 0) == 1 ? 0 : 1);
				}
				catch (Exception e)
				{
					Log.e(Properties.getProgramname(), "AskForContactDialog->sendRequest: " + e.getLocalizedMessage());
					// Any exception, including a null answer from the server call, also ends in
					// the error dialog.
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
}
