/*
 * Settings page for four texture-quality spinners (painting, ground, water and rest), each of
 * which stores its selected position in the default shared preferences. On resume the spinners are
 * loaded from the stored values. When nothing has been stored yet, the defaults depend on the
 * screen size, and larger displays start at a lower position.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.pelmelio.pro.summer.R;

public class GraphicsSettingsFragment extends SettingsPageFragment implements AdapterView.OnItemSelectedListener {

	Spinner paintingTextureSpinner, groundTextureSpinner, waterTextureSpinner, restTextureSpinner;
	protected SharedPreferences prefs;
	
	/**
	 * Returns the display size in pixels. It uses Display.getSize on API 13 and later and the
	 * older getWidth and getHeight calls below that. The lint warning is suppressed because the
	 * version check guards the newer call.
	 */
	@SuppressLint("NewApi")
	Point getScreenSize() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			final Point size = new Point(0, 0);
			getActivity().getWindowManager().getDefaultDisplay().getSize(size);
			return size;
		}
		else
			return new Point(
				getActivity().getWindowManager().getDefaultDisplay().getWidth(),
				getActivity().getWindowManager().getDefaultDisplay().getHeight());
	}
	
	@Override
	public View onCreateView(
		final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_parameters_graphics, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		paintingTextureSpinner = (Spinner) root.findViewById(R.id.spinnerTextureQualityPainting);
		paintingTextureSpinner.setOnItemSelectedListener(this);
		groundTextureSpinner = (Spinner) root.findViewById(R.id.spinnerTextureQualityGround);
		groundTextureSpinner.setOnItemSelectedListener(this);
		waterTextureSpinner = (Spinner) root.findViewById(R.id.spinnerTextureQualityWater);
		waterTextureSpinner.setOnItemSelectedListener(this);
		restTextureSpinner = (Spinner) root.findViewById(R.id.spinnerTextureQualityRest);
		restTextureSpinner.setOnItemSelectedListener(this);
		this.container = container;
		setupView(root);
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshTextureLevels();
	}
	
	@Override
	public void onItemSelected(
		final AdapterView<?> parent,
		final View view,
		final int position,
		final long id) {
		// Each spinner writes its position under its own texlvl_ key, and selections from any
		// other adapter view are ignored.
		if (parent == paintingTextureSpinner){
			prefs.edit().
				putInt("texlvl_painting", position).
				commit();
		}
		else
		if (parent == groundTextureSpinner){
			prefs.edit().
			putInt("texlvl_ground", position).
			commit();
		}
		else
		if (parent == waterTextureSpinner){
			prefs.edit().
				putInt("texlvl_water", position).
				commit();
		}
		else
			if (parent == restTextureSpinner){
				prefs.edit().
					putInt("texlvl_rest", position).
					commit();
			}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {}

	/**
	 * Picks the default level from the screen size: 0 if either side is larger than 1024 pixels,
	 * otherwise 1. For example, 1280x720 gives 0 and 800x480 gives 1.
	 */
	void refreshTextureLevels(){
		int level;
		Point p = getScreenSize();
		if ((p.x > 1024) || (p.y > 1024))
			level = 0;
		else
			level = 1;
		paintingTextureSpinner.setSelection(prefs.getInt("texlvl_painting", level));
		groundTextureSpinner.setSelection(prefs.getInt("texlvl_ground", level));
		// Water defaults to one position above the others, so 1 on large screens and 2 on small
		// ones.
		waterTextureSpinner.setSelection(prefs.getInt("texlvl_water", level+1));
		restTextureSpinner.setSelection(prefs.getInt("texlvl_rest", level));
	}
}
