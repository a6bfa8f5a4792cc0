/*
 * Plain alert that shows the changelog title and text with one OK button that only closes it; the
 * caller decides when to show it.
 */
package com.selvavel.tjhookerlite.dialogfragments;

import android.app.Activity;
import android.app.AlertDialog;

import com.selvavel.tjhookerlite.R;

/**
 * Zeigt die Neuerungen der Version (einmal je neuer versionName)
 */
public class ChangeLogDialog extends AlertDialog
{
	public ChangeLogDialog(Activity activity)
	{
		super(activity);
		setTitle(activity.getString(R.string.changelog_title));
		setMessage(activity.getString(R.string.changelog_text));
		setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), (OnClickListener) null);
	}
}
