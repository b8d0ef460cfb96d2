/*
 * Holds the fragment class and arguments used to create the page for one tab.
 */
package unnamed;

import android.os.Bundle;

final class TabInfo {
	final Class fragmentClass;
	final Bundle arguments;
	TabInfo(final Class fragment, final Bundle args){
		fragmentClass = fragment;
		arguments = args;
    }
}
