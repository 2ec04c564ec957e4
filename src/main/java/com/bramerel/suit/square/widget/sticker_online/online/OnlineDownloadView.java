package com.bramerel.suit.square.widget.sticker_online.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.StickerPathUtil;
import com.bramerel.suit.square.widget.sticker_online.ViewStickerDownloading;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGridViewAdapter;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.io.File;
import java.util.List;

import executor.AppExecutors;

/**
 * The square library's page for one sticker group ("group_order", its index in the sorted groups):
 * an online group is downloaded into the sticker folder and registered; apply selects the group for
 * the editor's sticker bar and closes the page, with "download_into" 2 handing its "uniqid" back.
 */
public class OnlineDownloadView extends Activity {
    private ViewStickerDownloading downloadView;
    private SquareStickerGroupRes groupRes;
    private int groupOrder;
    private boolean downloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupOrder = getIntent().getIntExtra("group_order", -1);
        List<SquareStickerGroupRes> groups = StickerOnlineManager.getInstance(this).getSortedGroups();
        if (groups == null || groupOrder < 0 || groupOrder >= groups.size()) {
            finish();
            return;
        }
        groupRes = groups.get(groupOrder);
        final int mode = getIntent().getIntExtra("download_into", 0);
        downloadView = new ViewStickerDownloading(this);
        setContentView(downloadView);
        downloadView.setOnApplyClicked(new ViewStickerDownloading.DownloadCallback() {
            @Override
            public void onDownloadCompleted() {
            }

            @Override
            public void onApplyClick() {
                if (!downloaded) {
                    return;
                }
                // The editor's sticker bar turns to the group used.
                StickerOnlineManager.getInstance(OnlineDownloadView.this).selectGroup(groupRes.getFolder());
                if (mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("uniqid", groupRes.getUniqid());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        if (groupRes.getGroupType() == SquareStickerGroupRes.GroupType.ONLINE) {
            download();
        } else {
            downloaded = true;
            downloadView.setProgress(100);
            downloadView.setTextString("");
        }
    }

    private void download() {
        final File root = new File(StickerPathUtil.getStickersDir(this));
        root.mkdirs();
        StickerDownloader downloader = new StickerDownloader(groupRes.getLabel(),
                root.getAbsolutePath() + "/" + groupRes.getUniqid() + ".zip",
                root.getAbsolutePath() + "/" + groupRes.getUniqid());
        downloader.setListener(new StickerDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                downloadView.setProgress(progress);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinished(boolean success) {
                File folder = new File(root, groupRes.getUniqid());
                String[] files = folder.list();
                // Registered only when the folder holds the number of stickers the list names.
                if (success && files != null && files.length == groupRes.getSortIndex()) {
                    new SquareStickerGridViewAdapter(OnlineDownloadView.this, groupRes).onAllDownloaded(groupOrder, groupRes);
                    downloaded = true;
                    downloadView.setProgress(100);
                }
                downloadView.setTextString("");
            }
        });
        AppExecutors.worker().execute(downloader);
    }
}
