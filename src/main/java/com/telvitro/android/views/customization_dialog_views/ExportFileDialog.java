/*
 * Full-screen dialog that gathers text-export options and passes them to an OnExportFileListener
 * when Export is tapped. The radio groups and two spinners write each choice into string and int
 * fields through onCheckedChanged and onItemSelected, and onClick reads those fields. The style
 * group drives the two delimiter groups. List enables the delimiter choices, Table enables the
 * row/column order choices, and both write into the same mDelimitedType field.
 * setOnExportFileListener must be called before Export is tapped, or the dialog closes without
 * reporting anything.
 */
package com.telvitro.android.views.customization_dialog_views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvitro.android.R;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ExportFileDialog extends DialogFragment implements Spinner
		.OnItemSelectedListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Button mCancelButton;
	private Button mExportButton;
	private Spinner mSubsetSpinner;
	private RadioGroup mSelectSubsetPointsRadioGroup;
	private RadioGroup mExportWhatRadioGroup;
	private RadioGroup mExportStyleRadioGroup;
	private RadioGroup mDelimitedRadioGroup;
	private RadioGroup mRowColumnRadioGroup;
	private RadioGroup mNumericPrecisionRadioGroup;
	private Spinner mPointSpinner;
	private OnExportFileListener mOnExportFileListener;
	/**
	 * Zero-based spinner positions: "Subset 3" is stored as 2 and point "1" as 0. Both start at 0
	 * until a selection arrives.
	 */
	private int mSubsetValue;
	private int mPointValue;
	private String mSelectSubsetPointType = null;
	private String mExportType = null;
	private String mExportStyleType = null;
	/**
	 * Holds the list delimiter when the style is List, or the row/column order string when it is
	 * Table. The Tab check made during setup overwrites this starting value.
	 */
	private String mDelimitedType = "  ";
	private String mNumericPrecisionType = null;


	@Override
	public void onStart() {
		super.onStart();
		// Called after super.onStart(), which shows the dialog, so the helper works on a visible
		// dialog window.
		UiUtils.tryFullScreenDialog(getDialog(), getActivity());
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return inflater.inflate(R.layout.export_file_dialog, container, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getDialog().setTitle(getString(R.string.title_export));
		// Taps outside the dialog do not close it, so a stray tap cannot discard the chosen
		// options.
		getDialog().setCanceledOnTouchOutside(false);
		// initViews must run first, because setUpAdapterInSpinners uses the spinner fields it
		// assigns.
		initViews(view);
		setUpAdapterInSpinners();

	}


	private void initViews(View v) {

		mCancelButton = v.findViewById(R.id.btn_cancel);
		mExportButton = v.findViewById(R.id.btn_export);
		mSubsetSpinner = v.findViewById(R.id.spn_subsets_to_export);
		mPointSpinner = v.findViewById(R.id.spn_points_to_export);

		mSelectSubsetPointsRadioGroup = v.findViewById(R.id
				.radio_group_select_subsets_and_points);
		mExportWhatRadioGroup = v.findViewById(R.id.radio_group_export_what);
		mExportStyleRadioGroup = v.findViewById(R.id.radio_group_export_style);
		mDelimitedRadioGroup = v.findViewById(R.id.radio_group_delimited_list);
		mRowColumnRadioGroup = v.findViewById(R.id.radio_group_delimited_table);


		// Each listener is attached before its default check(), so that check runs
		// onCheckedChanged and fills the matching string field. If the order were reversed, the
		// field would stay null and Export would skip the callback. The List check also checks Tab,
		// so the delimited group's listener is attached before it.
		mSelectSubsetPointsRadioGroup.setOnCheckedChangeListener(this);
		mSelectSubsetPointsRadioGroup.check(R.id.radio_all_data);
		mExportWhatRadioGroup.setOnCheckedChangeListener(this);
		mExportWhatRadioGroup.check(R.id.radio_data);
		mExportStyleRadioGroup.setOnCheckedChangeListener(this);
		mDelimitedRadioGroup.setOnCheckedChangeListener(this);
		mExportStyleRadioGroup.check(R.id.radio_list);
		mDelimitedRadioGroup.check(R.id.radio_tab);
		mRowColumnRadioGroup.setOnCheckedChangeListener(this);

		mCancelButton.setOnClickListener(this);
		mExportButton.setOnClickListener(this);
		mSubsetSpinner.setOnItemSelectedListener(this);
		mPointSpinner.setOnItemSelectedListener(this);

	}

	private void setUpAdapterInSpinners() {

		List<String> subSets = new ArrayList<>();
		// One entry per sweep, labelled from 1. With 3 sweeps the list runs from "Subset 1" to
		// "Subset 3". With 0 sweeps the spinner is empty and mSubsetValue keeps its last value.
		for (int i = 1; i <= SettingsManager.INSTANCE.getSweeps(); i++) {
			subSets.add("Subset " + i);
		}
		ArrayAdapter<String> subsetAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, subSets);
		subsetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSubsetSpinner.setAdapter(subsetAdapter);


		List<String> points = new ArrayList<>();
		// Point labels are plain numbers starting at 1, while the stored value is the zero-based
		// position.
		for (int i = 1; i <= SettingsManager.INSTANCE.getPoints(); i++) {
			points.add("" + i);
		}
		ArrayAdapter<String> pointsAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, points);
		pointsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPointSpinner.setAdapter(pointsAdapter);

	}


	public void setOnExportFileListener(OnExportFileListener onExportFileListener) {
		mOnExportFileListener = onExportFileListener;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btn_cancel:
				dismiss();
				break;

			case R.id.btn_export:


				// Every check must pass for the listener to be called. The subset and point values
				// are passed even when All data is chosen; they are then whatever the spinners
				// last reported.
				if ((mOnExportFileListener != null) &&
						(mSubsetValue > -1) && (mPointValue > -1) &&
						(mSelectSubsetPointType != null) && (mExportType != null) &&
						(mExportStyleType != null) && (mDelimitedType != null))

					mOnExportFileListener.onExportTextFile(mSelectSubsetPointType,
							mSubsetValue, mPointValue, mExportType, mExportStyleType, mDelimitedType);

				// Runs whether or not the listener was called, so Export always closes the dialog.
				dismiss();
				break;
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (group.getId()) {


			case R.id.radio_group_select_subsets_and_points:

				switch (checkedId) {

					case R.id.radio_all_data:

						mSelectSubsetPointType = getString(R.string.all_data);
						// All data disables both spinners, since their values only matter for
						// Selected data.
						mPointSpinner.setEnabled(false);
						mSubsetSpinner.setEnabled(false);
						mPointSpinner.setClickable(false);
						mSubsetSpinner.setClickable(false);
						break;

					case R.id.radio_selected_data:

						mSelectSubsetPointType = getString(R.string.selected_data);
						mPointSpinner.setEnabled(true);
						mSubsetSpinner.setEnabled(true);
						mPointSpinner.setClickable(true);
						mSubsetSpinner.setClickable(true);
						// Choosing Selected data resets both spinners to their first entry each
						// time.
						mSubsetSpinner.setSelection(0);
						mPointSpinner.setSelection(0);
						break;

				}
				break;


			case R.id.radio_group_export_what:


				switch (checkedId) {

					case R.id.radio_data:
						mExportType = getString(R.string.data);
						break;

					case R.id.radio_data_labels:
						mExportType = getString(R.string.data_and_labels);
						break;

				}
				break;


			case R.id.radio_group_export_style:

				switch (checkedId) {

					case R.id.radio_list:

						mExportStyleType = getString(R.string.list);
						// Clearing first removes the table choice, so only the delimiter group
						// writes mDelimitedType. clearCheck reports -1, which matches no case, so
						// the field stays as it is until the Tab check below sets it.
						mRowColumnRadioGroup.clearCheck();

						for (int i = 0; i < mRowColumnRadioGroup.getChildCount(); i++)
							((RadioButton) mRowColumnRadioGroup.getChildAt(i)).setEnabled(false);
						for (int i = 0; i < mDelimitedRadioGroup.getChildCount(); i++)
							((RadioButton) mDelimitedRadioGroup.getChildAt(i)).setEnabled(true);

						mDelimitedRadioGroup.check(R.id.radio_tab);
						break;

					case R.id.radio_table:

						mExportStyleType = getString(R.string.table);

						// Mirrors the List case. The delimiter choices are cleared and disabled,
						// and subset/point becomes the default order, so mDelimitedType switches
						// to that order string.
						mDelimitedRadioGroup.clearCheck();

						for (int i = 0; i < mRowColumnRadioGroup.getChildCount(); i++)
							((RadioButton) mRowColumnRadioGroup.getChildAt(i)).setEnabled(true);
						for (int i = 0; i < mDelimitedRadioGroup.getChildCount(); i++)
							((RadioButton) mDelimitedRadioGroup.getChildAt(i)).setEnabled(false);

						mRowColumnRadioGroup.check(R.id.radio_subset_point);
						break;

				}
				break;


			case R.id.radio_group_delimited_list:
				switch (checkedId) {

					case R.id.radio_comma:
						mDelimitedType = ",";
						break;


					case R.id.radio_tab:
						mDelimitedType = "   ";
						break;

				}
				break;


			case R.id.radio_group_delimited_table:

				switch (checkedId) {

					case R.id.radio_point_subset:
						mDelimitedType = getString(R.string.point_subset);
						break;

					case R.id.radio_subset_point:
						mDelimitedType = getString(R.string.subset_point);
						break;
				}
				break;


		}

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// The cast holds because only the two spinners register this listener; any other id is
		// ignored.
		Spinner spinner = (Spinner) parent;
		switch (spinner.getId()) {
			case R.id.spn_subsets_to_export:
				mSubsetValue = position;
				break;
			case R.id.spn_points_to_export:
				mPointValue = position;
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


	/**
	 * The last parameter carries mDelimitedType. It is a delimiter for List exports and an order
	 * string for Table exports.
	 */
	public interface OnExportFileListener {

		void onExportTextFile(String selectionType, int subsetValue, int pointValue,
		                      String exportType, String exportStyle, String style);
	}

}
