/*
 * Activity that finds a sticker group by its position in the manager's flat list, shows a progress
 * view and, for online groups, downloads and unpacks the group's zip off the main thread before
 * registering it. Local groups count as ready at once. Apply acts only once the group is ready: it
 * selects the group, optionally returns its uniqid, and finishes. Completion of the view's own
 * download flow also finishes the screen.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.suit.collage.widget.sticker_online.BgResManager;
import com.bramerel.suit.collage.widget.sticker_online.CollageViewStickerDownloading;
import com.bramerel.suit.collage.widget.sticker_online.StickerPathUtil;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGridViewAdapter;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.io.File;
import java.util.List;

import executor.AppExecutors;

/**
 * Downloads one online sticker group of the collage library ("group_order", its index in the flat
 * group list) into the sticker folder and registers it. With "download_into" 2 the caller waits for
 * a result: apply then hands back the group's "uniqid"; 3 only downloads. Apply also selects the group
 * for the editor's sticker bar.
 */
public class CollageOnlineStickerDownloadView extends Activity {
    private CollageViewStickerDownloading downloadView;
    private CollageStickerGroupRes groupRes;
    private int groupOrder;
    private boolean downloaded = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which fails the range check below and closes the activity.
        groupOrder = getIntent().getIntExtra("group_order", -1);
        List<CollageStickerGroupRes> groups = BgResManager.getInstance(this).getFlatList();
        // E.g. group_order 3 with three groups is out of range, so the screen closes before any
        // view is set.
        if (groups == null || groupOrder < 0 || groupOrder >= groups.size()) {
            finish();
            return;
        }
        groupRes = groups.get(groupOrder);
        // Read once here and captured by the listener; any value other than 2 leaves the result
        // unset, so a waiting caller receives RESULT_CANCELED.
        final int mode = getIntent().getIntExtra("download_into", 0);
        downloadView = new CollageViewStickerDownloading(this);
        setContentView(downloadView);
        downloadView.setOnApplyClicked(new CollageViewStickerDownloading.DownloadListener() {
            @Override
            public void onDownloadCompleted() {
                finish();
            }

            @Override
            public void onApplyClick() {
                // Taps before the group is ready do nothing and leave the screen open.
                if (!downloaded) {
                    return;
                }
                // The editor's sticker bar turns to the group used.
                BgResManager.getInstance(CollageOnlineStickerDownloadView.this).selectById(groupRes.getFolderName());
                if (mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("uniqid", groupRes.getUniqid());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        if (groupRes.getGroupType() == CollageStickerGroupRes.GroupType.ONLINE) {
            download();
        } else {
            // Non-online groups need no download, so apply is enabled at once with full progress.
            downloaded = true;
            downloadView.setProgress(100);
            downloadView.setTextString("");
        }
    }

    private void download() {
        final File root = new File(StickerPathUtil.getStickerDir(this));
        root.mkdirs();
        // The zip goes to <sticker dir>/<uniqid>.zip and unpacks into <sticker dir>/<uniqid>; the
        // folder check in onFinish relies on that second path.
        FileDownloadTask task = new FileDownloadTask(groupRes.getDownloadUrl(),
                root.getAbsolutePath() + "/" + groupRes.getUniqid() + ".zip",
                root.getAbsolutePath() + "/" + groupRes.getUniqid());
        task.setListener(new FileDownloadTask.DownloadListener() {
            @Override
            public void onError() {
                // Callbacks arrive on the executor thread, so each view update is posted to the
                // main looper.
                handler.post(() -> downloadView.setTextString(""));
            }

            @Override
            public void onProgress(int progress) {
                handler.post(() -> downloadView.setProgress(progress));
            }

            @Override
            public void onFinish(boolean success) {
                handler.post(() -> {
                    File folder = new File(root, groupRes.getUniqid());
                    // Success alone is not enough: the unpacked folder must exist and hold at
                    // least one entry before the group is registered and apply is enabled;
                    // otherwise only the text is cleared.
                    if (success && folder.isDirectory() && folder.list() != null && folder.list().length > 0) {
                        new CollageStickerGridViewAdapter(CollageOnlineStickerDownloadView.this, groupRes)
                                .onAllDownloaded(groupOrder, groupRes);
                        downloaded = true;
                        downloadView.setProgress(100);
                    }
                    downloadView.setTextString("");
                });
            }
        });
        AppExecutors.getExecutor().execute(task);
    }
}
