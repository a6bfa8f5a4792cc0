/*
 * Shows an info screen as a swipeable pager of six titled pages with a title indicator, under a
 * toolbar that acts as the action bar. onCreate wires everything in order: it sets up the toolbar
 * with an up arrow, makes the toolbar's notification count open the notices screen, and builds the
 * title map that the pager adapter reads. It then binds the indicator to the pager and, if the
 * launching intent carries an "item" extra, jumps to that page. The up arrow is routed to back
 * navigation.
 */
package com.selvavel.tjhookerlite.maininfopager;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.SetNumberOfNotifications;
import com.selvavel.tjhookerlite.defaults.StaticNumberOfNotifications;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;
import com.viewpagerindicator.TitlePageIndicator;

public class MainInfoViewPagerActivity extends ActionBarActivity {

	/**
	 * Writes the current notification count into the toolbar's number view during onCreate.
	 */
	private SetNumberOfNotifications _numbers = new SetNumberOfNotifications();
	private SparseArray<String> TITLES;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tj_maininfoviewpager);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			ActionBar actionbar = getSupportActionBar();
			actionbar.setDisplayShowTitleEnabled(false);
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowHomeEnabled(true);
		}

		// The count view sits inside the toolbar layout, so tapping the number opens the notices
		// list.
		TextView notice = (TextView) toolbar.findViewById(R.id.number);
		notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent k = new Intent(MainInfoViewPagerActivity.this, NoticesViewActivity.class);
				startActivity(k);
			}
		});

		Resources res = getBaseContext().getResources();

		_numbers.SetNumber(MainInfoViewPagerActivity.this, StaticNumberOfNotifications.getNumberOfNotifications(),
				R.id.number);

		// The keys 0 to 5 set the page order handed to the adapter, so key 3 becomes the fourth
		// page.
		TITLES = new SparseArray<String>();
		TITLES.put(0, getResources().getString(R.string.FMH_Info_Historie));
		TITLES.put(1, getResources().getString(R.string.FMH_Info_Impressum));
		TITLES.put(2, getResources().getString(R.string.FMH_Info_Eula));
		TITLES.put(3, getResources().getString(R.string.FMH_Info_Datenschutz));
		TITLES.put(4, getResources().getString(R.string.info_Copyright));
		TITLES.put(5, getResources().getString(R.string.FMH_Info_Membership));

		ViewPager pager = (ViewPager) findViewById(R.id.myfivepanelpager);
		MainInfoViewPagerAdapter adapter = new MainInfoViewPagerAdapter(getSupportFragmentManager(), TITLES);
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);

		// The adapter must be set before indicator.setViewPager, which rejects a pager that has no
		// adapter.
		pager.setAdapter(adapter);

		indicator.setFooterColor(res.getColor(R.color.viewpager_footer));
		indicator.setViewPager(pager);

		// getInt returns 0 when "item" is absent, so extras without it leave the first page
		// showing; an item of 3 opens the fourth title.
		if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {

			int item = getIntent().getExtras().getInt("item");
			pager.setCurrentItem(item);
		}
		TITLES = new SparseArray<String>();
		TITLES.put(0, getResources().getString(R.string.title2));
		TITLES.put(1, getResources().getString(R.string.title2));
		TITLES.put(2, getResources().getString(R.string.title2));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true when it handles home itself, otherwise whatever the superclass reports.
		boolean rtn = true;
		switch (item.getItemId()) {
		// The toolbar's up arrow behaves like the back key and returns to whichever screen
		// launched this one.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			rtn = super.onOptionsItemSelected(item);
			break;
		}
		return rtn;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
