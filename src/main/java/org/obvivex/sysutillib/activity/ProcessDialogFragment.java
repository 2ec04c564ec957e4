/*
 * Builds the progress dialog in code from a horizontal row of views, with no layout resource.
 * FragmentActivityTemplate.showProcessDialog sets the "text" argument to "Loading..." and shows it
 * under the tag "process".
 */
package org.obvivex.sysutillib.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A progress dialog that the user can't cancel: a spinner beside the text given in the
 * argument "text".
 */
public class ProcessDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 16 dp turned into pixels by the screen density; a density of 2.0 gives 32
        // px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(requireContext()));
        TextView text = new TextView(requireContext());
        text.setPadding(pad, 0, 0, 0);
        Bundle args = getArguments();
        // Falls back to "Loading..." both when no arguments bundle was set and when it has no
        // "text".
        text.setText(args != null ? args.getString("text", "Loading...") : "Loading...");
        layout.addView(text);

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Set on the fragment, which passes the flag on to the dialog it shows, so neither the
        // back key nor a touch outside dismisses it.
        setCancelable(false);
        return dialog;
    }
}
