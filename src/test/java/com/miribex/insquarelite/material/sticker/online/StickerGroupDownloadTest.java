package com.miribex.insquarelite.material.sticker.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.StickerPaths;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.instasquare.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import util.PrefsHelper;
import util.ServerAddress;

/**
 * A sticker group of the stand-in server, listed as the library lists it, downloads from
 * OnlineDownloadView, unzips into the stickers folder and is registered: a reload lists it as a
 * stored group with its stickers, which the sticker tool shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerGroupDownloadTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File(StandInServer.DATA_DIR));
        server.start(0);
        System.setProperty(ServerAddress.SETTING, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void groupDownloadsUnzipsAndRegisters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final AtomicReference<String> config = new AtomicReference<>();
        OnlineConfigFetcher.getInstance(context).fetch(new OnlineConfigFetcher.ConfigCallback() {
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onSuccess(String content) {
                config.set(content);
            }
        });
        waitFor(() -> config.get() != null);
        PrefsHelper.putString(context, "config", "stickerconfig", config.get());
        final StickerManager manager = StickerManager.getInstance(context);
        manager.loadAsync();
        waitFor(() -> manager.findGroupById("st_hearts") != null);

        int order = manager.getAllGroups().indexOf(manager.findGroupById("st_hearts"));
        Intent intent = new Intent(context, OnlineDownloadView.class).putExtra("group_order", order).putExtra("download_into", 3);
        OnlineDownloadView view = Robolectric.buildActivity(OnlineDownloadView.class, intent).setup().get();
        view.findViewById(R.id.download).performClick();
        waitFor(() -> manager.isDownloaded("st_hearts") && view.isFinishing());
        assertEquals(4, new File(StickerPaths.getStickersDir(context), "st_hearts").listFiles().length);

        manager.loadAsync();
        waitFor(() -> manager.findGroupById("st_hearts") != null && manager.findGroupById("st_hearts").getType() == GroupRes.GroupType.SDCARD);
        GroupRes stored = manager.findGroupById("st_hearts");
        assertNotNull(stored);
        assertEquals(4, stored.getChildren().size());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
