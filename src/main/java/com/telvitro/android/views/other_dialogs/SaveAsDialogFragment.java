/*
 * Lets the user save the reading text passed in as an argument into a .txt file inside a given
 * folder. onCreate reads the folder, the default name and the reading from the arguments, and
 * onCreateView fills the name field with that default. onClick checks the typed name and hands off
 * to handleNewFile, or to handleExistingFileOverride when the file already exists, which asks
 * before overwriting. Both save paths record the name on MainActivity, may store it as the default
 * name, close the dialog and call startReading. The hosting activity must be both a MainActivity
 * and a SettingsDialog.OnGridSettingsChangeListener.
 */
package com.telvitro.android.views.other_dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bugsnag.android.Bugsnag;
import com.telvitro.android.MainActivity;
import com.telvitro.android.R;
import com.telvitro.android.common.AppPreferences;
import com.telvitro.android.language.Language;
import com.telvitro.android.utility.UiUtils;
import com.telvitro.android.views.setting_dialog_views.SettingsDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class SaveAsDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText mSaveAsFileEditText;
    private String mFileName;
    private File mRoot;
    private String mReading;
    private CheckBox useDefCheckBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        final String parent = args.getString("FOLDER");
        mRoot = new File(parent);

        // A missing folder stops creation: an error is shown and the dialog is dismissed, and the
        // file name and reading fields are left null.
        if (!mRoot.exists()) {
            ((MainActivity)requireActivity()).showAlertDialog(getString(R.string.some_error_occurred));
            dismiss();
            return;
        }
        mFileName = Objects.requireNonNull(args).getString("FILE_NAME");
        mReading = args.getString("READING");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.activity_save_as_dialog, container, false);
        final Button saveButton = rootView.findViewById(R.id.btn_ok);
        final Button cancelButton = rootView.findViewById(R.id.btn_cancel);
        mSaveAsFileEditText = rootView.findViewById(R.id.edit_text_save);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        //establish default filename
        mSaveAsFileEditText.setText(mFileName);
        Objects.requireNonNull(getDialog()).setTitle(R.string.save_as);
        UiUtils.tryFullScreenDialog(this.getDialog(), this.getActivity());
        useDefCheckBox = rootView.findViewById(R.id.useDefCheckBox);

        // When the chosen language reports an examiner-app locale, the button labels and the title
        // are set again from string resources.
        if(Language.getLanguage(AppPreferences.getLanguage(requireActivity())).getExaminerAppLocale()!=null){
            saveButton.setText(getString(R.string.Ok));
            cancelButton.setText(getString(R.string.Cancel));
            getDialog().setTitle(R.string.save_as);
        }

        return rootView;
    }

    @Override
    public void onClick(final View v) {

        // Only the OK and Cancel buttons get this listener, so the else branch handles Cancel,
        // which restarts reading and closes the dialog without saving.
        if (v.getId() == R.id.btn_ok) {
            mFileName = mSaveAsFileEditText.getText().toString();

            // "^.+$" with matches() rejects an empty name and any name that contains a line break,
            // because the dot does not match line terminators. For example, "" fails here, ".txt"
            // fails the equality check, "scan" fails the suffix check below, and "scan.txt" goes
            // on.
            final Pattern pattern = Pattern.compile("^.+$");
            final Matcher matcher = pattern.matcher(mFileName);

            if (!matcher.matches() || mFileName.equals(".txt")) {
                ((MainActivity)requireActivity()).showAlertDialog(getString(R.string.notValidName));
                return;
            }
            if (!mFileName.endsWith(".txt")) {
                ((MainActivity)requireActivity()).showAlertDialog(getString(R.string.saveAsError));
                return;
            }
            // If the reading is null or empty, nothing is written and the dialog simply stays
            // open.
            if (!TextUtils.isEmpty(mFileName) && mRoot != null && !TextUtils.isEmpty(this.mReading)) {
                try {

                    // A typed name that contains "/" resolves to a path below the folder rather
                    // than directly inside it.
                    final File fileToSave = new File(mRoot.getAbsolutePath() + "/" + mFileName);

                    if (fileToSave.exists()) {

                        handleExistingFileOverride(v, fileToSave);

                    } else {

                        handleNewFile(v, fileToSave);

                    }
                } catch (final IOException e) {
                    // A write failure is logged and shown, and the dialog stays open.
                    Timber.e(e);
                    ((MainActivity)requireActivity()).showAlertDialog(getString(R.string.some_error_occurred));
                }
            }
        }
        else {
            ((SettingsDialog.OnGridSettingsChangeListener)
                    requireActivity()).startReading();
            dismiss();
        }
    }

    /**
     * Writes the whole reading to a new file. It then records the name on MainActivity and
     * dismisses before it handles the default-name preference and restarts reading. A write
     * failure throws before any of those steps, and onClick's catch shows the error while the
     * dialog stays open.
     */
    private void handleNewFile(@NonNull final View v, @NonNull final File fileToSave) throws IOException {
        final FileWriter writer = new FileWriter(fileToSave);
        writer.write(this.mReading);
        writer.flush();
        writer.close();
        ((MainActivity) requireActivity()).setFileName(mFileName);
        dismiss();

        // The checkbox only decides whether the saved name also becomes the stored default file
        // name.
        if(useDefCheckBox.isChecked()){
            AppPreferences.setDefaultFileName(v.getContext(), mFileName);

        }
        ((SettingsDialog.OnGridSettingsChangeListener)
                requireActivity()).startReading();
    }

    /**
     * Asks for confirmation in a separate alert that cannot be cancelled. The write happens only
     * in the positive callback, so this method returns before anything is saved.
     */
    private void handleExistingFileOverride(@NonNull final View v, @NonNull final File fileToSave) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.file_already_exist));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.Ok),
                (dialog, which) -> {
                    try {
                        // The Bugsnag reports sent before the write, after it and on failure leave
                        // a remote trail of each overwrite attempt, keyed by the file's absolute
                        // path.
                        Bugsnag.notify(new RuntimeException("ABOUT TO SAVE " + fileToSave.getAbsolutePath()));
                        final FileWriter writer = new FileWriter(fileToSave);
                        writer.write(SaveAsDialogFragment.this.mReading);
                        writer.flush();
                        writer.close();
                        Bugsnag.notify(new RuntimeException("SAVED " + fileToSave.getAbsolutePath()));
                        ((MainActivity) requireActivity()).setFileName(mFileName);

                        if(useDefCheckBox.isChecked()){
                            AppPreferences.setDefaultFileName(v.getContext(), mFileName);
                        }
                        dialog.dismiss();
                        dismiss();

                        ((SettingsDialog.OnGridSettingsChangeListener) requireActivity()).startReading();
                    }
                    catch (final IOException e) {
                        Timber.e(e);
                        Bugsnag.notify(new RuntimeException("FAILED TO SAVE " + fileToSave.getAbsolutePath() + "\n"+e.getMessage()));
                        ((MainActivity) requireActivity()).showAlertDialog(getString(R.string.some_error_occurred));
                    }
                });
        // Declining closes only the confirmation alert and restarts reading. The Save As dialog
        // stays open with the typed name.
        builder.setNegativeButton(
                getString(R.string.Cancel),
                (dialog, which) -> {dialog.dismiss();
                    ((SettingsDialog.OnGridSettingsChangeListener)
                            requireActivity()).startReading();});
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
