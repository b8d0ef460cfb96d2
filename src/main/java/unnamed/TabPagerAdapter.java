/*
 * Keeps a TabHost and a ViewPager in step and supplies the fragments for the pager. Each addTab
 * call appends a TabInfo and adds a tab at the same index, so a tab index and a page position
 * refer to the same entry. A tab change moves the pager, and a page selection moves the tab host.
 * Pages are built from their TabInfo by class name when the pager asks for them.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelmelio.pro.summer.R;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter implements
	TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	
	public TabPagerAdapter(
		final FragmentActivity activity,
		final TabHost tabHost,
		final ViewPager pager){
		// The constructor registers this object as the tab host's listener and as the pager's
		// adapter and page listener. Tabs are added afterwards through addTab.
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		viewPager = pager;
		this.tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	
	@Override
	public int getCount() {
		return tabs.size();
	}
	
	@Override
	public Fragment getItem(final int position) {
		final TabInfo ti = tabs.get(position);
		// Creates a new fragment from the tab's class name and arguments each time the pager asks
		// for this position.
		return Fragment.instantiate(context, ti.fragmentClass.getName(), ti.arguments);
	}
	
	@Override
	public void onPageScrollStateChanged(final int state) {}

	@Override
	public void onPageScrolled(
		final int position,
		final float positionOffset,
		final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		final TabWidget widget = tabHost.getTabWidget();
		// Descendant focus is blocked while the tab is switched, so that setCurrentTab does not
		// move focus into the tab widget. The previous setting is restored afterwards.
		final int oldFocusability = widget.getDescendantFocusability();
	    widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	    tabHost.setCurrentTab(position);
	    widget.setDescendantFocusability(oldFocusability);
	}

	public void addTab(
		final TabHost.TabSpec tabSpec,
		final Class clss,
		final String title,
		final int drawableIcon,
		final Bundle args){
	    // The tab's own content comes from TabViewFactory, and its indicator is inflated from
	    // tabs_layout with the given title and icon.
	    tabSpec.setContent(new TabViewFactory(context));
	    final View tabIndicator = LayoutInflater.from(context).inflate(R.layout.tabs_layout, null);
	    ((TextView) tabIndicator.findViewById(R.id.title)).setText(title);
	    ((ImageView) tabIndicator.findViewById(R.id.icon)).setImageResource(drawableIcon);
	    tabSpec.setIndicator(tabIndicator);
		// The TabInfo is appended before the tab is added and the adapter is notified, so getCount
		// already includes the new page.
		tabs.add(new TabInfo(clss, args));
	    tabHost.addTab(tabSpec);
	    notifyDataSetChanged();
	}

	
	@Override
	public void onTabChanged(final String tabId) {
		// Selecting a tab moves the pager to the page with the same index.
		final int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
	}

}
