/*
 * Fills the drawer list from the navigation_entries array and reports each tapped position to the
 * host activity, closing the drawer first. On a fresh start, with no saved state, it reports
 * position 100 once. setUp must get the drawer container id and the DrawerLayout; before that,
 * isDrawerOpen returns false and setDrawerClose does nothing.
 */
package com.selvavel.tjhookerlite.navigationdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvavel.tjhookerlite.R;

/**
 * Der Navigation Drawer der Startseite: meldet den gewählten Eintrag an die Activity,
 * beim Start die Position 100 (Startseite laden)
 */
public class NavigationDrawerFragment extends Fragment
{
	/** Wird von der Activity implementiert, die den Drawer enthält */
	public interface NavigationDrawerCallbacks
	{
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host activity must implement NavigationDrawerCallbacks, or attaching throws
		// ClassCastException.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ListView list = (ListView) inflater.inflate(R.layout.navigation_drawer, container, false);
		list.setAdapter(new NavigationDrawerAdapter(getActivity(), getResources().getStringArray(R.array.navigation_entries)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				setDrawerClose();
				// List indices start at 0; the value 100 is sent only by onActivityCreated.
				mCallbacks.onNavigationDrawerItemSelected(position);
			}
		});
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null)
			mCallbacks.onNavigationDrawerItemSelected(100);
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout)
	{
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}

	public boolean isDrawerOpen()
	{
		// Returns false until setUp has run, instead of throwing a NullPointerException.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void setDrawerClose()
	{
		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawer(GravityCompat.START);
	}
}
