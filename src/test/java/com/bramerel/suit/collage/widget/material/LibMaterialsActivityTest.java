package com.bramerel.suit.collage.widget.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.ServerTest;
import java.util.ArrayList;
import java.util.Arrays;


/**
 * The collage editor's sticker library, opened by its sticker bar's "more": tapped groups open their
 * pages and download from the stand-in server, the library's settings sort them by dragging, and a
 * group's use hands it back through the library and turns the editor's sticker bar to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibMaterialsActivityTest extends ServerTest {
    @Test
    public void groupsAreDownloadedSortedAndUsed() throws Exception {
        ArrayList<Uri> photos = new ArrayList<>(Arrays.asList(Screens.photo("a.png", 60, 60), Screens.photo("b.png", 60, 60)));
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, new Intent().putParcelableArrayListExtra("uris", photos)).setup().get();
        Screens.waitFor(() -> false, 40);
        BgResManager.getInstance(RuntimeEnvironment.getApplication()).setSecretKey(Screens.requestKey());
        collage.findViewById(R.id.bottomSticker).performClick();
        collage.findViewById(R.id.moreStickers).performClick();
        LibMaterialsActivity library = Screens.openLibrary(collage, LibMaterialsActivity.class);
        RecyclerView list = library.findViewById(R.id.content_list);
        BgResManager manager = BgResManager.getInstance(library);
        Screens.download(library, 2, CollageOnlineStickerDownloadView.class, manager::readSortOrder);
        String name = ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.name)).getText().toString();
        CollageOnlineStickerDownloadView group = Screens.download(library, 3, CollageOnlineStickerDownloadView.class, manager::readSortOrder);

        // The library's settings list the two groups, the last downloaded first; a drag swaps them.
        String[] downloaded = manager.readSortOrder().split(";");
        Screens.sortInSettings(library, R.id.material_setting, LibMaterialSetting.class, R.id.contentList, R.id.dragHandle);
        assertEquals(";" + downloaded[2] + ";" + downloaded[1] + ";", manager.readSortOrder());

        View apply = group.findViewById(R.id.apply);
        assertTrue(Screens.waitFor(apply::isShown, 20));
        String uniqid = Screens.useGroup(library, group, apply);
        assertTrue(manager.getFlatList().stream().anyMatch(g -> g.getUniqid().equals(uniqid) && g.getFolderName().equalsIgnoreCase(name)));
        assertTrue(new File(StickerPathUtil.getStickerDir(group), uniqid).list().length > 0);
        // Back in the editor, its sticker bar shows the group used.
        ViewPager pages = collage.findViewById(R.id.stickerPager);
        assertTrue(Screens.waitFor(() -> uniqid.equals(manager.getDisplayGroups().get(pages.getCurrentItem()).getUniqid()), 40));
    }
}
