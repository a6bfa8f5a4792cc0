/*
 * Static checks for blank strings, phone numbers and e-mail addresses, plus a helper that clears
 * the images of a whole view tree.
 */
package com.selvavel.tjhookerlibrary.general;

import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Allgemeine Prüfungen und Hilfen
 */
public class general
{
	public static boolean isEmpty(String value)
	{
		return value == null || value.trim().length() == 0;
	}

	public static boolean isValidPhone(String phone)
	{
		// Input is trimmed before matching against Android's Patterns, so surrounding spaces are
		// accepted; null or blank input returns false.
		return !isEmpty(phone) && Patterns.PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isValidEmail(String email)
	{
		return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** Gibt die Bilder einer View und ihrer Kinder frei */
	public void nullViewDrawablesRecursive(View view)
	{
		if (view == null)
			return;
		// Children are cleared first and then the view itself, so every descendant down to the
		// leaves loses its image and background.
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				nullViewDrawablesRecursive(group.getChildAt(i));
		}
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		view.setBackgroundDrawable(null);
	}
}
