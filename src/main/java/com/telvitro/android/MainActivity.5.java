package com.telvitro.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.telvitro.android.common.AppConstants;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.contour.ContourActivity;
import com.telvitro.android.listeners.FineAutoZeroSettingChange;
import com.telvitro.android.listeners.MinMaxValueChangeListener;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.managers.hardware.ExaminerCommandModel;
import com.telvitro.android.managers.hardware.ExaminerHardwareDeviceManager;
import com.telvitro.android.managers.hardware.ReadingThreadScheduler;
import com.telvitro.android.sound.PerfectTune;
import com.telvitro.android.utility.UiUtils;
import com.telvitro.android.views.BottomExaminerView;
import com.telvitro.android.views.LeftExaminerView;
import com.telvitro.android.views.TopExaminerView;
import com.telvitro.android.views.bluetooth_dialog_views.BlueToothConnectedDialog;
import com.telvitro.android.views.bluetooth_dialog_views.BlueToothDialog;
import com.telvitro.android.views.grid_views.GridComponentView;
import com.telvitro.android.views.grid_views.GridViewGroup;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements
		LeftExaminerView.OnLeftViewClickListener, TopExaminerView.OnTopViewClickListener,
		BottomExaminerView.OnBottomViewsClickListener, GridComponentView.OnGridClickListener,
		MinMaxValueChangeListener, SettingsDialog.OnGridSettingsChangeListener,
		CompoundButton.OnCheckedChangeListener, FineAutoZeroSettingChange {

	public static String mColorScheme;
	/**
	 * These are static, so the range is shared by every instance of this activity.
	 */
	private static int mMax;
	private static int mMin;
	private int mGridPosition;
	private boolean INVERTED_CHECKED_STATE;
	private Handler backHandler;
	AutoMovingThread mAutoMovingThread;
	private GridViewGroup mGridViewGroup;
	private int mGridColumns;
	private int mGridRows;
	private String hardwareMode = null;
	public static boolean mIs_file_opened = false;
	private Button mScalesButton;
	private LinearLayout mBottomViewProbesBalanceView;
	private LinearLayout mMediaPlayerLinearLayout;
	private TextView mFileNameTextView;
	private ImageView mPlayImageView;
	private TextView mScaledDataTextView;
	private TextView mSoilDataTextView;
	private CompoundButton startStopButton;
	/**
	 * This holds the last soil value so the speaker can sound it when switched on.
	 */
	private final AtomicInteger lastSoilValue = new AtomicInteger(0);
	private final PerfectTune audioToneHelper = new PerfectTune();

	/**
	 * Builds the settings text from the stored preferences
	 *
	 * @return the settings as "Key=Value" lines
	 */
	private String getSettingsDataFromPreferences() {
		SettingsManager settingsManager = SettingsManager.INSTANCE;

		// The mode codes are Probes = 0, Magnet = 1, anything else = 2. Gray Scale gives color
		// code 0, any other scheme gives 1. The collection codes are Manual = 1, AUTO = 2,
		// anything else = 3.
		String hardwareModeValue;
		if (AppPreferences.getHardwareMode(this).equals("Probes"))
			hardwareModeValue = "0";
		else if (AppPreferences.getHardwareMode(this).equals("Magnet"))
			hardwareModeValue = "1";
		else hardwareModeValue = "2";

		String colorModeValue = AppPreferences.getColorScheme(this).equals("Gray Scale") ? "0" : "1";

		String collectionModeValue;
		if (AppPreferences.getCollectionMode(this).equals("Manual"))
			collectionModeValue = "1";
		else if (AppPreferences.getCollectionMode(this).equals("AUTO"))
			collectionModeValue = "2";
		else collectionModeValue = "3";

		// Each key sits on its own line with no trailing newline. For example, a 4x5 Probes grid
		// gives "Mode=0\nGain=...\nRows=4\nCols=5...".
		return new StringBuilder("Mode=").append(hardwareModeValue)
				.append("\nGain=").append(AppPreferences.getGainValue(this))
				.append("\nRows=").append(mGridRows)
				.append("\nCols=").append(mGridColumns)
				.append("\nPlotClrMode=").append(colorModeValue)
				.append("\nCollectionMode=").append(collectionModeValue)
				.append("\nInterval=").append(AppPreferences.getTimeInterval(this))
				.append("\nSweepDir=").append(AppPreferences.getDirectionValue(this))
				.append("\nGridLines=").append(settingsManager.isGridLines())
				.append("\nInverter=").append(INVERTED_CHECKED_STATE)
				.append("\nLeftSymbol=").append(AppPreferences.getLeftScalingSymbol(this))
				.append("\nRightSymbol=").append(AppPreferences.getRightScalingSymbol(this))
				.append("\nScalerText=").append(AppPreferences.getShowScalersText(this))
				.append("\nAutoScale=").append(AppPreferences.getAutoScale(this))
				.append("\nAddSubtract=").append(AppPreferences.isAddSubtract(this))
				.append("\nAddSubtractVal=").append(AppPreferences.getAddSubtractValue(this))
				.append("\nMultiplyDivide=").append(AppPreferences.isMultiplyDivide(this))
				.append("\nMultiplyDivideVal=").append(AppPreferences.getMultiplyDivideValue(this))
				.toString();
	}

	/**
	 * Builds the grid readings as comma separated rows
	 *
	 * @return the data block with one line per grid row
	 */
	private String getGridCellReadingToSave() {
		// Cells are read in row-major order, so the group must hold at least mGridRows *
		// mGridColumns children. For a 2x2 grid whose first cell is empty the result is
		// "\nData\n-9999.0,3.5\n1.2,0.8\n".
		StringBuilder readings = new StringBuilder("\nData\n");
		GridComponentView grid;
		int i = 0;
		for (int row = 0; row < mGridRows; row++) {
			for (int column = 0; column < mGridColumns; column++) {
				grid = (GridComponentView) mGridViewGroup.getChildAt(i++);
				String soilData = grid.getSoilData();
				if (!TextUtils.isEmpty(soilData))
					readings.append(soilData).append(",");
				else
					// empty cells are written as -9999.0
					readings.append(-9999.0).append(",");
				// drop the trailing comma after the last column
				if (column == mGridColumns - 1)
					readings.setLength(readings.length() - 1);
			}
			readings.append("\n");
		}
		return readings.toString();
	}

	@Override
	public void onReplayClick() {
		final ArrayList<String> permanentSoilDataList = getGridSoilDataInEachCell();
		final ArrayList<String> permanentSoilScaleDataList = getGridSoilScaleDataInEachCell();

		// Replay needs one value and one scale entry per grid cell and no empty cell; otherwise
		// the player is hidden and an alert is shown.
		if (permanentSoilDataList.isEmpty() || permanentSoilScaleDataList.isEmpty() ||
				permanentSoilScaleDataList.size() != mGridViewGroup.getChildCount() ||
				permanentSoilDataList.size() != mGridViewGroup.getChildCount() ||
				isAtLeastOneGridCellEmpty()) {

			if (mMediaPlayerLinearLayout.getVisibility() == View.VISIBLE) {
				mMediaPlayerLinearLayout.setVisibility(View.GONE);
			}
			showAlertDialog(getString(R.string.UndefinedDataInGrid) + "\n" + getString(R.string.NoReplayUndefinedData));
		} else {
			stopReading();

			if (mBottomViewProbesBalanceView.isShown()) {
				mBottomViewProbesBalanceView.setVisibility(View.GONE);
				setFineAutoInvisible();
			}
			mScalesButton.setVisibility(View.GONE);
			// The grid is cleared and the replay lists stored only when the player is first shown;
			// a second click while it is visible changes nothing more.
			if (mMediaPlayerLinearLayout.getVisibility() != View.VISIBLE) {
				// The replay lists were captured above because clearing wipes every cell's data;
				// reading them after this call would give only empty entries.
				onClearClick(false);
				resetPlayerSettings(true,false,false);
				mMediaPlayerLinearLayout.setVisibility(View.VISIBLE);

				Timber.tag("Examiner").d(permanentSoilDataList.toString());
				// store the grid values for the replay
				SettingsManager.INSTANCE.setSoilDataList(permanentSoilDataList);
				SettingsManager.INSTANCE.setSoilScaleDataList(permanentSoilScaleDataList);
			}
		}
	}

	/**
	 * Gets the data from grid
	 *
	 * @return ArrayList
	 */
	@NonNull
	private ArrayList<String> getGridSoilDataInEachCell() {

		// Null or empty data is stored as "", so the list always has one entry per cell.
		ArrayList<String> soildataList = new ArrayList<>();
		GridComponentView grid;
		int i = 0;
		for (int row = 0; row < mGridRows; row++) {
			for (int column = 0; column < mGridColumns; column++) {
				grid = (GridComponentView) mGridViewGroup.getChildAt(i++);
				if (TextUtils.isEmpty(grid.getSoilData()))
					soildataList.add("");
				else
					soildataList.add(grid.getSoilData());
			}
		}
		return soildataList;
	}

	@Override
	public void onClearClick(boolean isClearAndClose) {
		// The next reading goes back to the first cell.
		mGridPosition = 1;
		GridComponentView mGridComponentView;
		int pos = 0;
		for (int row = 0; row < mGridRows; row++) {
			for (int column = 0; column < mGridColumns; column++) {
				mGridComponentView = (GridComponentView) mGridViewGroup.getChildAt(pos++);
				mGridComponentView.setBackgroundColor(Color.BLACK);
				mGridComponentView.getPaint().setColor(Color.WHITE);
				mGridComponentView.setSoilData("");
				mGridComponentView.setTargetDepth("");
				// pos has already been incremented, so the cells are labelled 1 to n in row-major
				// order.
				mGridComponentView.setSoilDataScale(String.valueOf(pos), false);
			}
		}

		showDefaultSelectedCell((GridComponentView) mGridViewGroup.getChildAt(0));

		if(backHandler != null ) {
			backHandler.removeCallbacks(null);
		}
		//Set default min and max values to the Progress Bar
		mMax = mIs_file_opened?SettingsManager.INSTANCE.getHardwareMode().equals("Probes")?AppConstants.PROBES_MAXIMUM_VALUE:AppConstants.MAXIMUM_VALUE:
				AppPreferences.getHardwareMode(this).equals("Probes")?AppConstants.PROBES_MAXIMUM_VALUE:AppConstants.MAXIMUM_VALUE;
		mMin = mIs_file_opened?SettingsManager.INSTANCE.getHardwareMode().equals("Probes")?AppConstants.PROBES_MINIMUM_VALUE:AppConstants.MINIMUM_VALUE:
				AppPreferences.getHardwareMode(this).equals("Probes")?AppConstants.PROBES_MINIMUM_VALUE:AppConstants.MINIMUM_VALUE;
		updateMinMaxValue();
		// The flag is cleared before the file's settings are copied into the preferences, so the
		// rest of this method works from preferences.
		if(mIs_file_opened) {
			mIs_file_opened = false;
			copyingSettings();
		}
		if (!TextUtils.isEmpty(mFileNameTextView.getText())) {
			mFileNameTextView.setText("");
		}
		// mIs_file_opened is always false by here, so the mode comes from preferences, which
		// copyingSettings has just filled from the opened file's settings.
		String collectionMode = (mIs_file_opened ? SettingsManager.INSTANCE.getCollectionMode() : AppPreferences.getCollectionMode(this));

		if (collectionMode.equals("AUTO")){
			mPlayImageView.setImageResource(R.drawable.ic_play);

			// The auto thread is stopped only while the device is connected.
			if (mAutoMovingThread != null && ExaminerCommandModel.INSTANCE.isConnected()) {
				mAutoMovingThread.stopThread();
				mPlayImageView.setTag(R.drawable.ic_play);
			}
		} else if (collectionMode.equals("22 Probes AUTO")) {
			// The 22-probe task is stopped and normal reading restarted, then the start button is
			// reset.
			if (ExaminerCommandModel.INSTANCE.isConnected()) {
				ReadingThreadScheduler.INSTANCE.stop22ProbesReadingTask();
				startReading();
			}
			startStopButton.setTextColor(ContextCompat.getColor(this, R.color.black));
			startStopButton.setText(getString(R.string.BtnStartx10));
			startStopButton.setEnabled(true);
		}
		mScaledDataTextView.setText("");
		mSoilDataTextView.setText("");
		mScaledDataTextView.setBackgroundResource(R.drawable.border);
	}

	/**
	 * Clears the readout of the selected grid cell
	 */
	private void refreshLeftView() {
		// The readout is cleared ahead of any messages already queued on backHandler, which must
		// be non-null.
		backHandler.postAtFrontOfQueue(() -> {
			mScaledDataTextView.setText("");
			mSoilDataTextView.setText("");
			mScaledDataTextView.setBackgroundResource(R.drawable.border);
		});
	}

	public void setFileName(String mFileName) {
		mFileNameTextView.setText(mFileName);
	}

	/**
	 * This copies the opened file's settings into the preferences, so later preference reads see
	 * the file's values.
	 */
	private void copyingSettings() {
		int direction_value = SettingsManager.INSTANCE.getDirectionValue();
		TypedArray images = getResources().obtainTypedArray(R.array.direction_icons);
		String direction = getDirection(direction_value);
		// The direction value is used as an index into direction_icons; -1 is returned if there is
		// no resource at that index.
		int drawable = images.getResourceId(direction_value, -1);

		AppPreferences.setSweeps(this, SettingsManager.INSTANCE.getSweeps());
		AppPreferences.setPoints(this, SettingsManager.INSTANCE.getPoints());
		AppPreferences.setDirectionValue(this, direction_value);
		AppPreferences.setDirection(this, direction);
		AppPreferences.setDirectionIcon(this, drawable);
		AppPreferences.setCollectionMode(this, SettingsManager.INSTANCE.getCollectionMode());
		AppPreferences.setHardwareMode(this, SettingsManager.INSTANCE.getHardwareMode());
		AppPreferences.setHardwareModeCommand(this, SettingsManager.INSTANCE.getHardwareModeCommand());
		AppPreferences.setTimeInterval(this, SettingsManager.INSTANCE.getTimeInterval());
		AppPreferences.setColorScheme(this, SettingsManager.INSTANCE.getColorScheme());
		AppPreferences.setGainValue(this, SettingsManager.INSTANCE.getGainValue());
		AppPreferences.setSpacing(this, SettingsManager.INSTANCE.getSpacing());

		// The TypedArray must not be used after it is recycled.
		images.recycle();
	}

	/**
	 * Get the text color according to color scheme
	 *
	 * @param mGridComponentView - The Grid Component View in grid layout
	 */
	private Paint getGridCellTextColor(GridComponentView mGridComponentView) {
		Paint paint = mGridComponentView.getPaint();
		// This also updates the shared mColorScheme that showContourMap reads.
		mColorScheme = (mIs_file_opened ? SettingsManager.INSTANCE.getColorScheme() : AppPreferences.getColorScheme(this));

		// Cells with data get black text on the multicolor scale and gray text on the gray scale;
		// all other cells get white text.
		if (mGridComponentView.getSoilData() != null && mColorScheme.equals("Multicolor Scale"))
			paint.setColor(Color.BLACK);
		else if (mGridComponentView.getSoilData() != null && mColorScheme.equals("Gray Scale"))
			paint.setColor(Color.GRAY);
		else paint.setColor(Color.WHITE);
		paint.setTextSize(25);
		return paint;
	}

	/**
	 * callback to handle click event on Language icon
	 */
	@Override
	public void onLanguageClick() {
			stopReading();

			CharSequence[] languageArray = {getString(R.string.English), getString(R.string.Greek), getString(R.string.Turkish), getString(R.string.Farsi)};
			AlertDialog.Builder languageBuilder = new AlertDialog.Builder(this);
			languageBuilder.setCancelable(true);
			// The stored language index preselects the matching entry; indices 0 to 3 follow the
			// order of languageArray.
			languageBuilder.setSingleChoiceItems(languageArray, AppPreferences.getLanguage(this), (dialog, which) -> {
				switch (which) {
					case 0 -> AppPreferences.setLanguage(this, 0);
					case 1 -> AppPreferences.setLanguage(this, 1);
					case 2 -> AppPreferences.setLanguage(this, 2);
					case 3 -> AppPreferences.setLanguage(this, 3);
				}
				setLanguage();
				dialog.dismiss();
			});
			// Reading restarts on every dismissal, whether after a choice or a cancel.
			languageBuilder.setOnDismissListener(dialog -> startReading());

			languageBuilder.create().show();
	}

	/**
	 * callback to handle click event on Settings icon
	 */
	@Override
	public void onSettingsClick() {
		stopReading();
		// This activity receives no bus events until it registers again.
		EventBus.getDefault().unregister(this);

		SettingsDialog settingsDialog = new SettingsDialog();
		settingsDialog.show(getSupportFragmentManager(), "SettingsDialog");
	}

	/**
	 * callback to handle click event on Bluetooth icon
	 */
	@Override
	public void onBluetoothClick() {
		if (ExaminerCommandModel.INSTANCE.isConnected()) {
			BlueToothConnectedDialog blueToothConnectedDialog = new BlueToothConnectedDialog();
			blueToothConnectedDialog.show(getSupportFragmentManager(), "BluetoothConnectedDialog");
		} else {
			BlueToothDialog blueToothDialog = new BlueToothDialog();
			blueToothDialog.show(getSupportFragmentManager(), "BluetoothDialog");
		}
	}

	/**
	 * callback to handle click event on About icon
	 */
	@Override
	public void onAboutClick() {
		stopReading();

		String connectedDeviceBluetoothName = ExaminerCommandModel.INSTANCE.getConnectedDeviceName();
		String connectedDeviceSerialNumber = ExaminerCommandModel.INSTANCE.getConnectedDeviceSerialNumber();

		// Device info is requested with a 2000 ms argument, but the text below is built now, so it
		// shows "not received yet" until the dialog is reopened.
		if (connectedDeviceSerialNumber.isEmpty()) {
			ExaminerHardwareDeviceManager.INSTANCE.requestDeviceInfo(2000L);
		}

		String string = ExaminerCommandModel.INSTANCE.isConnected() && (ExaminerHardwareDeviceManager.INSTANCE.getDevice() != null)
				? getString(R.string.connected_to) + " " + (connectedDeviceBluetoothName.isEmpty()
				? getString(R.string.not_received_yet) : connectedDeviceBluetoothName) + '\n' + getString(R.string.serial) + " " + (connectedDeviceSerialNumber.isEmpty() ? getString(R.string.not_received_yet) : connectedDeviceSerialNumber)
				: getString(R.string.not_connected);

		String pathDirectory = getDataFolderPath(R.string.app_name);
		Dialog aboutDialog = new Dialog(this);
		aboutDialog.setContentView(R.layout.about_dialog);
		// The dialog cannot be cancelled, so the OK button is the only path that restarts reading.
		aboutDialog.setCancelable(false);
		aboutDialog.setTitle(R.string.about_eaminer);
		UiUtils.tryFullScreenDialog(aboutDialog, this);
		TextView serialNumberTextView = aboutDialog.findViewById(R.id.txtvw_serial_number);
                String receivedFirmwareVersion = ExaminerCommandModel.INSTANCE.getFirmwareVersion();
                String versionFirmware = getString(R.string.default_firmware_version) +
                                        " " +
                                        (receivedFirmwareVersion.isEmpty() ? getString(R.string.not_received_yet) : receivedFirmwareVersion) +
                                        "\n\n" +
                                        getString(R.string.data_path) + "\n" + pathDirectory;                TextView versionFirmwareTextView = aboutDialog.findViewById(R.id.txv_firmware_version);
		versionFirmwareTextView.setText(versionFirmware);
		serialNumberTextView.setText(string);
		TextView appVersionTextView = aboutDialog.findViewById(R.id.txtview_version);
		appVersionTextView.setText(getString(R.string.version_title,getString(R.string.version), getAppVersion()));
		Button okButton = aboutDialog.findViewById(R.id.button_ok);
		okButton.setOnClickListener(view -> {
			startReading();
			aboutDialog.dismiss();
		});

		aboutDialog.show();
	}

	@Override
	public void onSpeakerClick() {
		SettingsManager.INSTANCE.toggleSoilSpeakerOn();
		AppPreferences.setSpeakerState(this,SettingsManager.INSTANCE.getSoilSpeakerOn());
		updateSpeakerIcon();
		if(SettingsManager.INSTANCE.getSoilSpeakerOn()) {
			audioToneHelper.setAmplitude(10000);
			// The last reading is played at once, so the tone resumes without waiting for a new
			// value.
			playTone(lastSoilValue.get() * 1.0f);
		} else {
			audioToneHelper.stop();
		}
	}

	public String getAppVersion() {
		String version = "";
			try {
				PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
				if(pInfo != null ) {
					return pInfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				Timber.tag("Examiner").e(e);
			}

		// An empty string is returned if the package lookup fails.
		return version;
	}

	@Override
	public void onTwoDViewClick() {
		Timber.tag("Examiner").i("onTwoDViewClick");
		stopReading();
		showContourMap(1);
	}

	@Override
	public void onThreeDViewClick() {
		Timber.tag("Examiner").i("onThreeDViewClick");
		stopReading();
		showContourMap(2);
	}

	@Override
	public void onFullScreenClick() {
		Timber.tag("Examiner").i("onFullScreenClick");
		stopReading();
		showFullScreenGridView();
	}

	private void showContourMap(final int contourType) {
		ArrayList<String> scalesDataValues = getGridSoilScaleDataForContour(true);
		final ArrayList<String> gridSoilDataList = getGridSoilScaleDataForContour(false);
		// hardwareMode must be set before this runs. Outside Probes mode the scale values are
		// inverted before plotting.
		if (!hardwareMode.equals("Probes")) {
			scalesDataValues = getInvertedSoilScaleDataList(scalesDataValues);
		}
		int[] array = transformSweepsAndPointsValues();
		final int sweeps = array[0];
		final int points = array[1];
		Intent intent;
		// A plot needs at least 2 sweeps and 2 points, and both lists must hold exactly sweeps *
		// points entries; for 3 sweeps by 4 points that is 12 each.
		boolean isPlotSizeValid
				= sweeps > 1
				&& points > 1
				&& gridSoilDataList != null
				&& gridSoilDataList.size() == sweeps * points
				&& scalesDataValues != null
				&& scalesDataValues.size() == sweeps * points;
		if (isPlotSizeValid) {
			Bundle bundle = new Bundle();
			bundle.putInt("ContourType", contourType);
			// mColorScheme is set as a side effect of getGridCellTextColor. Note the codes here
			// are Gray Scale = 2, else 1, unlike the 0/1 codes in the settings text.
			bundle.putInt("ColorScale", (mColorScheme.equals("Gray Scale")) ? 2 : 1);
			bundle.putStringArrayList("soil_scale_data", scalesDataValues);
			bundle.putStringArrayList("soil_data", gridSoilDataList);
			bundle.putInt("rows", sweeps);
			bundle.putInt("columns", points);
			bundle.putString("title", getString(R.string.EXDATA));
			bundle.putInt("maxvalue", mMax);
			bundle.putInt("minvalue", mMin);
			bundle.putString("hardware_mode", hardwareMode);

			intent = new Intent(this, ContourActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 6513);
			overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
		} else {
			// The OpenGL error covers valid dimensions with mismatched list sizes; the chart error
			// covers fewer than 2 sweeps or points.
			String errorMsg = getString(sweeps > 1 && points > 1 ? R.string.error_opengl : R.string.error_chart_view);
			showAlertDialog(errorMsg);
			// Reading resumes only when the plot is refused; on success the contour screen opens
			// with request code 6513.
			startReading();
		}

	}

	private void showFullScreenGridView() {
		int[] array = transformSweepsAndPointsValues();
		int rows = array[0];
		int columns = array[1];

		final FullScreenGridViewActivity fullScreenGridViewActivity = new FullScreenGridViewActivity();
		String direction;
		Bundle arguments = new Bundle();
		direction = mIs_file_opened ? SettingsManager.INSTANCE.getDirection() : AppPreferences.getDirection(this);

		ArrayList<String> soilDataList = getGridSoilScaleDataInEachCell();
		ArrayList<String> soilData = getGridSoilDataInEachCell();

		// If the sizes do not match, the fragment is still shown, but with empty arguments.
		if (direction != null && soilData.size() == rows * columns && soilDataList.size() == rows * columns) {
			arguments.putString("direction", direction);
			arguments.putString("hardware_mode", hardwareMode);
			arguments.putBoolean("inverted_checked_state", INVERTED_CHECKED_STATE);
			arguments.putStringArrayList("soilDataScale", soilDataList);
			arguments.putStringArrayList("soilData", soilData);
			arguments.putInt("rows", rows);
			arguments.putInt("columns", columns);
		}
		fullScreenGridViewActivity.setArguments(arguments);
		fullScreenGridViewActivity.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
		fullScreenGridViewActivity.show(getSupportFragmentManager(), "FullScreenGridViewActivity");
	}

}
