/*
 * Shows an SOS form for one cache where the user writes a message, chooses whether to include the
 * stored telephone number and e-mail address, and posts it to the SOS server. Sending runs on a
 * worker thread started by LadeDaten while a progress box blocks the dialog. The thread reports
 * through sendHandler: 0 means success and closes the dialog, 1 means failure and keeps the dialog
 * open with the error shown. The cache name and code given to the constructor appear in the
 * heading and in the payload, and the online contacts become the list of nicknames sent.
 */
package com.selvavel.tjhookerlite.dialogfragments;

import android.app.Dialog;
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

public class SendSOSMessageDialog extends Dialog{
	private EditText _message;
	private CheckBox _check1;
	private CheckBox _check2;
	private String _cache,_code;
	private  Context _context;
	private Resources res;
	private ProgressDialog prog = null;
    /**
     * Static, so it is shared by all instances; it tells the Handler that a progress box exists to
     * dismiss.
     */
    private static boolean pdIsShow = false;  
    private Thread threadLocal;
    private String errormessage = "";
    private ArrayList<Contacts> _arrayOfOnlineContacts = new ArrayList<Contacts>();
    
	private Handler sendHandler = new Handler()
    {
    	
        @Override
        public void handleMessage(Message msg)
        {
            if(pdIsShow)
            	prog.dismiss();
            if (msg.what == 1) {
            	// not sent: the error shows and the message stays in the form
            	Dialogs.helpDialog(_context, res.getString(R.string.settingserrortitle), errormessage, res.getDrawable(R.drawable.indicator_input_error));
            	return;
            }
            dismiss();
        }
        
    };
	  
	/**
	 * Leaves resources, context and the contact list unset, so onCreate and sending need the
	 * four-argument constructor.
	 */
	public SendSOSMessageDialog(Context context) {
		super(context);
	}
	
	public SendSOSMessageDialog(Context context,String cache, String code, ArrayList<Contacts> arrayOfOnlineContacts) {
		super(context);
		this.res = context.getResources();
		this._context = context;
		this._cache = cache;
		this._code = code;
		this._arrayOfOnlineContacts = arrayOfOnlineContacts;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which is the order Android needs for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sosformular);
		TextView feedbackText;

		TextView feedtext = (TextView) findViewById(R.id.sos_thema);
		String mText = res.getString(R.string.dlg_sosbetreff).trim();
		feedtext.setText(mText + " " + _cache +" ("+_code+")");
		
		// The message is read from feedback_answere while feedback_text is hidden; the answer
		// subclass swaps these two.
		_message = (EditText) findViewById(R.id.feedback_answere);
		feedbackText = (TextView) findViewById(R.id.feedback_textlbl1);
		feedbackText.setVisibility(View.GONE);
		
		TextView answereText = (TextView) findViewById(R.id.feedback_text);
		answereText.setVisibility(View.GONE);
		
		// Each checkbox label is filled with the value it would share, taken from Properties at
		// the time the form is built.
		mText = String.format(res.getString(R.string.dlg_soscheck1), Properties.getTelephone());
		_check1 = (CheckBox) findViewById(R.id.SOS_checkBox1);
		_check1.setText(mText);
		
		mText = String.format(res.getString(R.string.dlg_soscheck2), Properties.getEMailAdresse());
		_check2 = (CheckBox) findViewById(R.id.SOS_checkBox2);
		_check2.setText(mText);
		
		Button buttonOkay=(Button)findViewById(R.id.btn_done);
		buttonOkay.setText(res.getString(R.string.dlg_sosbutton));
		buttonOkay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    		LadeDaten(v);
            }
        });

		Button buttonRevert=(Button)findViewById(R.id.btn_revert);
		buttonRevert.setText(res.getString(R.string.dlg_sosbutton2));
		buttonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            dismiss();
            }
        });

	}

	
	private void LadeDaten(final View view) {
		
		prog = ProgressDialog.show(_context, res.getString(R.string.notification_MessageTitel1), "", true, false);
	    prog.setMessage(res.getString(R.string.notification_MessageText1));
		
	    pdIsShow = true;

		threadLocal = new Thread(new Runnable(){
			public void run(){
				try {
					JSONObject object = new JSONObject();
					object.put("gccode", _code);
					object.put("notice_from", Properties.getGCName());
					// notice_accepted is sent as the number 10, where the answer subclass sends
					// status "1" instead.
					object.put("notice_accepted", 10);
					object.put("message", _message.getText());
					// An unchecked box still sends its key with an empty string, so the payload
					// always holds both fields.
					if (_check1.isChecked()) {
						object.put("telephone",Properties.getTelephone());
					} else {
						object.put("telephone","");
					}
					if (_check2.isChecked()) {
						object.put("email",Properties.getEMailAdresse());
					} else {
						object.put("email","");
					}
					JSONArray jsArray =new JSONArray();
					int i=0;
					// Nicknames go out as one JSON object keyed by their index
					JSONObject name = new JSONObject();
					
					// Keys run from "0" upward in list order, so contacts "Ann " and "Bo" become
					// {"0":"Ann","1":"Bo"}.
					for (Contacts item: _arrayOfOnlineContacts) {
						name.put(String.valueOf(i),item.getGCName().trim());
						i++;
					}

					jsArray.put(name);
					// The object is wrapped in a one-element array and sent as a string, giving
					// "[{\"0\":\"Ann\",\"1\":\"Bo\"}]", or "[{}]" when no contacts are online.
					object.put("nicknames", jsArray.toString());
					JSONParser sender = new JSONParser();
					sender.sendJson("https://sos-server.example/APP_tjhooker/json/tjh_sosmessage_parser.php", object);
					sendHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					Log.e(Properties.getProgramname(),"SendSOSMessageDialog->Fehler in Run: " + e.getLocalizedMessage());
					// Stored before message 1 is posted so the Handler's error dialog shows this
					// text.
					errormessage = e.getLocalizedMessage();
					sendHandler.sendEmptyMessage(1);
				}
			}
		});
		threadLocal.start();
		
	}	
}
