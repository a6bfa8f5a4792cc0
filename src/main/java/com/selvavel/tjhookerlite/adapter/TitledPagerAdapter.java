/*
 * Fragment pager base that takes both the page count and the page titles from one SparseArray;
 * subclasses only create the pages.
 */
package com.selvavel.tjhookerlite.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * Seiten eines ViewPagers mit den Titeln für den TitlePageIndicator
 */
public abstract class TitledPagerAdapter extends FragmentPagerAdapter
{
	private SparseArray<String> titles;

	public TitledPagerAdapter(FragmentManager fm, SparseArray<String> titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public int getCount()
	{
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Titles are looked up by key, not by index, so the keys must run from 0 to size-1 or some
		// page gets a null title.
		return titles.get(position);
	}
}
