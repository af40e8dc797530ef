/*
 * Shows a dialog holding one line of text, which is taken from the "MESSAGE" argument when the
 * fragment is created and placed into the inflated layout's message view.
 */
package com.telvitro.android.views.other_dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvitro.android.R;

public class ProgressDialogFragment extends DialogFragment {

    private String mMessage = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle b  = getArguments();
        // With no arguments, or no "MESSAGE" key, the text falls back to an empty string, so the
        // message view never receives null.
        mMessage = b != null? b.getString("MESSAGE", "") : "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.progress_dialog, container, false);
        final TextView messageView = view.findViewById(R.id.message);
        messageView.setText(mMessage);

        // Back presses and outside touches do not close this dialog.
        setCancelable(false);
        return view;
    }

}
