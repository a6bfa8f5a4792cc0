/*
 * A plain View subclass that layouts can inflate through its two-argument constructor.
 */
package com.selvavel.tjhookerlite.compass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Kleine Kompassanzeige auf der Karte
 */
public class CompassMiniView extends View
{
	public CompassMiniView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
