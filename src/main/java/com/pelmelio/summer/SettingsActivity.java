/*
 * Tabbed settings screen for the live wallpaper, built from a TabHost and a ViewPager that
 * TabPagerAdapter ties together. While resumed, it registers itself on a static stack, tells the
 * wallpaper engine it is visible and sets the static visible flag; onPause undoes all three.
 * onResume also closes the screen when the engine's render thread is not running. It does the same
 * when no valid license is stored, and in that case it opens LicenseCheckingActivity. finishAll
 * lets other code close every registered instance.
 */
package com.pelmelio.summer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TabHost;

import com.pelmelio.pro.summer.R;

import java.util.Stack;

import unnamed.ActivityFinishRunnable;
import unnamed.AppearanceSettingsFragment;
import unnamed.GlWallpaperEngine;
import unnamed.GraphicsSettingsFragment;
import unnamed.InfoFragment;
import unnamed.MoreFragment;
import unnamed.ParallaxSettingsFragment;
import unnamed.TabPagerAdapter;

public class SettingsActivity extends FragmentActivity
{
	public static boolean visible = false;
	/**
	 * Skips an activity already on the stack, so repeated resumes add no duplicates.
	 */
	public static synchronized void pushActivity(Activity activity)
	{
		if(!activityStack.contains(activity))
			activityStack.push(activity);
	}
	public static synchronized void removeActivity(Activity activity)
	{
		activityStack.remove(activity);
	}
	/**
	 * Pops every registered activity and posts an ActivityFinishRunnable for it through
	 * runOnUiThread; the stack is empty afterwards.
	 */
	public static synchronized void finishAll()
	{
		while(!activityStack.isEmpty())
		{
			Activity act = activityStack.pop();
			act.runOnUiThread(new ActivityFinishRunnable(act));
		}
	}
	/**
	 * Shared by all instances and only touched through the synchronized static methods above.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	protected GlWallpaperEngine wallpaperEngine = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// May be null; onPause and onResume check for that before each use.
		wallpaperEngine = Wallpaper.getInstance();
		
		setContentView(R.layout.settings_activity);
		
		//create the tabs
		tabHost = (TabHost)this.findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		//create the tab view pager
		pager = (ViewPager) findViewById(R.id.pager);
		// Set high enough that every one of the five tab pages stays attached while switching.
		pager.setOffscreenPageLimit(10);
		tabPagerAdapter = new TabPagerAdapter(this,tabHost,pager);
		
		setupTabs();
		
		if(savedInstanceState!=null)
		{
			// Restores the tag stored in onSaveInstanceState; this runs after setupTabs so that
			// the tag already exists.
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("tab",tabHost.getCurrentTabTag());
	}
	
	/**
	 * Call order sets page order; these tags are what onSaveInstanceState stores and onCreate
	 * restores, so renaming one stops that tab from being restored.
	 */
	protected void setupTabs()
	{
		tabPagerAdapter.addTab(tabHost.newTabSpec("Info").setIndicator("Info"),InfoFragment.class,"Info",R.drawable.ic_menu_info_details,null);
		tabPagerAdapter.addTab(tabHost.newTabSpec("more").setIndicator("More"),MoreFragment.class,"More",R.drawable.ic_menu_star,null);
		tabPagerAdapter.addTab(tabHost.newTabSpec("Appearance").setIndicator("Appearance"), AppearanceSettingsFragment.class,"Appearance",R.drawable.ic_menu_gallery,null);
		tabPagerAdapter.addTab(tabHost.newTabSpec("Graphics").setIndicator("Graphics"), GraphicsSettingsFragment.class,"Graphics",R.drawable.ic_menu_preferences,null);
		tabPagerAdapter.addTab(tabHost.newTabSpec("Parallax").setIndicator("Parallax"), ParallaxSettingsFragment.class,"Parallax",R.drawable.ic_menu_preferences,null);
	}
	
	@Override
	protected void onPause()
	{
		removeActivity(this);
		if(wallpaperEngine!=null)
			wallpaperEngine.onVisibilityChanged(false);
		visible = false;
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		pushActivity(this);
		if(wallpaperEngine!=null)
		{
			if(!wallpaperEngine.thread.isRunning())
				finish();
			else
				wallpaperEngine.onVisibilityChanged(true);
		}
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.gravity = Gravity.CENTER;
		getWindow().setAttributes(attrs);
		// Mask and value are both FLAG_NOT_TOUCH_MODAL, so touches outside the window pass to the
		// windows behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		visible = true;
		// Without a stored valid license, this screen closes and LicenseCheckingActivity starts
		// with the "settings" extra set to true.
		if(!LicenseCheckingActivity.checkLicense(this))
		{
			finish();
			startActivity(new Intent(this,LicenseCheckingActivity.class).putExtra("settings",true));
		}
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Reads the engine again from Wallpaper.getInstance instead of the field, so an engine
		// created after onCreate is told it is visible as well.
		if(hasFocus)
		{
			GlWallpaperEngine wallpaperEngine = Wallpaper.getInstance();
			if(wallpaperEngine!=null)
			{
				wallpaperEngine.onVisibilityChanged(true);
			}
		}
	}

	
	protected ViewPager pager;
    protected TabPagerAdapter tabPagerAdapter;
    protected TabHost tabHost;
}
