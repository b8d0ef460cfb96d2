/*
 * Settings page for parallax: a sensor spinner, a strength seek bar and two invert checkboxes,
 * each written to the default shared preferences as soon as it changes. onCreateView binds the
 * widgets and registers this fragment as the listener for all of them. onResume loads the stored
 * values back into the widgets.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.pelmelio.pro.summer.R;

public class ParallaxSettingsFragment extends SettingsPageFragment implements
AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	Spinner sensorSpinner;
	SeekBar strengthSeekBar;
	CheckBox invertXCheckBox, invertYCheckBox;
	protected SharedPreferences prefs;

	@Override
	public View onCreateView(
		final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_parameters_parallax, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		sensorSpinner = (Spinner) root.findViewById(R.id.spinnerParallaxSensor);
		sensorSpinner.setOnItemSelectedListener(this);
		strengthSeekBar = (SeekBar) root.findViewById(R.id.seekBarParallaxStrength);
		strengthSeekBar.setOnSeekBarChangeListener(this);
		invertXCheckBox = (CheckBox) root.findViewById(R.id.checkBoxInverseParallaxX);
		invertXCheckBox.setOnCheckedChangeListener(this);
		invertYCheckBox = (CheckBox) root.findViewById(R.id.checkBoxInverseParallaxY);
		invertYCheckBox.setOnCheckedChangeListener(this);
		this.container = container;
		setupView(root);
		return root;
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  // Defaults are sensor position 0, strength 50 and neither axis inverted. Setting these
	  // values can fire the listeners below, which then write back the same values.
	  sensorSpinner.setSelection(prefs.getInt("parallax_sensor", 0));
	  strengthSeekBar.setProgress(prefs.getInt("parallax_strength", 50));
	  invertXCheckBox.setChecked(prefs.getBoolean("parallax_invert_x", false));
	  invertYCheckBox.setChecked(prefs.getBoolean("parallax_invert_y", false));
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton button, final boolean checked) {
		// Only the two invert checkboxes are handled, and each one maps to its own boolean key.
		if (button == invertXCheckBox)
			prefs.edit().putBoolean("parallax_invert_x", checked).commit();
		else
		if (button == invertYCheckBox)
			prefs.edit().putBoolean("parallax_invert_y", checked).commit();
	}

	@Override
	public void onItemSelected(
		final AdapterView<?> parent,
		final View view,
		final int position,
		final long id) {
		if (parent == sensorSpinner){
			prefs.edit().
				putInt("parallax_sensor", position).
				commit();
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {}
	
	@Override
	public void onProgressChanged(
		final SeekBar view,
		final int progress,
		final boolean fromUser) {
		// Strength is saved on every progress change, both while dragging and when set in code,
		// because fromUser is not checked.
		if (view == strengthSeekBar){
			prefs.edit().
				putInt("parallax_strength", progress).
				commit();
			}
	}

	/**
	 * Nothing is needed when tracking starts or stops, since onProgressChanged already stores
	 * every value.
	 */
	@Override
	public void onStartTrackingTouch(final SeekBar view) {}

	@Override
	public void onStopTrackingTouch(final SeekBar view) {}

}
