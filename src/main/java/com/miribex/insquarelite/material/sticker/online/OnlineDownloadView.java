/*
 * Shows one online sticker group and lets the user download it or, once it is installed, apply it.
 * onCreate resolves the group from StickerManager by the index passed in the intent, then
 * findViews and bindData set up the screen. A download tap starts a DownloadTask whose
 * UnzipListener unpacks the zip, checks the file count and talks back to the UI through handler
 * messages 1 (progress), 2 (success) and 3 (failure). onUnzipFinished registers the group and sets
 * the bars to "USE". The bar's finish listener then shows the USE button again, and a further tap
 * calls finishWithResult.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.StickerPaths;
import com.miribex.insquarelite.material.sticker.ViewStickerDownloading;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.instasquare.R;
import com.miribex.squarelite.HomeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import analytics.EventTracker;
import network.NetworkUtils;
import util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import org.obvivex.sysresource.resource.WBRes;

public class OnlineDownloadView extends Activity implements View.OnClickListener {

    Context context;

    // banner of group
    ImageView banner;
    // name of group
    TextView nameText;
    // grid of thumb to show
    MyGridView reviewGrid;
    // button to back
    FrameLayout reviewBackButton;
    // button to download / use
    FrameLayout downloadButton;
    // text of button
    TextView downloadTipText;
    // group data
    GroupRes groupRes;
    // 队列id
    int groupOrder = -1;
    // mode
    int downloadMode;
    // 初始化页码
    int initPage = 0;

    ReviewAdapter adapter = null;

    private boolean useMode = false;
    private int screenWidth = 0;
    private ViewStickerDownloading downloadingView = null;
    private StickerManager stickerManager = null;
    private LinearLayout dialogParent;
    private RoundedRectProgressBar progressBar;
    private ScrollView scrollView;
    /**
     * Created on the main thread, so every case runs there. UnzipListener sends all three message
     * kinds.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    // Real progress is held at 99 so the bar reaches 100 only in onUnzipFinished,
                    // where 100 together with the USE text fires the bar's finish listener. On the
                    // bar, 99 shows as 70 + (int)(99 * 0.3) = 99.
                    if (progress == 100) {
                        progress = 99;
                    }
                    progressBar.setProgress(progress);
                    if (downloadingView != null) {
                        downloadingView.setProgress(progress);
                    }
                    downloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    onUnzipFinished();
                    break;
                case 3:
                    // Puts the screen back in its download state: overlay cleared, button
                    // re-armed, group state 0 and both bars at 0, so another tap starts a new
                    // download.
                    dialogParent.removeAllViews();
                    dialogParent.setVisibility(View.GONE);
                    downloadTipText.setText("DownLoad Failed");
                    downloadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    downloadButton.setOnClickListener(OnlineDownloadView.this);
                    groupRes.setDownloadState(0);
                    downloadingView.setProgress(0);
                    progressBar.setProgress(0);
                    break;
            }
        }
    };

    /**
     * Needs findViews to have run and groupRes to be set. getCount 0 means not downloaded and 2
     * means ready to use. Only the first case creates the overlay view, so downloadingView stays
     * null otherwise, and any other count leaves the button without a click listener.
     */
    public void bindData() {

        adapter = new ReviewAdapter(context, groupRes);
        reviewGrid.setAdapter(adapter);

        scrollView = (ScrollView) findViewById(R.id.scroll);

        //initial button
        if (groupRes.getCount() == 0) {
            useMode = false;
            downloadButton.setOnClickListener(this);
            downloadTipText.setText("DOWNLOAD");
            downloadButton.setBackgroundColor(Color.parseColor("#0067E0"));
            downloadingView = new ViewStickerDownloading(context);
        } else if (groupRes.getCount() == 2) {
            useMode = true;
            downloadButton.setOnClickListener(this);
            downloadTipText.setText("USE");
            downloadButton.setBackgroundColor(Color.parseColor("#00A7E2"));
        }

        int screenWidth = ScreenUtils.getScreenWidth(context);
        banner.getLayoutParams().width = screenWidth;
        // The banner keeps a 180:101 ratio. For example, a 1080 px width gives a 606 px height.
        banner.getLayoutParams().height = (int) (screenWidth * 101.f / 180.f);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        RequestOptions requestOptions = new RequestOptions().dontAnimate().placeholder(R.drawable.stickers_lib_banner_default).centerCrop();
        requestBuilder.apply(requestOptions).load(groupRes.getBannerUrl()).into(banner);

        String str = groupRes.getIconPath();
        // Capitalizes the first character, so "cats" becomes "Cats". getIconPath must return at
        // least one character here, because substring(0, 1) reads its first character.
        nameText.setText(str.substring(0, 1).toUpperCase() + str.substring(1));

        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }

    /**
     * Must run before bindData and before any handler message, since both use the fields assigned
     * here. The overlay and the progress bar start hidden.
     */
    public void findViews() {
        banner = (ImageView) findViewById(R.id.stickers_banner);
        nameText = (TextView) findViewById(R.id.stickers_name);
        reviewGrid = (MyGridView) findViewById(R.id.sticker_review);
        reviewBackButton = (FrameLayout) findViewById(R.id.review_back);
        reviewBackButton.setOnClickListener(this);
        downloadButton = (FrameLayout) findViewById(R.id.download);
        downloadTipText = (TextView) findViewById(R.id.download_tip);
        dialogParent = (LinearLayout) findViewById(R.id.dialog_parent);
        dialogParent.setVisibility(View.GONE);
        progressBar = (RoundedRectProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        // Fires from the bar's onDraw once it shows 100 with a text set. That happens only after
        // onUnzipFinished calls setTextString. It fires once until the bar is reset.
        progressBar.setonProgressListner(new RoundedRectProgressBar.ProgressListener() {
            @Override
            public void onProgressFinished() {
                downloadTipText.setText("USE");
                downloadButton.setBackgroundColor(Color.parseColor("#00A7E2"));
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                dialogParent.removeAllViews();
                dialogParent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.review_back:
                onBackPressed();
                break;
            case R.id.download:
                // A count of 0 starts a download and 2 applies the group. Any other count ignores
                // the tap.
                if (groupRes.getCount() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, "please open the network!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    trackClick("stickers_download_click", "free");
                    // The listener is removed so repeated taps cannot start a second task. It is
                    // set again on failure (message 3) or in onUnzipFinished.
                    groupRes.setDownloadState(1);
                    downloadButton.setOnClickListener(null);
                    downloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startAnimation();
                    dialogParent.setVisibility(View.VISIBLE);
                    dialogParent.removeAllViews();
                    if (this.downloadingView != null) {
                        this.downloadingView.removeAdViews();
                        dialogParent.addView(this.downloadingView);
                        this.downloadingView.resetProgressBar();
                        // Consuming every touch stops taps from reaching the page behind the
                        // overlay while it is shown.
                        dialogParent.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View arg0, MotionEvent arg1) {
                                return true;
                            }
                        });
                    }

                    File dirFile = new File(StickerPaths.getStickersDir(this));
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    DownloadTask task = new DownloadTask();
                    // The zip is saved as <stickers dir>/<uniqid>.zip and unpacked into <stickers
                    // dir>/<uniqid>. getIconSize is the number of top-level files the unpacked
                    // folder must hold.
                    task.execute(groupRes.getThumbUrl(), dirFile.getAbsolutePath() + "/" + groupRes.getUniqid() + ".zip");
                    task.setListener(new UnzipListener(groupRes.getIconSize(), dirFile.getAbsolutePath() + "/" + groupRes.getUniqid() + ".zip", dirFile.getAbsolutePath() + "/" + groupRes.getUniqid()));

                } else if (groupRes.getCount() == 2) {
                    trackClick("stickers_download_click", "apply");
                    finishWithResult();
                }
                break;
            default:
                break;
        }
    }

    //收集事件
    public void trackClick(String event, String isFirstClick) {
        // Logs one event whose map uses the event name as key and the second argument as value,
        // e.g. {"stickers_download_click": "free"}.
        Map<String, String> map = new HashMap<String, String>();
        map.put(event, isFirstClick);
        EventTracker.logEvent(event, map);
    }

    /**
     * Turns DownloadTask callbacks into handler messages. The callbacks arrive on the main thread
     * through the task's handler, so the unzip and file checks in onResult run there as well.
     */
    public class UnzipListener implements DownloadTask.DownloadListener {

        private String zipPath;
        private String unzipDir;
        private int expectedFileCount;

        public UnzipListener(int expectedFileCount, String zipPath, String unzipDir) {
            this.zipPath = zipPath;
            this.unzipDir = unzipDir;
            this.expectedFileCount = expectedFileCount;
        }

        @Override
        public void onError() {
            // Only removes the partial zip and leaves the UI alone. DownloadTask still calls
            // onResult afterwards, and that method decides success or failure from the unpacked
            // folder.
            deleteFile(zipPath);
        }

        @Override
        public void onProgress(Integer... values) {
            Message msg = new Message();
            msg.what = 1; //update progress
            msg.arg1 = values[0]; //progress
            handler.sendMessage(msg);
        }

        @Override
        public void onResult(Object result) {
            // The result flag is not read. Success is judged only from what ends up in the
            // unpacked folder, and the zip is deleted either way.
            String zipPath = this.zipPath;
            String outPath = unzipDir;
            try {
                unzip(zipPath, outPath);
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteFile(zipPath);

            File outPathFile = new File(outPath);
            // Subdirectories inside the unpacked folder are deleted so that only top-level files
            // count toward expectedFileCount. A missing or empty folder fails at once.
            if (outPathFile.isDirectory() && outPathFile.listFiles().length > 0) {
                // remove nested directories
                for (File F : outPathFile.listFiles()) {
                    if (F.isDirectory()) {
                        deleteDirectory(F);
                    }
                }
            } else {
                handleFailure(outPathFile);
                return;
            }

            // Success needs exactly expectedFileCount top-level files. For example, with an icon
            // size of 12, 12 files send message 2, while 11 or 13 wipe the folder and send message
            // 3.
            if (outPathFile.listFiles().length == 0 || outPathFile.listFiles().length != expectedFileCount) {
                handleFailure(outPathFile);
            } else {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }

        /**
         * Deletes the folder's direct entries and then the folder itself. It does nothing when the
         * argument is not a directory.
         */
        public void deleteDirectory(File file) {
            if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    f.delete();
                }
                file.delete();
            }
        }

        public void handleFailure(File outPathFile) {
            //error
            deleteDirectory(outPathFile);
            Message msg = new Message();
            msg.what = 3; // failed
            handler.sendMessage(msg);
        }

        public void deleteFile(String filePath) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }

        public void unzip(String zipFile, String targetDir) throws ZipException, IOException {
            util.ZipUtils.unzip(zipFile, targetDir);
        }
    }

    /**
     * Runs on the main thread through message 2. It registers the group as installed by putting
     * its id first in the saved sort order, marking it downloaded and stored on the SD card, and
     * rebuilding its children from the unpacked files. It then moves both bars to their final
     * state.
     */
    protected void onUnzipFinished() {
        String curSortOrder = stickerManager.getSortOrder();
        if (curSortOrder == null || curSortOrder.length() == 0) {
            // Ids are wrapped in ';' separators. For example, id "x" with the order ";a;b;" gives
            // ";x;a;b;", and with no saved order it gives ";x;".
            curSortOrder = ";" + groupRes.getUniqid() + ";";
        } else {
            curSortOrder = ";" + groupRes.getUniqid() + curSortOrder;
        }
        stickerManager.saveSortOrder(curSortOrder);
        groupRes.setDownloadState(2);
        groupRes.setType(GroupRes.GroupType.SDCARD);
        File destDir = new File(StickerPaths.getStickersDir(this) + "/" + groupRes.getUniqid());
        if (destDir.exists() && destDir.isDirectory()) {
            File[] files = destDir.listFiles();
            // Arrays.asList is backed by files, so sorting the list reorders the array that the
            // loop below reads. Each child's index j is its sorted position.
            List<File> listFiles = Arrays.asList(files);
            Collections.sort(listFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Directories sort before files. Names shorter than 7 characters are padded
                    // with leading '0's to 7 characters before a plain string comparison, e.g.
                    // "5.png" becomes "005.png".
                    if (lhs.isDirectory() && rhs.isFile()) {
                        return -1;
                    }
                    if (lhs.isFile() && rhs.isDirectory()) {
                        return 1;
                    }

                    String name1 = lhs.getName();
                    while (name1.length() < 7) {
                        name1 = "0" + name1;
                    }

                    String name2 = rhs.getName();
                    while (name2.length() < 7) {
                        name2 = "0" + name2;
                    }
                    return name1.compareTo(name2);
                }
            });
            // Old children are cleared first so the group holds only the files just unpacked.
            groupRes.getChildren().clear();
            for (int j = 0; j < files.length; j++) {
                groupRes.addChild(stickerManager.createResourceItem(destDir.getName(), files[j].getAbsolutePath(), j, WBRes.LocationType.CACHE));
            }
        }

        stickerManager.notifyPosition(groupOrder);
        stickerManager.moveGroupToTop(groupRes.getIconPath());

        // downloadingView exists only when bindData started in download mode.
        if (this.downloadingView != null) {
            this.downloadingView.setOnApplyClicked(
                    new ViewStickerDownloading.OnApplyClickListener() {
                        @Override
                        public void onDownloadCompleted() {
                            dialogParent.removeAllViews();
                            dialogParent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onApplyClick() {
                            dialogParent.removeAllViews();
                            dialogParent.setVisibility(View.GONE);
                            finishWithResult();
                        }
                    });
            // With 100 and a text set, both bars show "USE". The main bar's onDraw then fires the
            // finish listener set in findViews, which replaces the bar with the USE button.
            downloadingView.setProgress(100);
            downloadingView.setTextString("USE");
        }
        progressBar.setProgress(100);
        progressBar.setTextString("USE");
        // Re-arms the button whose listener was removed when the download started.
        downloadButton.setOnClickListener(OnlineDownloadView.this);
        groupRes.setDownloadState(2);

    }

    /**
     * Selects the group in StickerManager and finishes in every branch. download_into 1 returns
     * RESULT_OK with no data, and 2 with init_page 0 returns the uniqid. Any other combination
     * restarts HomeActivity with clear-top and opens PhotoSelectorActivity on top of it for this
     * group.
     */
    public void finishWithResult() {
        Intent data;
        stickerManager.notifySelectedById(groupRes.getIconPath());
        Intent intent;
        if (downloadMode == 1) {
            data = new Intent();
            this.setResult(RESULT_OK, data);
        } else if (downloadMode == 2 && initPage == 0) {
            data = new Intent();
            data.putExtra("uniqid", groupRes.getUniqid());
            this.setResult(RESULT_OK, data);
        } else {
            Intent intentHome = new Intent(this, HomeActivity.class);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentHome.putExtra("backhome", true);

            intent = new Intent(this, PhotoSelectorActivity.class);
            intent.putExtra("SelectType", 1);
            intent.putExtra("effect", 6);
            intent.putExtra("uniqid", groupRes.getUniqid());
            intent.putExtra("is_show_transition", false);
            startActivities(new Intent[]{intentHome, intent});
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the overlay is shown, back only hides it and the download keeps running. Otherwise
        // the back event is logged and the screen closes.
        if (dialogParent.getVisibility() == View.VISIBLE) {
            dialogParent.setVisibility(View.GONE);
        } else {
            trackClick("stickers_download_click", "back");
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Reads group_order (required, 0 or more), download_into and init_page from the intent, then
     * resolves the group by that index. It returns early when the index is negative, there are no
     * groups or the entry is null, so findViews and bindData run only with a group.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_stickers_download_view);
        screenWidth = ScreenUtils.getScreenWidth(this);

        context = this;

        Intent data = getIntent();

        if (data == null) {
            finish();
        }

        groupOrder = data.getIntExtra("group_order", -1);
        if (groupOrder < 0) {
            finish();
            return;
        }
        downloadMode = data.getIntExtra("download_into", 0);
        initPage = data.getIntExtra("init_page", 0);
        stickerManager = StickerManager.getInstance(context);
        if (stickerManager.getAllGroups().size() <= 0) {
            finish();
            return;
        }
        groupRes = (GroupRes) stickerManager.getAllGroups().get(groupOrder);
        if (groupRes == null) {
            finish();
            return;
        }
        findViews();
        bindData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. When the overlay is shown it only hides it; otherwise it goes
        // through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialogParent != null) {
                if (dialogParent.getVisibility() == View.VISIBLE) {
                    dialogParent.setVisibility(View.GONE);
                    return true;
                }
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
