/*
 * Shows the second text page: inflates its layout without attaching it, records the pager
 * container and makes the page's links clickable before returning the root.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmelio.pro.summer.R;

public class MoreFragment extends SettingsPageFragment {

	@Override
	public View onCreateView(
		final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_more, container, false);
		this.container = container;
		setupView(root);
		return root;
	}

}
