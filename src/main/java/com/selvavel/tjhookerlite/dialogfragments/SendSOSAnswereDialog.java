/*
 * Answers an SOS message using the parent's form layout, sending the answer on a background thread
 * and reporting back to the UI through a Handler. The worker thread builds a JSON object from the
 * form and the given contacts and posts it to the SOS server. The Handler then closes the progress
 * box and either dismisses the dialog (message 0) or shows the error text (message 1). Its fields
 * mirror the parent's private ones, so this class works on its own copies and its own static
 * progress flag.
 */
package com.selvavel.tjhookerlite.dialogfragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.server.JSONParser;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendSOSAnswereDialog extends SendSOSMessageDialog {

	private EditText _message;
	private CheckBox _check1;
	private CheckBox _check2;
	private String _cache,_code;
	private Context _context;
	private Resources res;
	private ProgressDialog prog = null;
	/**
	 * Static, so it is shared by every instance of this class but kept separate from the parent's
	 * flag of the same name.
	 */
	private static boolean pdIsShow = false;
	private Thread threadLocal;
	private String errormessage = "";
	private ArrayList<Contacts> _arrayOfOnlineContacts = new ArrayList<Contacts>();

	/**
	 * Created when the dialog is constructed, so handleMessage runs on that thread's looper and
	 * can touch views that the worker thread must not.
	 */
	private Handler sendHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			if(pdIsShow)
				prog.dismiss();
			if (msg.what == 1) {
				// not sent: the error shows and the answer stays in the form
				Dialogs.helpDialog(_context, res.getString(R.string.settingserrortitle), errormessage, res.getDrawable(R.drawable.indicator_input_error));
				return;
			}
			dismiss();
		
		}

	};

	public SendSOSAnswereDialog(Context context) {
		super(context);
	}

	public SendSOSAnswereDialog(Context context,
			String cache,
			String code,
			ArrayList<Contacts> arrayOfOnlineContacts) {
		// The parent receives the same values but keeps them in its own private fields, which this
		// class cannot read, hence the copies below.
		super(context, cache, code, arrayOfOnlineContacts);
		res = context.getResources();
		this._context = context;
		this._cache = cache;
		this._code = code;
		this._arrayOfOnlineContacts = arrayOfOnlineContacts;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The parent onCreate already builds and wires its own version of the form; the
		// setContentView call below replaces that content, so the lookups and listeners here bind
		// to the new views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sosformular);
		TextView feedbackText;

		TextView feedtext = (TextView) findViewById(R.id.sos_thema);
		String mText = res.getString(R.string.dlg_sosbetreff).trim();
		feedtext.setText(mText + " " + _cache +" ("+_code+")");

		// Unlike the parent, the answer text is read from feedback_text, and the feedback_answere
		// field is hidden.
		_message = (EditText) findViewById(R.id.feedback_text);
		_check1 = (CheckBox) findViewById(R.id.SOS_checkBox1);
		_check2 = (CheckBox) findViewById(R.id.SOS_checkBox2);
		feedbackText = (TextView) findViewById(R.id.feedback_textlbl1);
		feedbackText.setVisibility(View.GONE);

		EditText answereText = (EditText) findViewById(R.id.feedback_answere);
		answereText.setVisibility(View.GONE);

		Button buttonOkay = (Button) findViewById(R.id.btn_done);
		buttonOkay.setText(res.getString(R.string.dlg_sosbutton));
		buttonOkay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LadeDaten(v);
			}
		});

		Button buttonRevert = (Button) findViewById(R.id.btn_revert);
		buttonRevert.setText(res.getString(R.string.dlg_sosbutton2));
		buttonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	private void LadeDaten(final View view) {

		// Indeterminate and not cancelable, so the user cannot close it until the Handler
		// dismisses it.
		prog = ProgressDialog.show(_context,
				res.getString(R.string.notification_MessageTitel1), "", true,
				false);
		prog.setMessage(res.getString(R.string.notification_MessageText1));

		pdIsShow = true;

		threadLocal = new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject object = new JSONObject();
					object.put("gccode", _code);
					object.put("notice_from", Properties.getGCName());
					object.put("status", "1");
					// Status "1" marks the payload as an answer, where the parent sends
					// notice_accepted instead.
					object.put("message", _message.getText());
					if (_check1.isChecked()) {
						object.put("telephone", Properties.getTelephone());
					} else {
						object.put("telephone", "");
					}
					if (_check2.isChecked()) {
						object.put("email", Properties.getEMailAdresse());
					} else {
						object.put("email", "");
					}
					// Trimmed nicknames go out as a plain JSON array, so contacts "Ann " and "Bo"
					// give ["Ann","Bo"] and an empty list gives [].
					ArrayList<String > liste = new ArrayList<String>();
					for (Contacts item: _arrayOfOnlineContacts) {
						liste.add(item.getGCName().trim());
					}

					JSONArray jsArray = new JSONArray(liste);
					object.put("nicknames", jsArray);
					JSONParser sender = new JSONParser();
					sender.sendJson("https://sos-server.example/APP_tjhooker/json/tjh_sosmessage_parser.php",
									object);
					sendHandler.sendEmptyMessage(0);

				} catch (Exception e) {
					Log.e(Properties.getProgramname(),
							"SendSOSMessageDialog->Fehler in Run: "
									+ e.getLocalizedMessage());
					// Set before the message is posted so the Handler already has the text when it
					// shows the error dialog.
					errormessage = e.getLocalizedMessage();
					sendHandler.sendEmptyMessage(1);
				}
			}
		});
		threadLocal.start();

	}

}
