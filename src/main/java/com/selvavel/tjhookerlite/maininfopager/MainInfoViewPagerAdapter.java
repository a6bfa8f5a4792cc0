package com.selvavel.tjhookerlite.maininfopager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * Die Info-Seiten: Historie, Impressum, EULA, Datenschutz, Copyrights, Mitgliedschaft
 */
public class MainInfoViewPagerAdapter extends FragmentPagerAdapter
{
	private SparseArray<String> titles;

	public MainInfoViewPagerAdapter(FragmentManager fm, SparseArray<String> titles)
	{
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position)
	{
		return new MainInfoViewPageFragment(position);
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
