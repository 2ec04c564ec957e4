package com.miribex.insquarelite.material.sticker.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.SquareViewStickerBarView;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.insquarelite.material.LibMaterialSetting;
import com.miribex.insquarelite.material.LibMaterialsActivity;
import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.instasquare.R;
import com.miribex.squarelite.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ServerTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * A sticker group of the library opens OnlineDownloadView, which downloads the group's zip from
 * the stand-in server, unzips it and registers the group first in the library, which redraws; the
 * square editor's sticker tool then serves the group's stickers (its list is asked for with a key
 * made here, the program's being left blank).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineDownloadViewTest extends ServerTest {

    @Test
    public void downloadUnzipsTheGroupAndRegistersItFirst() throws Exception {
        String uniqid = download();
        StickerManager manager = StickerManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(uniqid, manager.getAllGroups().get(0).getUniqid());
        assertTrue(manager.getSortOrder().contains(uniqid));
        assertEquals(2, manager.findGroupById(uniqid).getCount());

        // The square editor's sticker tool lists the downloaded group first; a tap on one of its
        // stickers puts it on the picture.
        StickerOnlineManager.getInstance(RuntimeEnvironment.getApplication()).setEncryptKey(requestKey());
        SquareActivity square = openEditor(40, 40, Color.GRAY);
        square.findViewById(R.id.iv_bottom_bar).findViewWithTag(6).performClick();
        ViewPager pager = find(square.getWindow().getDecorView(), SquareViewStickerBarView.class).findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        RecyclerView grid = find(pager, RecyclerView.class);
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 400);
        assertEquals(uniqid, StickerOnlineManager.getInstance(RuntimeEnvironment.getApplication()).copyDisplayGroups().get(0).getUniqid());
        grid.getChildAt(0).findViewById(R.id.itemImage).performClick();
        waitFor(() -> square.stickerView.getStickerCount() == 1);

        // The library's setting screen lists the downloaded group; deleting it, once confirmed,
        // removes its files and puts it back among the online groups.
        LibMaterialSetting setting = Robolectric.buildActivity(LibMaterialSetting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = setting.findViewById(R.id.content_list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(manager.isDownloaded(uniqid));
        assertEquals(0, manager.findGroupById(uniqid).getCount());
    }

    /** Downloads the library's first group not yet downloaded, through OnlineDownloadView, and gives its uniqid. */
    private static String download() throws Exception {
        // The home screen loads the sticker groups; the library screen, finding no online group,
        // fetches the server's sticker list and loads the groups from it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Robolectric.buildActivity(LibMaterialsActivity.class).setup();
        StickerManager manager = StickerManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> manager.getAllGroups() != null && manager.getAllGroups().stream().anyMatch(g -> g.getCount() == 0));
        int order = -1;
        for (int i = 0; i < manager.getAllGroups().size(); i++) {
            if (manager.getAllGroups().get(i).getCount() == 0) {
                order = i;
                break;
            }
        }
        assertTrue("an online group not yet downloaded", order >= 0);
        String uniqid = manager.getAllGroups().get(order).getUniqid();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineDownloadView.class);
        intent.putExtra("group_order", order);
        intent.putExtra("download_into", 3);
        ActivityController<OnlineDownloadView> controller = Robolectric.buildActivity(OnlineDownloadView.class, intent).setup();
        OnlineDownloadView activity = controller.get();
        activity.findViewById(R.id.download).performClick();

        waitFor(() -> manager.isDownloaded(uniqid));
        return uniqid;
    }
}
