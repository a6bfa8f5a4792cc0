/*
 * Shows a one-off alert with a title, message, icon and an OK button that dismisses it; the static
 * method needs no instance.
 */
package com.selvavel.tjhookerlibrary.general;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * Einfache Hinweis- und Fehlerdialoge mit OK Button
 */
public class Dialogs
{
	public Dialogs()
	{
	}

	public static void helpDialog(Context context, String title, String message, Drawable icon)
	{
		// The dialog is shown at once and not returned, so callers cannot keep a reference to it.
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setIcon(icon)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
	}
}
