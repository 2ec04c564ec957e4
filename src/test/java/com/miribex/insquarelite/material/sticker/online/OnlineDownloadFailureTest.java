/*
 * Runs the library's download page against a local StandInServer that serves a damaged copy of its
 * data: the hearts zip is deleted and the stars zip is cut to two thirds of its bytes. The test
 * starts the home and library screens so StickerManager holds the groups. For each of the two
 * groups it then opens OnlineDownloadView, taps download and waits for the "DownLoad Failed" tip,
 * and checks that nothing was registered, written or reordered. Finally it restores the whole
 * stars zip and taps the same button again. The server's base URL is published under
 * ServerAddress.SETTING before any test runs and removed after all of them.
 */
package com.miribex.insquarelite.material.sticker.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.miribex.insquarelite.material.LibMaterialsActivity;
import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.StickerPaths;
import com.miribex.instasquare.R;
import com.miribex.squarelite.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import util.ServerAddress;

/**
 * A sticker group whose download fails leaves the library as it was: the server answers 404 for
 * one group's zip and sends another's cut short (an unzip that stops halfway, leaving fewer files
 * than the list names). Each ends in "DownLoad Failed" with no folder or zip left behind and the
 * saved group order unchanged, and the same button then tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineDownloadFailureTest {
    private static StandInServer server;
    private static Path data;

    @BeforeClass
    public static void startServer() throws Exception {
        // The data is copied into a fresh directory under target so the zips can be damaged while
        // the originals stay intact; the retry later copies the stars zip back from them.
        data = Files.createTempDirectory(Paths.get("target"), "server-data");
        Path source = Paths.get(StandInServer.DATA_DIR);
        try (java.util.stream.Stream<Path> files = Files.walk(source)) {
            // Files.walk gives each directory before its contents, so every directory exists
            // before the files inside it are copied.
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(source.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to);
                }
            }
        }
        // With no hearts zip on disk, the server has nothing to send for that group's download.
        Files.delete(data.resolve("files/sticker/hearts/hearts.zip"));
        Path stars = data.resolve("files/sticker/stars/stars.zip");
        byte[] zip = Files.readAllBytes(stars);
        // Multiplying before dividing keeps the cut exact enough: a 3000-byte zip becomes 3000 * 2
        // / 3 = 2000 bytes.
        Files.write(stars, Arrays.copyOf(zip, zip.length * 2 / 3));
        server = new StandInServer(data.toFile());
        server.start(0);
        // This is set before any test builds a screen, so every request the screens make sees this
        // address.
        System.setProperty(ServerAddress.SETTING, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared so later test classes in the same JVM do not pick up this
        // server's address.
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void aMissingOrCutZipRegistersNothingAndTheButtonTriesAgain() throws Exception {
        // The home and library screens are started first so StickerManager loads the groups; the
        // wait that follows ensures st_stars is known before any group is looked up.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Robolectric.buildActivity(LibMaterialsActivity.class).setup();
        StickerManager manager = StickerManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> manager.getAllGroups() != null && manager.findGroupById("st_stars") != null);
        // This is the order saved before any attempt; each failed download must leave it exactly
        // equal.
        String order = manager.getSortOrder();
        View button = null;
        // button outlives the loop, so after it ends it holds the stars page's button, which is
        // the one retried.
        for (String uniqid : new String[]{"st_hearts", "st_stars"}) {
            // group_order is the group's index in getAllGroups.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineDownloadView.class)
                    .putExtra("group_order", manager.getAllGroups().indexOf(manager.findGroupById(uniqid)))
                    .putExtra("download_into", 3);
            OnlineDownloadView activity = Robolectric.buildActivity(OnlineDownloadView.class, intent).setup().get();
            button = activity.findViewById(R.id.download);
            button.performClick();
            TextView tip = activity.findViewById(R.id.download_tip);
            // The download's outcome reaches the tip only when the main looper runs, which waitFor
            // does between checks.
            waitFor(() -> "DownLoad Failed".contentEquals(tip.getText()));

            assertEquals(uniqid, View.VISIBLE, button.getVisibility());
            assertTrue(uniqid, button.hasOnClickListeners());
            // After the failure the group holds no stickers and counts as not downloaded, and
            // neither its folder nor its zip is left in the stickers directory.
            assertEquals(0, manager.findGroupById(uniqid).getCount());
            assertFalse(manager.isDownloaded(uniqid));
            File stickers = new File(StickerPaths.getStickersDir(activity));
            assertFalse(new File(stickers, uniqid).exists());
            assertFalse(new File(stickers, uniqid + ".zip").exists());
            assertEquals(order, manager.getSortOrder());
        }

        // The same button tries again: with the whole zip served now, the group is registered.
        Files.copy(Paths.get(StandInServer.DATA_DIR, "files/sticker/stars/stars.zip"), data.resolve("files/sticker/stars/stars.zip"),
                StandardCopyOption.REPLACE_EXISTING);
        // This only retries st_stars, because the button belongs to the last page opened.
        button.performClick();
        // Success shows as st_stars being downloaded and leading the sort order.
        waitFor(() -> manager.isDownloaded("st_stars") && String.valueOf(manager.getSortOrder()).startsWith(";st_stars;"));
    }

    /**
     * Up to 200 rounds of idling the main looper and sleeping 50 ms, about ten seconds, then the
     * final assertTrue fails the test if done still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
