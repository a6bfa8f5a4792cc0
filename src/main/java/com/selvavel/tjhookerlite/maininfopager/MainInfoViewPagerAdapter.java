/*
 * Pager for the info pages: the page count and titles come from the SparseArray handed to
 * TitledPagerAdapter, and each position gets a new MainInfoViewPageFragment built from that index.
 */
package com.selvavel.tjhookerlite.maininfopager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.selvavel.tjhookerlite.adapter.TitledPagerAdapter;

/**
 * Die Info-Seiten: Historie, Impressum, EULA, Datenschutz, Copyrights, Mitgliedschaft
 */
public class MainInfoViewPagerAdapter extends TitledPagerAdapter
{

	public MainInfoViewPagerAdapter(FragmentManager fm, SparseArray<String> titles)
	{
		super(fm, titles);
	}

	@Override
	public Fragment getItem(int position)
	{
		return new MainInfoViewPageFragment(position);
	}
}
