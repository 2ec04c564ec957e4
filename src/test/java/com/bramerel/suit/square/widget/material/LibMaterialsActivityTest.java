package com.bramerel.suit.square.widget.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.ServerTest;

/**
 * The square editor's sticker library, opened by its sticker bar's "more": tapped groups open their
 * pages and download from the stand-in server, the library's settings sort them by dragging, and a
 * group's use hands it back through the library and turns the editor's sticker bar to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibMaterialsActivityTest extends ServerTest {
    @Test
    public void groupsAreDownloadedSortedAndUsed() throws Exception {
        Intent edit = new Intent().putExtra(PhotoSelectorActivity.URIPATH, Screens.photo("photo.png", 60, 40));
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, edit).setup().get();
        Screens.waitFor(() -> false, 40);
        StickerOnlineManager.getInstance(RuntimeEnvironment.getApplication()).setEncryptKey(Screens.requestKey());
        square.findViewById(R.id.ly_sticker).performClick();
        square.findViewById(R.id.more_stickers).performClick();
        LibMaterialsActivity library = Screens.openLibrary(square, LibMaterialsActivity.class);
        RecyclerView list = library.findViewById(R.id.content_list);
        StickerOnlineManager manager = StickerOnlineManager.getInstance(library);
        Screens.download(library, 2, OnlineDownloadView.class, manager::getSortOrder);
        String name = ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_sticker_name)).getText().toString();
        OnlineDownloadView group = Screens.download(library, 3, OnlineDownloadView.class, manager::getSortOrder);

        // The library's settings list the two groups, the last downloaded first; a drag swaps them.
        String[] downloaded = manager.getSortOrder().split(";");
        Screens.sortInSettings(library, R.id.materials_setting, LibMaterialSetting.class, R.id.content_list, R.id.drag_handle);
        assertEquals(";" + downloaded[2] + ";" + downloaded[1] + ";", manager.getSortOrder());

        View apply = group.findViewById(R.id.txt_apply);
        assertTrue(apply.isShown());
        String uniqid = Screens.useGroup(library, group, apply);
        assertTrue(manager.getSortedGroups().stream().anyMatch(g -> g.getUniqid().equals(uniqid) && g.getFolder().equalsIgnoreCase(name)));
        assertTrue(new File(StickerPathUtil.getStickersDir(group), uniqid).list().length > 0);
        // Back in the editor, its sticker bar shows the group used.
        ViewPager pages = square.findViewById(R.id.viewpager);
        assertTrue(Screens.waitFor(() -> uniqid.equals(manager.copyDisplayGroups().get(pages.getCurrentItem()).getUniqid()), 40));
    }
}
