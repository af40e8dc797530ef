/*
 * Base activity that runs its screens full-screen with no title bar or action bar, and offers
 * helpers that find or create a named folder under the app's external files directory. The folder
 * helpers report failure by returning null. They show a dialog through showAlertDialog when mkdirs
 * fails, and log through Timber on a SecurityException.
 */
package com.telvitro.android.common;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.telvitro.android.R;

import java.io.File;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses must call super.onCreate before setContentView, because requestWindowFeature
        // throws once the window content has been added.
        super.onCreate(savedInstanceState);
        //Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Hide the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * The int is a string resource whose text names the subfolder; the method returns its absolute
     * path, or null when the folder cannot be made or access is denied.
     */
    protected String getDataFolderPath(int strFolderId)
    {
        try
        {
            File folder = new File(getExternalFilesDir(null), getString(strFolderId));

            if (!folder.exists()) {
                boolean created = folder.mkdirs();
                if (!created) {
                    showAlertDialog(getString(R.string.cannotCreateFolder, folder.getAbsolutePath()));
                    return null;
                }
            }
            return folder.getAbsolutePath();
        }
        catch (SecurityException e)
        {
            Timber.tag("Examiner").e("Unable to read from the sd card: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Same lookup as getDataFolderPath, but it returns the File itself.
     */
    protected File getDataFolder(int strFolderId)
    {
        try
        {
            File folder = new File(getExternalFilesDir(null), getString(strFolderId));

            if (!folder.exists())
            {
                boolean created = folder.mkdirs();
                if (!created)
                {
                    showAlertDialog(getString(R.string.cannotCreateFolder, folder.getAbsolutePath()));
                    return null;
                }
            }
            return folder;
        }
        catch (SecurityException e)
        {
            Timber.tag("Examiner").e("Unable to read from the sd card: %s", e.getMessage());
            return null;
        }
    }

    public void showAlertDialog(String dialogMessage)
    {
        // Posted to the UI thread so background callers can use it, and skipped while the activity
        // is finishing. The dialog cannot be cancelled, so only the OK button closes it.
        runOnUiThread(() ->
        {
            if (!isFinishing())
            {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BaseActivity.this);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setMessage(dialogMessage).setPositiveButton(getString(R.string.Ok), (dialog, id) ->
                {

                });
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            }
        });
    }
}
