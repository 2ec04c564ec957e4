package com.bramerel.suit.square.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.view.MyDoodleView;
import com.miribex.doodle.view.bottomview.PaintWithColorsView;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.activity.SquareActivity;
import com.miribex.instasquare.R;
import com.miribex.instasquare.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared setup of the square editor's tool tests: the editor started on a photo as the picker starts it, clicks in its lists; photos, waits and view look-ups from Screens. */
public abstract class SquareEditorTestBase extends Screens {

    /** Writes a photo of the given size and colour and starts the editor on it, with its photo loaded. */
    protected static SquareActivity openEditor(int width, int height, int color) throws Exception {
        return openEditor(photo(width, height, color));
    }

    /** Starts the editor on the photo at uri, with its photo loaded. */
    protected static SquareActivity openEditor(Uri photo) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SquareActivity.class).putExtra(PhotoSelectorActivity.URIPATH, photo);
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, intent).setup().get();
        waitFor(() -> square.oriBitmap != null, 100);
        return square;
    }

    /** A photo of the given size and colour, in a file. */
    protected static Uri photo(int width, int height, int color) throws Exception {
        return photo("photo.png", width, height, color);
    }

    /** Clicks, as a user does, the view with the given id (0: the whole row) in a list's row, scrolling to it first. */
    protected static void clickItem(RecyclerView list, int position, int viewId) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 20);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        waitFor(() -> false, 10);
    }

    /** Opens the paint tool and unfolds its pen panel; the pen row of its first page. */
    protected static RecyclerView penRow(SquareActivity square) throws InterruptedException {
        square.onBottomItemClickImpl(25);
        MyDoodleView paint = find(square.rootLayout, MyDoodleView.class);
        paint.findViewById(R.id.iv_btn_toggle).performClick();
        waitFor(() -> find(paint, PaintWithColorsView.class) != null, 100);
        PaintWithColorsView page = find(paint, PaintWithColorsView.class);
        return (RecyclerView) page.getChildAt(page.getChildCount() - 1);
    }

    /** A pixel near the top left corner of the picture the editor saves, where a wide photo leaves the background. */
    protected static int corner(SquareActivity square) {
        return square.sizeView.createExportBitmap(100).getPixel(2, 2);
    }
}
