/*
 * Makes two folders under bg in the external files dir, sky_data with one file and empty_data with
 * none, opens the background manager, and expects one listed entry; choosing it and confirming the
 * dialog must delete its folder and empty the list.
 */
package org.obvivex.onlinestore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import res.Ids;

import static org.robolectric.Shadows.shadowOf;

/**
 * The background manager lists the downloaded backgrounds (bg/NAME_data folders holding files)
 * and deletes one once the dialog is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineBgManagerActivityTest {

    @Test
    public void listsTheDownloadedBackgroundsAndDeletesOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getExternalFilesDir(null), "bg/sky_data");
        dir.mkdirs();
        // One byte is enough for the folder to count as holding a file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "sky.data"))) {
            out.write(1);
        }
        // The count of 1 below shows this empty folder is not listed.
        new File(context.getExternalFilesDir(null), "bg/empty_data").mkdirs();

        OnlineBgManagerActivity activity = Robolectric.buildActivity(OnlineBgManagerActivity.class,
                new Intent(context, OnlineBgManagerActivity.class)).setup().get();
        ListView list = activity.findViewById(Ids.bgListView);
        assertEquals(1, list.getAdapter().getCount());

        // Calls the selection handler directly with the first entry rather than tapping a list
        // row.
        activity.onSelected(activity.filesDirRess.get(0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the click before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dir.exists());
        // The adapter shows 0 afterwards, so the list was refreshed, not just the folder deleted.
        assertEquals(0, list.getAdapter().getCount());
    }
}
