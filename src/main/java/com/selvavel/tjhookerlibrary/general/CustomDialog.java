/*
 * Untitled dialog that shows a text from the customdialog layout, with an OK button that dismisses
 * it.
 */
package com.selvavel.tjhookerlibrary.general;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.R;

/**
 * Dialog mit einem Text und einem OK Button
 */
public class CustomDialog extends Dialog
{
	public CustomDialog(Context context)
	{
		super(context);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog);
		findViewById(R.id.OkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Works before or after show(), because the layout is already set in the constructor.
	 */
	public void SetText(String text)
	{
		((TextView) findViewById(R.id.DisplayText)).setText(text);
	}
}
