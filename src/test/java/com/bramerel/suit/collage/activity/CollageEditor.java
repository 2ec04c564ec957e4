package com.bramerel.suit.collage.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.insquarelite.activity.CollageActivity;
import com.miribex.instasquare.R;
import com.miribex.instasquare.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The collage editor's tests' one setup: photos of one plain colour each, the editor started with
 * them as the photo picker starts it, and what the user sees of the collage; waits and view
 * look-ups from Screens.
 */
public final class CollageEditor extends Screens {

    private CollageEditor() {
    }

    /** The colour of photo i: twenty hues apart from each other. */
    public static int color(int i) {
        return Color.HSVToColor(new float[]{i * 18f, 1f, 1f});
    }

    /** count photos, photo i in color(i) and named from first on. */
    public static ArrayList<Uri> photos(int first, int count) throws IOException {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            uris.add(photo("photo" + i + ".png", 60, 60, color(i)));
        }
        return uris;
    }

    /** The collage editor with count photos, their collage laid out. */
    public static CollageActivity start(int count) throws IOException, InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, CollageActivity.class).putParcelableArrayListExtra("uris", photos(0, count));
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        waitFor(() -> collage.mSrcBitmaps != null && collage.tlView.getWidth() > 0, 100);
        idle();
        return collage;
    }

    /** Lets the screen's animations and posted work run. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The collage as the screen draws it: background, cells, frame, captions and stickers. */
    public static Bitmap drawn(CollagePicActivity collage) {
        View view = collage.tlView;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many of the photos' colours show in the picture. */
    public static int photosShown(Bitmap picture, int count) {
        Set<Integer> shown = new HashSet<>();
        for (int y = 0; y < picture.getHeight(); y += 2) {
            for (int x = 0; x < picture.getWidth(); x += 2) {
                shown.add(picture.getPixel(x, y));
            }
        }
        int found = 0;
        for (int i = 0; i < count; i++) {
            if (shown.contains(color(i))) {
                found++;
            }
        }
        return found;
    }

    /** A finger's press, moves and lift on the view, each step a point (x, y) in the view. */
    public static void touch(View view, float... xy) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0));
        }
        idle();
    }

    /** The item at position of the list with the given id inside panel. */
    public static View item(View panel, int listId, int position) throws InterruptedException {
        RecyclerView list = panel.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Saves through the top bar's save button and returns the intent for the share screen. */
    public static Intent save(CollagePicActivity collage) throws InterruptedException {
        ViewGroup topBar = collage.findViewById(R.id.template_top_bar);
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        waitFor(() -> shadowOf(collage).peekNextStartedActivity() != null, 300);
        return shadowOf(collage).getNextStartedActivity();
    }

    /** The collage as saved for the share screen, brought to the size it is drawn at. */
    public static Bitmap saved(CollagePicActivity collage) throws InterruptedException, IOException {
        Bitmap picture = shared(save(collage));
        return Bitmap.createScaledBitmap(picture, collage.tlView.getWidth(), collage.tlView.getHeight(), true);
    }

    /** Whether two colours are alike, as a colour and its JPEG copy are. */
    public static boolean alike(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }

    /** The picture that the share screen is given. */
    public static Bitmap shared(Intent share) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri"))));
    }
}
