/*
 * Onboarding screen that pages through four mock-up images with an indicator and reveals a button
 * on the last page. The button clears the Raw.INTRO flag in Pref and opens MainActivity. Each
 * creation also resets the active theme layout to the standard one.
 */
package com.notification.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.app.util.ExceptionHandler;
import com.app.util.Raw;
import com.app.util.ViewPagerAdapter;
import com.app.util.ViewPagerIndicator;
import com.common.util.Helper;
import com.common.util.Pref;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class Intro extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener
{

	Pref pref;
	Button testButton;
	boolean anim = true;
	Context context = this;
	String TAG = "Intro";

	ArrayList<Integer> pages = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		pref = new Pref(getApplicationContext());
		// Applied every time this screen is created, overwriting any layout chosen earlier.
		pref.put(Raw.ACTIVE_THEME_LAYOUT_ID, R.layout.theming_standard);

		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

		viewpager();

		testButton = (Button) findViewById(R.id.test_button);
		testButton.setOnClickListener(this);
		// Hidden until onPageSelected reaches the last page.
		testButton.setVisibility(View.GONE);

		Helper.wakeScreen(context);

	}

	public void viewpager()
	{
		pages.add(R.drawable.mocks1);
		pages.add(R.drawable.mocks2);
		pages.add(R.drawable.mocks3);
		pages.add(R.drawable.mocks4);

		final ViewPager viewpager = (ViewPager) findViewById(R.id.panelpage);
		ViewPagerIndicator ind = (ViewPagerIndicator) findViewById(R.id.viewPagerIndicator1);
		final ViewPagerAdapter adapter = new ViewPagerAdapter(this, ind);

		adapter.setInt(pages);

		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		// The pager is attached through the indicator, and page changes reach this activity as the
		// indicator's listener.
		ind.setOnPageChangeListener(this);
		ind.setViewPager(viewpager);

	}

	@Override
	public void onClick(View v)
	{

		if (v == testButton)
		{
			pref.put(Raw.INTRO, false);
			Intent i = new Intent(this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int pos)
	{

		// With four pages the last index is 3; pages added in viewpager() move this point
		// automatically.
		if (pos == pages.size() - 1)
		{
			testButton.setVisibility(View.VISIBLE);
			if (anim)
			{
				YoYo.with(Techniques.BounceIn).duration(1000).playOn(testButton);
			}
			// Cleared after the first visit, so the bounce plays once; the button stays visible
			// after scrolling back.
			anim = false;

		}

	}

}
