/*
 * Stores the open-notification count for the whole process and shows it as a badge in a TextView
 * of the given activity.
 */
package com.selvavel.tjhookerlite.defaults;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Zeigt die Anzahl der offenen Benachrichtigungen in der Toolbar an
 */
public class SetNumberOfNotifications
{
	public void SetNumber(Activity activity, int number, int textViewId)
	{
		// The count is stored first, so it is kept even when this activity has no such view.
		StaticNumberOfNotifications.setNumberOfNotifications(number);
		TextView notice = (TextView) activity.findViewById(textViewId);
		if (notice == null)
			return;
		notice.setText(String.valueOf(number));
		// Zero or a negative count hides the badge but keeps its space, since INVISIBLE is used
		// rather than GONE.
		notice.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
