/*
 * Settings page that keeps appearance choices in the default shared preferences: the camera and
 * daytime spinners, a custom daytime range, and a choice between the default painting and a picked
 * image. onCreateView binds the widgets and registers this fragment as their listener, and every
 * user change is committed at once. refreshUi reads the stored values back into the widgets, both
 * on resume and after changes that affect the layout. Choosing a custom painting opens the system
 * image picker with request code 1, and onActivityResult copies the chosen image into app storage
 * and records its URI and orientation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelmelio.pro.summer.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppearanceSettingsFragment extends SettingsPageFragment implements
View.OnClickListener, AdapterView.OnItemSelectedListener {

	Spinner cameraSpinner;
	Spinner daytimeSpinner, daytimeFromSpinner, daytimeUntilSpinner;
	View daytimeFromLabel, daytimeUntilLabel;
	View defaultPaintingView, customPaintingView;
	protected SharedPreferences prefs;

	/**
	 * Queries the media store's orientation column for the image URI. Any result other than
	 * exactly one row gives 0, and the cursor is closed on every path.
	 */
	public static int getImageOrientation(final Context ctx, final Uri uri) {
		final Cursor cursor = ctx.getContentResolver().
			query(uri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
		try {
			if (cursor.getCount() != 1)
				return 0;
			else {
				cursor.moveToFirst();
				return cursor.getInt(0);
			}
		} finally {
			cursor.close();
		}
	}
	
	
	@Override
	public View onCreateView(
		final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_parameters_appearance, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		cameraSpinner = (Spinner) root.findViewById(R.id.spinnerCamera);
		cameraSpinner.setOnItemSelectedListener(this);
		daytimeSpinner = (Spinner) root.findViewById(R.id.spinnerDaytime);
		daytimeSpinner.setOnItemSelectedListener(this);
		daytimeFromSpinner = (Spinner) root.findViewById(R.id.spinnerDaytimeFrom);
		daytimeFromSpinner.setOnItemSelectedListener(this);
		daytimeUntilSpinner = (Spinner) root.findViewById(R.id.spinnerDaytimeUntil);
		daytimeUntilSpinner.setOnItemSelectedListener(this);
		daytimeFromLabel = root.findViewById(R.id.TextViewDaytimeGoesFrom);
		daytimeUntilLabel = root.findViewById(R.id.TextViewDaytimeUntil);
		defaultPaintingView = root.findViewById(R.id.imageViewDefaultPainting);
		defaultPaintingView.setOnClickListener(this);
		customPaintingView = root.findViewById(R.id.imageViewCustomPainting);
		customPaintingView.setOnClickListener(this);
		this.container = container;
		setupView(root);
		return root;
	}
	
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		File f;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		switch (requestCode){
		// Only request code 1, the image pick started in onClick, is handled, and only when the
		// result is OK and carries a non-null URI.
		case 1:
			if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.getData() != null)){
				// The image is first written to a temporary file and renamed to background_cache
				// only after the whole stream has been copied, so a copy that fails part way does
				// not overwrite the cached picture.
				f = new File(getActivity().getFilesDir(), "background_cache.tmp");
				try {
					bos = new BufferedOutputStream(new FileOutputStream(f));
					bis = new BufferedInputStream(
						getActivity().getContentResolver().openInputStream(data.getData()));
					// Copies in chunks of up to 4096 bytes until read returns -1 at the end of the
					// stream.
					final byte[] buf = new byte[4096];
					int count = bis.read(buf);
					while (count != -1){
						bos.write(buf, 0, count);
						count = bis.read(buf);
					}
					bos.close();
					f.renameTo(new File(getActivity().getFilesDir(), "background_cache"));
					// The orientation and URI are stored only after the copy has succeeded. A
					// non-empty painting value is what refreshUi treats as the custom painting
					// being selected.
					prefs.edit().
					putInt("painting_orientation", getImageOrientation(getActivity(), data.getData())).
					putString("painting", data.getData().toString()).commit();
					refreshUi();
				}
				catch (IOException e) {
					e.printStackTrace();
					f.delete();
					Toast.makeText(getActivity(), R.string.painting_not_read, Toast.LENGTH_LONG).show();
				}
				// These closes release the streams when an exception skipped the close above, and
				// any error they raise is ignored.
				try {
					if (bos != null)
						bos.close();
				} catch (IOException e) {}
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e) {}
			}
		}
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  refreshUi();
	}
	
	@Override
	public void onClick(final View v) {
		// Tapping the default painting clears the painting key, which refreshUi shows as the
		// default being selected. Any other click, here the custom painting view, opens the picker
		// whose result arrives in onActivityResult.
		if (v == defaultPaintingView){
			prefs.edit().putString("painting", "").commit();
			refreshUi();
		}
		else {
			final Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, 1);
		}
	}
	
	
	
	@Override
	public void onItemSelected(
		final AdapterView<?> parent,
		final View view,
		final int position,
		final long id) {
		// Each spinner stores its selected position under its own key. Only the daytime spinner
		// refreshes the UI, because its position decides whether the from and until controls are
		// shown.
		if (parent == cameraSpinner){
			prefs.edit().
				putInt("camera", position).
				commit();
		}
		else
		if (parent == daytimeSpinner){
			prefs.edit().
			putInt("daytime", position).
			commit();
			refreshUi();
		}
		else
		if (parent == daytimeFromSpinner){
			prefs.edit().
				putInt("dtms", position).
				commit();
		}
		else
		if (parent == daytimeUntilSpinner){
			prefs.edit().
				putInt("dtme", position).
				commit();
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {}

	/**
	 * Loads the stored values into the widgets, with defaults of camera 0, daytime 0, from
	 * position 2 and until position 4.
	 */
	void refreshUi(){
		cameraSpinner.setSelection(prefs.getInt("camera", 0));
		daytimeSpinner.setSelection(prefs.getInt("daytime", 0));
		// The selected painting view gets the highlight colour and the other view's background is
		// cleared.
		if (prefs.getString("painting", "").equals("")){
			defaultPaintingView.setBackgroundColor(0x80CCCCFF);
			customPaintingView.setBackgroundColor(0x00000000);
		}
		else {
			defaultPaintingView.setBackgroundColor(0x00000000);
			customPaintingView.setBackgroundColor(0x80CCCCFF);
		}
		daytimeFromSpinner.setSelection(prefs.getInt("dtms", 2));
		daytimeUntilSpinner.setSelection(prefs.getInt("dtme", 4));
		// The range controls are shown only when daytime position 2 is selected. For example,
		// position 0 or 1 hides both spinners and both labels.
		final int visibility = (daytimeSpinner.getSelectedItemPosition() == 2 ? View.VISIBLE : View.GONE);
		daytimeFromSpinner.setVisibility(visibility);
		daytimeUntilSpinner.setVisibility(visibility);
		daytimeFromLabel.setVisibility(visibility);
		daytimeUntilLabel.setVisibility(visibility);
	}
	
}
