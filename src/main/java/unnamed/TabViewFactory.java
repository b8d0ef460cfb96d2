/*
 * Answers every tab tag with a new empty View and ignores the tag, so each tab's own content area
 * stays blank.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view: the page of the selected tab is shown by the pager.
 */
public class TabViewFactory implements TabHost.TabContentFactory {

	private final Context context;

	public TabViewFactory(final Context context){
		this.context = context;
	}

	@Override
	public View createTabContent(final String tag) {
		return new View(context);
	}

}
