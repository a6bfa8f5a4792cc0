package com.selvavel.tjhookerlite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;

import java.util.ArrayList;

/**
 * Die zwei Seiten eines Caches: meine TJs, die ihn gefunden haben, und die TJs online
 */
public class GeocachingViewPagerAdapter extends FragmentPagerAdapter
{
	private ArrayList<CacheLog> cacheLog;
	private SparseArray<String> titles;

	public GeocachingViewPagerAdapter(FragmentManager fm, ArrayList<CacheLog> cacheLog, SparseArray<String> titles)
	{
		super(fm);
		this.cacheLog = cacheLog;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position)
	{
		return new GeocachingViewPageFragment(position, cacheLog);
	}

	@Override
	public int getCount()
	{
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles.get(position);
	}
}
