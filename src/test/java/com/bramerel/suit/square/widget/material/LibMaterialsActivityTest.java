package com.bramerel.suit.square.widget.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.StickerPathUtil;
import com.bramerel.suit.square.widget.sticker_online.online.OnlineDownloadView;
import com.miribex.instasquare.R;
import com.miribex.instasquare.Screens;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.activity.SquareActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StandInServer;

/**
 * The square editor's sticker library, opened by its sticker bar's "more": tapped groups open their
 * pages and download from the stand-in server, the library's settings sort them by dragging, and a
 * group's use hands it back through the library and turns the editor's sticker bar to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibMaterialsActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stop(server);
    }

    @Test
    public void groupsAreDownloadedSortedAndUsed() throws Exception {
        Intent edit = new Intent().putExtra(PhotoSelectorActivity.URIPATH, Screens.photo("photo.png", 60, 40));
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, edit).setup().get();
        Screens.waitFor(() -> false, 40);
        StickerOnlineManager.getInstance(RuntimeEnvironment.getApplication()).setEncryptKey(Screens.requestKey());
        square.findViewById(R.id.ly_sticker).performClick();
        square.findViewById(R.id.more_stickers).performClick();
        Intent open = shadowOf(square).getNextStartedActivity();
        assertEquals(LibMaterialsActivity.class.getName(), open.getComponent().getClassName());
        LibMaterialsActivity library = Robolectric.buildActivity(LibMaterialsActivity.class, open).setup().get();
        RecyclerView list = library.findViewById(R.id.content_list);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 200));
        // Rows: the header, the category title, then the three groups of the server's list.
        assertEquals(5, list.getAdapter().getItemCount());
        StickerOnlineManager manager = StickerOnlineManager.getInstance(library);
        Robolectric.buildActivity(OnlineDownloadView.class, Screens.tapLibraryRow(library, list, 2)).setup();
        assertTrue(Screens.waitFor(() -> String.valueOf(manager.getSortOrder()).split(";").length == 2, 200));
        String name = ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_sticker_name)).getText().toString();
        Intent page = Screens.tapLibraryRow(library, list, 3);
        OnlineDownloadView group = Robolectric.buildActivity(OnlineDownloadView.class, page).setup().get();
        assertTrue(Screens.waitFor(() -> manager.getSortOrder().split(";").length == 3, 200));

        // The library's settings list the two groups, the last downloaded first; a drag swaps them.
        String[] downloaded = manager.getSortOrder().split(";");
        library.findViewById(R.id.materials_setting).performClick();
        LibMaterialSetting setting = Robolectric.buildActivity(LibMaterialSetting.class, shadowOf(library).getNextStartedActivity()).setup().get();
        Screens.dragFirstRowOntoSecond(setting.findViewById(R.id.content_list), R.id.drag_handle);
        assertEquals(";" + downloaded[2] + ";" + downloaded[1] + ";", manager.getSortOrder());

        View apply = group.findViewById(R.id.txt_apply);
        assertTrue(apply.isShown());
        apply.performClick();
        assertTrue(group.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        Intent used = shadowOf(group).getResultIntent();
        String uniqid = used.getStringExtra("uniqid");
        assertTrue(manager.getSortedGroups().stream().anyMatch(g -> g.getUniqid().equals(uniqid) && g.getFolder().equalsIgnoreCase(name)));
        assertTrue(new File(StickerPathUtil.getStickersDir(group), uniqid).list().length > 0);

        shadowOf(library).receiveResult(page, Activity.RESULT_OK, used);
        assertTrue(library.isFinishing());
        assertEquals(uniqid, shadowOf(library).getResultIntent().getStringExtra("uniqid"));
        // Back in the editor, its sticker bar shows the group used.
        ViewPager pages = square.findViewById(R.id.viewpager);
        assertTrue(Screens.waitFor(() -> uniqid.equals(manager.copyDisplayGroups().get(pages.getCurrentItem()).getUniqid()), 40));
    }
}
