/*
 * Supplies a content provider, registered under MediaStore.AUTHORITY, that serves rows of image
 * id, file path and bucket name from one static cursor and opens their files. The test uses it to
 * check the single-photo picker: it fills the rows, registers the provider, opens
 * PhotoSelectorActivity in size-pick mode, taps the second photo and checks that SquareActivity
 * starts with that photo's file uri. Rows must be added before the activity is built, because the
 * grid is read from the provider when it loads.
 */
package com.miribex.insquarelite.activity;

import static com.miribex.instasquare.Screens.photo;
import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Picking one photo: the picker lists the media store's photos, and a tap opens the square editor on it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    /** The host's media store, holding the two photos the test puts in it. */
    public static class Photos extends ContentProvider {
        /**
         * Every query and file open shares this one cursor. It is static so addTwo can fill it
         * before Robolectric creates the provider instance. Column 0 holds the id and column 1 the
         * file path.
         */
        public static final MatrixCursor ROWS = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});

        /** Two photos in the camera folder, in the files name1.png and name2.png. */
        public static void addTwo(String name) throws IOException {
            // Ids are 1 and 2, matching the digit in each file name. addTwo only appends, so a
            // second call repeats ids 1 and 2, and openFile then returns the earlier row's file.
            for (int i = 1; i <= 2; i++) {
                ROWS.addRow(new Object[]{i, photo(name + i + ".png", 8, 8).getPath(), "Camera"});
            }
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rewinds to before the first row, so the caller's first moveToNext lands on row 0
            // even after an earlier query or openFile left the cursor at the end. Projection,
            // selection and sort are ignored, so every query sees all rows.
            ROWS.moveToPosition(-1);
            return ROWS;
        }

        /** Each row's photo, read from its file. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Walks the rows from the start, comparing each id with the number at the end of the
            // uri. For a uri ending in 2 it stops on the second row and opens name2.png read-only.
            for (ROWS.moveToPosition(-1); ROWS.moveToNext(); ) {
                if (ROWS.getLong(0) == ContentUris.parseId(uri)) {
                    return ParcelFileDescriptor.open(new File(ROWS.getString(1)), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            // When no id matches, the caller gets FileNotFoundException naming the uri.
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, matching the files addTwo writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aTappedPhotoOpensTheSquareEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Photos.addTwo("camera");
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        // SelectType chooses the picker's mode; SIZE_PICK_IMAGE is the mode whose tap goes to the
        // square editor.
        Intent intent = new Intent(context, PhotoSelectorActivity.class).putExtra("SelectType", PhotoSelectorActivity.SIZE_PICK_IMAGE);
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        waitFor(() -> picker.findViewById(R.id.gridViewId) != null && ((GridView) picker.findViewById(R.id.gridViewId)).getChildCount() >= 3, 100);
        GridView grid = picker.findViewById(R.id.gridViewId);
        // The camera tile, then the two photos.
        assertEquals(3, grid.getAdapter().getCount());
        // Child 2 is the second photo, row id 2, so the expected uri points to camera2.png in the
        // cache directory.
        grid.getChildAt(2).findViewById(R.id.photoImage).performClick();

        Intent square = shadowOf(picker).getNextStartedActivity();
        assertEquals(SquareActivity.class.getName(), square.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(context.getCacheDir(), "camera2.png")), square.getParcelableExtra("uri"));
    }
}
