/*
 * Base for settings pages. After inflation it walks a page's view tree and gives every plain
 * TextView a link movement method, so that tapping a URL span opens it.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * A page of the settings window.
 */
public class SettingsPageFragment extends Fragment {

	/** The pager that shows the page, as handed to onCreateView. */
	protected ViewGroup container;

	/**
	 * Called by each page last in onCreateView: makes the links in the page's texts clickable,
	 * in every TextView under root that is not a button or check box.
	 */
	protected void setupView(final View root){
		// CheckBox extends Button, so both are skipped; a TextView is not searched further, as it
		// has no children.
		if (root instanceof TextView && !(root instanceof Button))
			((TextView) root).setMovementMethod(LinkMovementMethod.getInstance());
		else
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				setupView(((ViewGroup) root).getChildAt(i));
	}

}
