package com.selvavel.tjhookerlite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;

import java.util.ArrayList;

/**
 * Die zwei Seiten eines Caches: meine TJs, die ihn gefunden haben, und die TJs online
 */
public class GeocachingViewPagerAdapter extends TitledPagerAdapter
{
	private ArrayList<CacheLog> cacheLog;

	public GeocachingViewPagerAdapter(FragmentManager fm, ArrayList<CacheLog> cacheLog, SparseArray<String> titles)
	{
		super(fm, titles);
		this.cacheLog = cacheLog;
	}

	@Override
	public Fragment getItem(int position)
	{
		return new GeocachingViewPageFragment(position, cacheLog);
	}
}
