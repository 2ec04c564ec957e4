package com.bramerel.suit.collage.widget.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.collage.widget.sticker_online.BgResManager;
import com.bramerel.suit.collage.widget.sticker_online.StickerPathUtil;
import com.bramerel.suit.collage.widget.sticker_online.online.CollageOnlineStickerDownloadView;
import com.miribex.instasquare.R;
import com.miribex.instasquare.Screens;
import com.miribex.insquarelite.activity.CollageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

/**
 * The collage editor's sticker library, opened by its sticker bar's "more": tapped groups open their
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
        ArrayList<Uri> photos = new ArrayList<>(Arrays.asList(Screens.photo("a.png", 60, 60), Screens.photo("b.png", 60, 60)));
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, new Intent().putParcelableArrayListExtra("uris", photos)).setup().get();
        Screens.waitFor(() -> false, 40);
        BgResManager.getInstance(RuntimeEnvironment.getApplication()).setSecretKey(Screens.requestKey());
        collage.findViewById(R.id.bottomSticker).performClick();
        collage.findViewById(R.id.moreStickers).performClick();
        Intent open = shadowOf(collage).getNextStartedActivity();
        assertEquals(LibMaterialsActivity.class.getName(), open.getComponent().getClassName());
        LibMaterialsActivity library = Robolectric.buildActivity(LibMaterialsActivity.class, open).setup().get();
        RecyclerView list = library.findViewById(R.id.content_list);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 200));
        // Rows: the header, the category title, then the three groups of the server's list.
        assertEquals(5, list.getAdapter().getItemCount());
        BgResManager manager = BgResManager.getInstance(library);
        Robolectric.buildActivity(CollageOnlineStickerDownloadView.class, Screens.tapLibraryRow(library, list, 2)).setup();
        assertTrue(Screens.waitFor(() -> String.valueOf(manager.readSortOrder()).split(";").length == 2, 200));
        String name = ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.name)).getText().toString();
        Intent page = Screens.tapLibraryRow(library, list, 3);
        CollageOnlineStickerDownloadView group = Robolectric.buildActivity(CollageOnlineStickerDownloadView.class, page).setup().get();
        assertTrue(Screens.waitFor(() -> manager.readSortOrder().split(";").length == 3, 200));

        // The library's settings list the two groups, the last downloaded first; a drag swaps them.
        String[] downloaded = manager.readSortOrder().split(";");
        library.findViewById(R.id.material_setting).performClick();
        LibMaterialSetting setting = Robolectric.buildActivity(LibMaterialSetting.class, shadowOf(library).getNextStartedActivity()).setup().get();
        Screens.dragFirstRowOntoSecond(setting.findViewById(R.id.contentList), R.id.dragHandle);
        assertEquals(";" + downloaded[2] + ";" + downloaded[1] + ";", manager.readSortOrder());

        View apply = group.findViewById(R.id.apply);
        assertTrue(Screens.waitFor(apply::isShown, 20));
        apply.performClick();
        assertTrue(group.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        Intent used = shadowOf(group).getResultIntent();
        String uniqid = used.getStringExtra("uniqid");
        assertTrue(manager.getFlatList().stream().anyMatch(g -> g.getUniqid().equals(uniqid) && g.getFolderName().equalsIgnoreCase(name)));
        assertTrue(new File(StickerPathUtil.getStickerDir(group), uniqid).list().length > 0);

        shadowOf(library).receiveResult(page, Activity.RESULT_OK, used);
        assertTrue(library.isFinishing());
        assertEquals(uniqid, shadowOf(library).getResultIntent().getStringExtra("uniqid"));
        // Back in the editor, its sticker bar shows the group used.
        ViewPager pages = collage.findViewById(R.id.stickerPager);
        assertTrue(Screens.waitFor(() -> uniqid.equals(manager.getDisplayGroups().get(pages.getCurrentItem()).getUniqid()), 40));
    }
}
