/*
 * Draws each device role as a checkable row with an icon. The role names and the icon names are
 * parallel arrays, matched by position. Only the row at the role index passed in is checked. The
 * activity hands in the stored row and later changes check marks directly on the row views.
 */
package it.ralletix.apriliaBlueDash.PMP2_Infotainment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import it.ralletix.apriliaBlueDash.R;

public class Pmp2DeviceConfigurationAdapter extends ArrayAdapter<String> {


	private static final String TAG = "Pmp2DeviceConfiguration";

	private final Context mContext;
	private final String[] mValues;
	private String[] mImages;
	
	private int mCurrentRole;

	public Pmp2DeviceConfigurationAdapter(Context context, String[] values, int currentDeviceRole) {
		// The -1 layout id is never used because getView inflates its own row layout.
		super(context, -1, values);
		mContext = context;
		mValues = values;

		mCurrentRole = currentDeviceRole;
		// Icon names are read by the same index as the role names, so this array needs at least as
		// many entries as values.
		mImages = context.getResources().getStringArray(R.array.pmp2_device_role_images);
	}

	@Override
	@NonNull
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is bound again, so it shows this position's text, icon and check state.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.pmp2_device_configuration_device_role_row, parent, false);
		}
		
		String role = mValues[position];
		CheckedTextView itemName = (CheckedTextView)convertView.findViewById(R.id.pmp2_device_configuration_role_name);
		itemName.setText(role);
		// Recycled rows are unchecked first, so a check carried over from another position does
		// not stay.
		itemName.setChecked(false);

		// getIdentifier returns 0 when no drawable has that name, and a 0 resource draws no icon.
		int image = mContext.getResources().getIdentifier(mImages[position], "drawable", mContext.getPackageName());
		
		itemName.setCompoundDrawablesWithIntrinsicBounds(image,0,0,0);
				
		// With -1, no row is checked.
		if(mCurrentRole!=-1) {
			if (mCurrentRole == position) {
				itemName.setChecked(true);
			}
		}


		return convertView;
	}
}
