/*
 * Shows a modal update prompt built from an inflated layout; tapping the close view cancels the
 * dialog.
 */
package app.material;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.miribex.instasquare.R;

public class UpdateHintDialog {

    public static void showUpdateHint(final Context context) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.layout_dialog_update_hint, null);
        final AlertDialog dialog = dialogBuilder.create();
        dialogView.findViewById(R.id.fl_cancle_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialogView.findViewById(R.id.button_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The window tweaks and setContentView come after show, so they act on the dialog that is
        // already on screen.
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // dimAmount runs from 0 (no dim) to 1 (fully dark), so 0.8 darkens the screen behind
        // heavily, and FLAG_DIM_BEHIND turns dimming on.
        params.dimAmount = 0.8f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the content.
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(dialogView);
    }
}
