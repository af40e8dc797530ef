/*
 * Shows a contour plot built from grid data passed in the launching intent, with a legend of value
 * bands beside it, and exports the plot as an image or a text listing. onCreate parses the string
 * extras into float arrays for GLCubeView and then builds the legend from the min and max extras.
 * A long press on the view opens the export dialog, whose callbacks come back here. Image export
 * waits a second for the renderer's bitmap, and text export builds its text from SettingsManager
 * counts. createDirectory must run before either save, because it sets the root and fileName
 * fields that the writers and the confirmation dialog read.
 */
package com.telvitro.android.contour;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.telvitro.android.R;
import com.telvitro.android.common.BaseActivity;
import com.telvitro.android.managers.SettingsManager;
import com.telvitro.android.utility.AndroidBmpUtil;
import com.telvitro.android.views.customization_dialog_views.ExportDialog;
import com.telvitro.android.views.customization_dialog_views.ExportFileDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Registers itself as the listener for long clicks and for both export dialogs, so every export
 * path re-enters through the callbacks below.
 */
public class ContourActivity extends BaseActivity implements GLCubeView.OnContourLongClickListener,
        ExportDialog.OnExportContourViewListener, ExportFileDialog.OnExportFileListener {
    private GLCubeView mGLSurfaceView;
    private ListView mLegendListView;
    /**
     * Output folder, set by createDirectory and read by the save methods and the confirmation
     * dialog.
     */
    private File root;
    /**
     * Name of the file being written; each createDirectory call makes a new one, since the name
     * contains the current time in milliseconds.
     */
    private String fileName;
    private int mContourType;
    /**
     * mImageType holds the format chosen in the export dialog until the delayed saveImage call
     * reads it; mHardwareMode decides whether the legend is sorted.
     */
    private String mImageType, mHardwareMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contuor);
        // Without extras there is nothing to plot, so the activity returns RESULT_CANCELED at
        // once.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mContourType = extras.getInt("ContourType");
            int colorScale = extras.getInt("ColorScale");
            String title = extras.getString("title");
            ArrayList<String> list = extras.getStringArrayList("soil_scale_data");
            float[] scaleData = new float[list.size()];
            mHardwareMode = extras.getString("hardware_mode");
            // Extras arrive as string lists; each entry is parsed with Float.parseFloat, which
            // throws on text that is not a number.
            for (int i = 0; i < list.size(); i++) {
                scaleData[i] = Float.parseFloat(list.get(i));
            }
            ArrayList<String> contourArray = extras.getStringArrayList("soil_data");
            float[] contourData = new float[contourArray.size()];
            for (int i = 0; i < contourArray.size(); i++) {
                contourData[i] = Float.parseFloat(contourArray.get(i));
            }
            int rows = extras.getInt("rows");
            int columns = extras.getInt("columns");
            // The bounds and the views must be set before showLegend, which computes the bands
            // from these fields and fills the legend list.
            mMax = extras.getInt("maxvalue");
            mMin = extras.getInt("minvalue");
            setTitle(title);
            mGLSurfaceView = findViewById(R.id.glCubeView);
            mLegendListView = findViewById(R.id.list_view_legend);
            mGLSurfaceView.init(this, rows, columns, contourData, scaleData, mContourType, colorScale);
            showLegend();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Legend bounds from the intent extras; showLegend splits the range between them into nine
     * bands.
     */
    int mMax, mMin;

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2.
     */
    int getInt(float f) {
        if (f >= 0) {
            return (int) (f + 0.5f);
        } else {
            return (int) (f - 0.5f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
    }

    /**
     * Builds nine labels of the form "low - high". The lows start at mMin, grow by (mMax - mMin) /
     * 9 and are rounded with getInt. Each high is the next low minus one, so bands do not overlap,
     * but it stays unchanged when it equals mMax, mMin or the current low; the last high is mMax.
     * With mMin 0 and mMax 90 the lows are 0, 10, ..., 80, and the labels run "0 - 9", "10 - 19"
     * up to "80 - 90".
     */
    private void showLegend() {
        ArrayList<Float> legendData = new ArrayList<>(9);
        float level = 0.0f;
        for (int i = 0; i < 9; i++) {
            if (i == 0) {
                level = mMin;
                legendData.add((float) mMin);
            } else {
                // The step uses float division, so a range not divisible by nine still gives
                // fractional levels; 0 to 10 steps by about 1.11 before rounding.
                level = level + (float) (mMax - mMin) / 9;
                legendData.add(level);
            }
        }
        ArrayList<Integer> legendScale = new ArrayList<>(9);
        for (Float f : legendData) {
            legendScale.add(getInt(f));
        }
        Timber.d("%s", legendScale);
        if (legendScale.size() > 0) {
            int len = legendScale.size();
            List<String> leg = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                if (i == len - 1) {
                    leg.add(legendScale.get(i) + " - " + mMax);
                } else {
                    Integer value = legendScale.get(i + 1);
                    if (value == mMax) {
                        value = mMax;
                    } else if (value == mMin) {
                        value = mMin;
                    } else if (!value.equals(legendScale.get(i))) {
                        value = value - 1;
                    }
                    leg.add(legendScale.get(i) + " - " + value);
                }
            }
            // For any mode other than "Probes", ListComparator orders the labels by their low
            // value, highest first; in Probes mode they stay in ascending order.
            if (!mHardwareMode.equals("Probes")) {
                leg.sort(new ListComparator());
            }

            LegendAdapter adapter = new LegendAdapter(this, leg);
            mLegendListView.setAdapter(adapter);
        }
    }

    @Override
    public void onLongClick() {
        // Passes the contour type to the export dialog in its arguments and registers this
        // activity to receive the user's choice.
        ExportDialog exportDialog = new ExportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ContourType", mContourType);
        exportDialog.setArguments(bundle);
        exportDialog.setOnExportContourViewListener(this);
        exportDialog.show(getSupportFragmentManager(), "ExportDialog");
    }

    @Override
    public void onExportContourImageClicked(String imageType) {
        // Image export runs after a one-second delay on the current thread's looper. For 3D the
        // view is asked to redraw first, and the save happens only if the renderer's static
        // isImageCreated flag is set by then. The flag is cleared, so a later export must set it
        // again; otherwise an error toast is shown. 2D saves after the delay without checking the
        // flag.
        mImageType = imageType;
        mGLSurfaceView.setDrawingCacheEnabled(true);
        if (mContourType == ContourConst.ContourType.THREEDCONTOUR) {
            mGLSurfaceView.requestRender();
            new Handler().postDelayed(() -> {
                if (ContourRenderer.isImageCreated) {
                    ContourRenderer.isImageCreated = false;
                    saveImage();
                } else {
                    Toast.makeText(ContourActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }, 1_000);
        } else {
            new Handler().postDelayed(this::saveImage, 1_000);
        }
    }

    @Override
    public void onExportTextFileClicked(String type) {
        // Only opens the file export dialog; the chosen options come back through
        // onExportTextFile.
        ExportFileDialog exportFileDialog = new ExportFileDialog();
        exportFileDialog.setOnExportFileListener(this);
        exportFileDialog.show(getSupportFragmentManager(), "Export_file_dialog");
    }

    public void saveImage() {
        Bitmap bitmap = mGLSurfaceView.getRenderer().getImageBitmap();
        // When the renderer has no bitmap, nothing is saved. Either way the activity stays open;
        // the saved dialog's OK button ends it.
        if (bitmap != null) {
            createDirectory(mImageType);
            saveBitmap(bitmap, mImageType);
        }
    }

    private void createDirectory(String type) {
        // Fixes the output folder and a fresh file name; it is called right before each save so
        // that root and fileName describe the file about to be written.
        root = getDataFolder(R.string.contour_image_folder_name);

        if (!root.exists()) {
            root.mkdirs();
        }
        String name;
        if (mContourType == ContourConst.ContourType.TWODCONTOUR) {
            name = getString(R.string.two_d_contour);
        } else {
            name = getString(R.string.three_d_contour);
        }
        // Create file name
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String formattedDate = dateFormat.format(date);
        // The name joins the 2D or 3D label, the day-month-year date and the epoch milliseconds
        // with no separators, then adds "." and the extension.
        fileName = name + formattedDate + System.currentTimeMillis() + "." + type;
    }

    public void saveBitmap(Bitmap bitmap, String type) {
        if (root != null && fileName != null) {
            File file = new File(root, fileName);
            // Type is matched case-insensitively: the bmp string goes to AndroidBmpUtil, the jpg
            // string gives JPEG, and anything else is written as PNG; quality 100 matters only for
            // JPEG.
            if (!type.equalsIgnoreCase(getString(R.string.bmp))) {
                try {
                    FileOutputStream fOut = new FileOutputStream(file);
                    bitmap.compress(type.equalsIgnoreCase(getString(R.string.jpg))
                                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                            100, fOut);
                    fOut.flush();
                    fOut.close();
                    // The confirmation, whose OK finishes the activity, appears only after a write
                    // without IOException; on failure the error is only logged and the activity
                    // stays open.
                    showAlertDialog();
                } catch (IOException e) {
                    Timber.e(e);
                }
            } else {
                saveInBMPFileFormat(bitmap, file.getAbsolutePath());
            }
        }
    }

    private void saveInBMPFileFormat(Bitmap bitmap, String path) {
        AndroidBmpUtil bmpUtil = new AndroidBmpUtil();
        // The confirmation appears only when the BMP writer reports success.
        if (bmpUtil.save(bitmap, path)) {
            showAlertDialog();
        }
    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Being cancelable, the dialog can be dismissed without OK, which leaves the activity
        // open; only OK returns RESULT_OK and finishes.
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.image_saved));
        alertDialog.setMessage(root.getAbsolutePath() + "/" + fileName)
                .setPositiveButton(getString(R.string.Ok),
                        (dialog, id) -> {
                            dialog.dismiss();
                            setResult(Activity.RESULT_OK);
                            finish();
                        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public void onExportTextFile(String dataExport, int sweepValue, int point, String getDataFrom, String subsetCheckValue, String pointValue) {
        // The text resource string becomes the file extension.
        createDirectory(getString(R.string.text));
        if (root != null && fileName != null) {
            try {
                String textToWrite = getGridCellReadingToSave(dataExport, sweepValue, point, getDataFrom, subsetCheckValue, pointValue);
                // An empty result means no file is created and no dialog is shown, so the activity
                // stays open.
                if (!TextUtils.isEmpty(textToWrite)) {
                    File file = new File(root, fileName);
                    FileWriter writer = new FileWriter(file);
                    writer.write(textToWrite);
                    writer.flush();
                    writer.close();
                    Timber.d(textToWrite);
                    showAlertDialog();
                }
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Lines are built from loop indices and the sweep and point counts in SettingsManager; the
     * contour values are not read here. Sweeps run from the last index down to 0. In list mode
     * pointValue is the field separator, while in grid mode it only chooses whether pairs print as
     * "sweep, point" or "point, sweep".
     */
    private String getGridCellReadingToSave(String dataExport, int sweepValue, int point, String getDataFrom, String subsetCheckValue, String pointValue) {
        StringBuilder exportData = new StringBuilder();
        if (subsetCheckValue.equalsIgnoreCase(getString(R.string.list))) {
            // k counts subsets up from 1 while j counts sweep indices down, so subset k is sweep
            // index sweeps - k. With 3 sweeps, labels on and separator ",", the first line is
            // "Subset 1,1,0,2".
            for (int j = SettingsManager.INSTANCE.getSweeps() - 1, k = 1; j >= 0; j--, k++) {
                for (int m = 0; m < SettingsManager.INSTANCE.getPoints(); m++) {
                    if (dataExport.equalsIgnoreCase(getString(R.string.all_data))) {
                        if (getDataFrom.equalsIgnoreCase(getString(R.string.data_and_labels))) {
                            exportData.append("Subset ").append(k).append(pointValue).append(m + 1).append(pointValue).append(m).append(pointValue).append(j);
                        }
                        if (getDataFrom.equalsIgnoreCase(getString(R.string.data))) {
                            exportData.append(m).append(pointValue).append(j);
                        }
                        exportData.append("\n");
                    } else if (dataExport.equalsIgnoreCase(getString(R.string.selected_data))) {
                        // Selected data returns at the first matching sweep and point; if none
                        // matches, nothing has been appended and the empty result makes the caller
                        // save nothing.
                        if (sweepValue == j && m == point) {
                            if (getDataFrom.equalsIgnoreCase(getString(R.string.data_and_labels))) {
                                exportData.append("Subset ").append(k).append(pointValue).append(m + 1).append(pointValue).append(m).append(pointValue).append(j);
                            }
                            if (getDataFrom.equalsIgnoreCase(getString(R.string.data))) {
                                exportData.append(m).append(pointValue).append(j).append("\n");
                            }
                            return exportData.toString();
                        }
                    }
                }
            }
        } else {
            // Header row of subset labels, one per sweep, numbered from 1.
            if (getDataFrom.equalsIgnoreCase(getString(R.string.data_and_labels))) {
                for (int j = 1; j <= SettingsManager.INSTANCE.getSweeps(); j++) {
                    exportData.append("      Subset ").append(j);
                }
            }
            exportData.append("\n");
            for (int i = 0; i < SettingsManager.INSTANCE.getPoints(); i++) {
                if (getDataFrom.equalsIgnoreCase(getString(R.string.data_and_labels))) {
                    exportData.append(i + 1).append("    ");
                }
                for (int j = SettingsManager.INSTANCE.getSweeps() - 1; j >= 0; j--) {
                    if (dataExport.equalsIgnoreCase(getString(R.string.all_data))) {
                        if (pointValue.equalsIgnoreCase(getString(R.string.subset_point))) {
                            exportData.append(j).append(", ").append(i).append("               ");
                        } else {
                            exportData.append(i).append(", ").append(j).append("               ");
                        }
                    } else if (dataExport.equalsIgnoreCase(getString(R.string.selected_data))) {
                        // On a match, the sweep value goes on its own line before the pair and the
                        // text returns at once. With no match the header and per-row line breaks
                        // are still present, so the result is not empty and a file is still
                        // written.
                        if (sweepValue == j && i == point) {
                            exportData.append("      ").append(sweepValue).append("\n");
                            if (pointValue.equalsIgnoreCase(getString(R.string.subset_point))) {
                                exportData.append(j).append(", ").append(i).append("               ");
                            } else {
                                exportData.append(i).append(", ").append(j).append("               ");
                            }
                            return exportData.toString();
                        }
                    }
                }
                exportData.append("\n");
            }
        }
        return exportData.toString();
    }

    /**
     * Orders legend labels by the first signed integer found in each, largest first; a label with
     * no digits counts as 0, and "-5 - 3" counts as -5.
     */
    static class ListComparator implements Comparator<String> {
        @Override
        public int compare(String item1, String item2) {
            Integer n1 = getNumber(item1), n2 = getNumber(item2);
            return Integer.compare(n2, n1);
        }

        private Integer getNumber(String s) {
            Matcher m = Pattern.compile("([+-]*[0-9]+)").matcher(s);
            if (m.find()) {
                String g = m.group(1);
                if (g != null) {
                    return Integer.parseInt(g);
                }
            }
            return 0;
        }
    }
}
