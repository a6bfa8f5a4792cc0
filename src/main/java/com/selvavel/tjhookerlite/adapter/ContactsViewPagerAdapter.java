package com.selvavel.tjhookerlite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

/**
 * Die vier Seiten der Kontakte: TJs suchen, TJ anlegen, meine TJs, alle Kontakte
 */
public class ContactsViewPagerAdapter extends TitledPagerAdapter
{

	public ContactsViewPagerAdapter(FragmentManager fm, SparseArray<String> titles)
	{
		super(fm, titles);
	}

	@Override
	public Fragment getItem(int position)
	{
		switch (position)
		{
			case 0:
			case 1:
				return new ContactsViewPageFragment(position);
			case 2:
				return new ContactsViewPageFragment1(position);
			default:
				return new ContactsViewPageFragment2(position);
		}
	}
}
