package com.miribex.insquarelite.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.instasquare.R;
import com.miribex.instasquare.Screens;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.online.OnlineDownloadView;
import com.miribex.squarelite.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.material.MaterialManager;
import server.ServerTest;

/**
 * The sticker library as the home screen's "More" opens it: two groups downloaded from the
 * stand-in server are sorted by dragging in the library's settings, and one is used, which goes
 * home and on to the photo picker, and from it to the square editor with its sticker bar open.
 */
@RunWith(RobolectricTestRunner.class)
public class LibMaterialsActivityTest extends ServerTest {
    @Test
    public void downloadedGroupsAreSortedAndUsed() throws Exception {
        assertTrue(Screens.waitFor(() -> !MaterialManager.getInstance().getGroups().isEmpty(), 200));
        HomeActivity home = Screens.home();
        ViewGroup groups = home.findViewById(R.id.content_container);
        groups.getChildAt(groups.getChildCount() - 1).findViewById(R.id.ll_more).performClick();
        LibMaterialsActivity library = Screens.openLibrary(home, LibMaterialsActivity.class);
        StickerManager manager = StickerManager.getInstance(RuntimeEnvironment.getApplication());
        RecyclerView list = library.findViewById(R.id.content_list);

        // Rows: the header, the category title, then hearts, stars and bubbles.
        for (int row = 2; row <= 3; row++) {
            OnlineDownloadView group = openGroup(library, list, row);
            group.findViewById(R.id.download).performClick();
            String uniqid = manager.getAllGroups().get(row - 2).getUniqid();
            assertTrue(Screens.waitFor(() -> String.valueOf(manager.getSortOrder()).contains(uniqid), 200));
        }
        assertEquals(";st_stars;st_hearts;", manager.getSortOrder());

        Screens.sortInSettings(library, R.id.material_setting, LibMaterialSetting.class, R.id.content_list, R.id.dragHandle);
        assertEquals(";st_hearts;st_stars;", manager.getSortOrder());
        assertEquals("st_hearts", manager.getStickerList().get(0).getUniqid());
        assertEquals("st_stars", manager.getStickerList().get(1).getUniqid());

        OnlineDownloadView hearts = openGroup(library, list, 2);
        hearts.findViewById(R.id.download).performClick();
        Intent picker = shadowOf(hearts).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(6, picker.getIntExtra("effect", 0));
        assertEquals("st_hearts", picker.getStringExtra("uniqid"));
        assertEquals(HomeActivity.class.getName(), shadowOf(hearts).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hearts.isFinishing());

        // The picker hands effect and group on to the square editor, which opens its sticker bar.
        Intent edit = new Intent().putExtras(picker).putExtra(PhotoSelectorActivity.URIPATH, Screens.photo("photo.png", 60, 40));
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, edit).setup().get();
        assertTrue(Screens.waitFor(() -> square.findViewById(R.id.more_stickers) != null, 40));
    }

    /** Taps a row of the library and opens the group page it starts. */
    private static OnlineDownloadView openGroup(Activity library, RecyclerView list, int row) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        holder.itemView.performClick();
        return Robolectric.buildActivity(OnlineDownloadView.class, shadowOf(library).getNextStartedActivity()).setup().get();
    }
}
