/*
 * Abstract base screen for picking several device images: it loads the device's image folders,
 * shows one folder at a time in a photo grid, and collects taps into a bottom choose bar up to a
 * maximum count. onCreate starts a media loader whose callback (onScanFinish) builds the grid from
 * the first folder, with a camera entry inserted at its head. Grid taps reach photoItemSelected,
 * which adds the item to the choose bar, updates the counter text and next button, and pushes the
 * whole selection back into the grid. Tapping the title loads a folder list (onScanList), and
 * picking a folder swaps the grid's data. A next button calls chooseFinish on the bar, which
 * reports back through choosedClick to the subclass's onSelectPicturesFinish.
 */
package org.obvivex.photoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import adapter.FolderListAdapter;
import loader.MediaFolderLoader;
import loader.MediaFolderResult;
import loader.MediaLoadCallback;
import loader.MediaLoaderManager;
import loader.MediaQuery;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.photoselector.view.PhotoChooseBarView;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import org.obvivex.sysutillib.media.MediaItemRes;
import util.ScreenUtils;

/**
 * Subclasses supply onSelectPicturesFinish and are expected to call setConfigStyle after onCreate,
 * because showNext and hideNext replay the stored pageStyle through it.
 */
public abstract class MultiPhotoSelectorActivity extends FragmentActivityTemplate implements PhotoGridFragment.OnPhotoItemSelectedListener, PhotoChooseBarView.ChooseListener {
    /**
     * 大图预览已显示的次数
     */
    public static int getTotalShowCount(Context context){
        // Reads the private preference file "BIT_PHOTO_COUNT"; the result is 0 until
        // setTotalShowCount has written the key at least once.
        SharedPreferences prfs = context.getSharedPreferences("BIT_PHOTO_COUNT", Context.MODE_PRIVATE);
        return prfs.getInt("BIT_PHOTO_NUMBER", 0);
    }
    /**
     * 大图预览已显示的次数 + 1 次
     */
    public static void setTotalShowCount(Context context) {
        // Read, add one, then write back with a synchronous commit; for example a stored 2 becomes
        // 3. Two overlapping calls could both read the same value.
        int value = MultiPhotoSelectorActivity.getTotalShowCount(context) +1 ;
        SharedPreferences proportion1 = context.getSharedPreferences("BIT_PHOTO_COUNT", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = proportion1.edit();
        et.putInt("BIT_PHOTO_NUMBER", value);
        et.commit();
        }
    /**
     * Static, so it is shared by every instance; onCameraClick clears it just before launching the
     * camera.
     */
    public static boolean mAppopenAdSwitch2 = true;
    /**
     * Selection limit compared against the choose bar's count in photoItemSelected;
     * setMaxPickPhotos replaces the default of 9.
     */
    int max = 9;
    /**
     * Request code passed to startActivityForResult in onCameraClick and matched again in
     * onActivityResult.
     */
    public static final int COLLAGE_CAMERA_WITH_DATA = 2;
    /**
     * Applied when a grid fragment is created, or forwarded at once by setGridViewColumnCnt if one
     * already exists.
     */
    private int GridColumnCnt = 4;
    /**
     * Both spacings are overwritten with 3dp in onCreate, so values set before that point are
     * lost.
     */
    private int GridColumnSpacingPix = 0;
    private int GridRowSpacingPix = 0;

    private boolean firstImageIsCamera = false;
    LinearLayout top_title_layout;
    ImageView iv_title, album_preview;
    View at_top;
    TextView tx_title, tx_middle;
    FrameLayout container_list;
    ImageView btBack;
    //页面样式1的下一步按钮
    Button btOK_1;
    //页面样式2的下一步按钮
    Button btOK_2;
    //页面样式3的下一步按钮
    ImageView btOK_3;
    /**
     * Format string taking two ints, the selected count and the maximum; it is loaded in onCreate
     * before first use.
     */
    String confirm;
    /**
     * Format string taking one int, the maximum, shown when a selection would exceed it.
     */
    String toastMax;
    ListView listView1;

    FolderListAdapter adapter;
    PhotoGridFragment gridFragement;
    PhotoChooseBarView chooseBarView;
    View bt_remove, bt_remove2;

    /**
     * One of "1", "2" or "3"; it chooses which next button and layout tweaks setConfigStyle
     * applies.
     */
    String pageStyle;
    @Override
    public void photoItemSelected(ImageMediaItem item, View clickView) {
        if (item.isCameraItem()) {
            onCameraClick();
        } else {
            if (chooseBarView.getItemCount() >= max) {
                Toast.makeText(this, String.format(toastMax, max), Toast.LENGTH_SHORT).show();
                return;
            }

            chooseBarView.addItem(item);
            String content = String.format(confirm, chooseBarView.getItemCount(), max);
            tx_middle.setText(content);
            if (chooseBarView.getItemCount() >= 1) {
                showNext();
            } else {
                hideNext();
            }
            List<ImageMediaItem> mediaItem = chooseBarView.getMediaItem();
            gridFragement.itemAdd(mediaItem);
        }
    }


    /**
     * Lets anonymous listeners get the activity, since "this" inside them refers to the listener.
     */
    public Context getMyContext() {
        return this;
    }

    /**
     * Only the URI list is forwarded to the subclass; the item list is ignored.
     */
    @Override
    public void choosedClick(List<Uri> path,List<ImageMediaItem> list) {
        onSelectPicturesFinish(path);
    }
    public abstract void onSelectPicturesFinish(List<Uri> path);

    /**
     * 从选择框移除图片时，刷新grideview 状态
     */
    @Override
    public void ItemDelete(ImageMediaItem imageMediaItem) {
        String content = String.format(confirm, chooseBarView.getItemCount(), max);
        tx_middle.setText(content);
        if (chooseBarView.getItemCount() >= 1) {
            showNext();
        } else {
            hideNext();
        }
        List<ImageMediaItem> mediaItem = chooseBarView.getMediaItem();
        if (gridFragement != null) {
            gridFragement.itemAdd(mediaItem);
        }
    }

    /**
     * 添加图片到选择框
     *
     * @param mediaItems
     */
    public void ChooseBarViewAddMediaItem(final List<ImageMediaItem> mediaItems) {
        if (chooseBarView == null) {
            return;
        }
        for (int i = 0; i < mediaItems.size(); i++) {
            ImageMediaItem item = mediaItems.get(i);
            if (item == null) {
                continue;
            }
            chooseBarView.addItem(item);

        }
        if (tx_middle != null) {
            String content = String.format(confirm, chooseBarView.getItemCount(), max);
            tx_middle.setText(content);
        }

    }

    /**
     * Both helpers replay the stored pageStyle through setConfigStyle, so a style must have been
     * set first.
     */
    private void hideNext() {
        setConfigStyle(pageStyle, false);
    }

    private void showNext() {
        setConfigStyle(pageStyle, true);
    }

    /**
     * Empty hooks for subclasses; backEvent runs from onBackImpl right after finish().
     */
    public void nextEvent() {
    }

    public void backEvent() {
    }

    @Override
    public void onDistanceTop(int distance) {
        if (distance > 2) {
            at_top.setVisibility(View.VISIBLE);
        } else {
            at_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBigPhotoView(ImageMediaItem item) {
        try {
            Glide.with(this)//
                    .load(item.getContentUri())//
                    .apply(new RequestOptions().skipMemoryCache(true))
                    .into(album_preview);
             album_preview.setVisibility(View.VISIBLE);
            setTotalShowCount(MultiPhotoSelectorActivity.this);

            if (getTotalShowCount(MultiPhotoSelectorActivity.this) <=3)
            Toast.makeText(MultiPhotoSelectorActivity.this, "Click the picture return to the album", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(PhotoSelectorLayouts.multiPhotoSelector);

        tx_middle = (TextView) findViewById(PhotoSelectorIds.txMiddle);
        album_preview = (ImageView) findViewById(PhotoSelectorIds.albumPreview);
        album_preview.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                album_preview.setVisibility(View.GONE);
            } });
        top_title_layout = (LinearLayout) findViewById(PhotoSelectorIds.topTitleLayout);
        top_title_layout.setOnClickListener(titleClick());
        at_top = findViewById(PhotoSelectorIds.atTop);
        at_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridFragement != null) {
                    gridFragement.atTopList();
                    at_top.setVisibility(View.GONE);
                }
            }
        });
        container_list = (FrameLayout) findViewById(PhotoSelectorIds.containerList);
        listView1 = (ListView) findViewById(PhotoSelectorIds.listView);
        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        bt_remove = findViewById(PhotoSelectorIds.btRemove);
        bt_remove2 = findViewById(PhotoSelectorIds.btRemove2);

        bt_remove.setOnClickListener(removePic());
        bt_remove2.setOnClickListener(removePic());
        btOK_1 = (Button) findViewById(PhotoSelectorIds.btOk1);
        btOK_1.setVisibility(View.GONE);
        btOK_2 = (Button) findViewById(PhotoSelectorIds.btOk2);
        btOK_2.setVisibility(View.GONE);
        btOK_3 = (ImageView) findViewById(PhotoSelectorIds.btOk3);
        btOK_3.setVisibility(View.GONE);
        btOK_1.setOnClickListener(toNext());
        btOK_2.setOnClickListener(toNext());
        btOK_3.setOnClickListener(toNext());
        confirm = getResources().getString(StringRes.selectedCountFormat);
        toastMax = getResources().getString(StringRes.maxPhotosFormat);

        // Initial counter reads 0 out of the current max.
        String content = String.format(confirm, 0, max);
        tx_middle.setText(content);


        GridRowSpacingPix = GridColumnSpacingPix = ScreenUtils.dip2px(this, 3);
        MediaQuery mediaQuery = new MediaQuery();

        // The singleton must be initialised before getInstance. Its callback builds the grid,
        // releases the singleton, and dismisses the progress dialog.
        MediaLoaderManager.init(this, mediaQuery);
        MediaLoaderManager mediaLoaderManager = MediaLoaderManager.getInstance();
        mediaLoaderManager.setCallback(new MediaLoadCallback() {
            @Override
            public void onMediaLoaded(MediaFolderResult mediaResult) {
                onScanFinish(mediaResult);
                MediaLoaderManager.release();
                dismissProcessDialog();
            }
        });
        mediaLoaderManager.start();
        tx_title = (TextView) findViewById(PhotoSelectorIds.txTitle);
        iv_title = (ImageView) findViewById(PhotoSelectorIds.ivTitle);
        btBack = (ImageView) findViewById(PhotoSelectorIds.btBack);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackImpl();
            }
        });
        //底部选择框
        chooseBarView = (PhotoChooseBarView) findViewById(PhotoSelectorIds.chooseBarView);
        // The choose bar reports removals and completion back through this activity's
        // ChooseListener methods.
        chooseBarView.setOnChooseClickListener(this);


        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Adds a camera entry at the head of the folder's list if none is there. This
                // changes the adapter's own list, so tapping the same folder again does not insert
                // a duplicate.
                List<ImageMediaItem> list = (List<ImageMediaItem>) adapter.getItem(position);
                //首位插入拍照项
                if(list!=null && list.size() > 0 && !list.get(0).isCameraItem()) {
                    MediaItemRes imageMediaItem = new ImageMediaItem();
                    ((ImageMediaItem) imageMediaItem).setCameraItem(true);
                    list.add(0, (ImageMediaItem) imageMediaItem);
                }
                at_top.setVisibility(View.GONE);
                // The first tap creates and attaches the grid. Later taps reuse it, clear its
                // cached bitmaps, swap in the new data and reapply the current selection. The cell
                // width is a quarter of the screen whatever GridColumnCnt is.
                if (gridFragement == null) {
                    gridFragement = PhotoGridFragment.newInstance(ScreenUtils.getScreenWidth(MultiPhotoSelectorActivity.this) / 4);
                    gridFragement.setGridViewColumnSpacing(GridColumnSpacingPix, GridRowSpacingPix);
                    gridFragement.setGrideColumnCnt(GridColumnCnt);
                    gridFragement.setContext(MultiPhotoSelectorActivity.this);
                    gridFragement.setOnPhotoItemSelected(MultiPhotoSelectorActivity.this);
                    gridFragement.setDisplayData(list, false);
                    getSupportFragmentManager().beginTransaction().add(PhotoSelectorIds.gridContainer, gridFragement).commitAllowingStateLoss();

                } else {
                    gridFragement.clearBitmapMemory();
                    gridFragement.setContext(MultiPhotoSelectorActivity.this);
                    gridFragement.setDisplayData(list, true);
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.show(gridFragement);
                    trans.commitAllowingStateLoss();
                    try {
                        List<ImageMediaItem> mediaItems = chooseBarView.getMediaItem();

                        gridFragement.itemAdd(mediaItems);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The header shows the chosen folder's name, and the folder list closes with the
                // arrow icon reset.
                String title = adapter.getFolderName(position);
                tx_title.setText(title);
                container_list.setVisibility(View.GONE);
                iv_title.setImageDrawable(getResources().getDrawable(DrawableRes.iconHidden));

            }
        });
    }

    /**
     * Each title tap starts a new folder loader; onScanList then either opens or closes the list
     * depending on its current visibility.
     */
    private View.OnClickListener titleClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaQuery mediaQuery = new MediaQuery();
                MediaFolderLoader mediaFolderLoader = new MediaFolderLoader(getMyContext(), mediaQuery);
                mediaFolderLoader.setCallback(new MediaLoadCallback() {

                    @Override
                    public void onMediaLoaded(MediaFolderResult mediaResult) {
                        onScanList(mediaResult);
                        dismissProcessDialog();
                    }
                });
                mediaFolderLoader.start();
            }
        };
    }

    /**
     * Shared by both remove buttons. Clears the bar, then passes null to the grid so no cell stays
     * marked.
     */
    private View.OnClickListener removePic() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBarView.removeAllItems();
                if (gridFragement != null) {
                    gridFragement.itemAdd(null);
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * If the list is hidden and a result exists, builds a new adapter, shows the list and slides
     * it in. If the list is already visible, it is hidden instead. A null result while hidden
     * changes nothing.
     */
    private void onScanList(MediaFolderResult mediaResult) {
        if (container_list.getVisibility() == View.GONE) {
            if (mediaResult == null) {
                return;
            }
            container_list.setVisibility(View.VISIBLE);
            iv_title.setImageDrawable(getResources().getDrawable(DrawableRes.iconShown));
            List<List<ImageMediaItem>> dicList = mediaResult.getFolderList();
            Log.v("lb", String.valueOf(dicList.size()));
            adapter = new FolderListAdapter(MultiPhotoSelectorActivity.this);
            if (listView1 != null) {
                adapter.setListView(listView1);
            }

            adapter.setData(mediaResult, dicList);
            listView1.setAdapter(adapter);
            showListAnimation();
        } else {
            container_list.setVisibility(View.GONE);
            iv_title.setImageDrawable(getResources().getDrawable(DrawableRes.iconHidden));
            hideDictionaryList();
        }
    }

    /**
     * The first folder in the result becomes the initial grid, with a camera entry added only if
     * that folder has items. An empty folder list makes get(0) throw, which is caught and shown as
     * "No picture!"; a null result shows the same toast for longer.
     */
    private void onScanFinish(MediaFolderResult mediaResult) {
        if (mediaResult != null) {
            container_list.setVisibility(View.GONE);
            iv_title.setImageDrawable(getResources().getDrawable(DrawableRes.iconHidden));
            List<List<ImageMediaItem>> dicList = mediaResult.getFolderList();
            try {
                //首位插入拍照项
                if (dicList.get(0).size() > 0) {
                    if (!dicList.get(0).get(0).isCameraItem()) {
                        MediaItemRes imageMediaItem = new ImageMediaItem();
                        ((ImageMediaItem) imageMediaItem).setCameraItem(true);
                        dicList.get(0).add(0, (ImageMediaItem) imageMediaItem);
                    }
                }

                gridFragement = PhotoGridFragment.newInstance(ScreenUtils.getScreenWidth(this) / 4);
                gridFragement.setGridViewColumnSpacing(this.GridColumnSpacingPix, this.GridRowSpacingPix);
                gridFragement.setGrideColumnCnt(this.GridColumnCnt);
                gridFragement.setContext(this);
                gridFragement.setOnPhotoItemSelected(this);
                gridFragement.setDisplayData(dicList.get(0), false);
                getSupportFragmentManager().beginTransaction().add(PhotoSelectorIds.gridContainer, gridFragement).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "No picture!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 是否显示下一步按钮
     */
    public void onNextShow(boolean isShow) {
        if (pageStyle != null) {
            setConfigStyle(pageStyle, isShow);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        if (gridFragement != null) {
            gridFragement.clearBitmapMemory();
        }
        gridFragement = null;
        if (chooseBarView != null) {
            chooseBarView.dispose();
        }
        chooseBarView = null;
        super.onDestroy();

    }

    /**
     * The list is made visible before the slide-in starts so the animation can be seen.
     */
    private void showListAnimation() {
        if (listView1 == null)
            return;
        Animation mAnimation = AnimationUtils.loadAnimation(this, AnimationRes.slideInAnim);
        listView1.setVisibility(View.VISIBLE);
        listView1.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Visibility changes only in onAnimationEnd, so the slide-out runs before the list becomes
     * INVISIBLE.
     */
    public void hideDictionaryList() {
        if (listView1 == null)
            return;
        Animation mAnimation = AnimationUtils.loadAnimation(this, AnimationRes.slideOutAnim);
        listView1.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listView1 == null)
                    return;
                listView1.clearAnimation();
                listView1.setVisibility(View.INVISIBLE);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackImpl();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the top layer first: the folder list, then the preview overlay. The activity finishes
     * only when neither is showing.
     */
    public void onBackImpl() {
        if (container_list.getVisibility() == View.GONE) {
            if (album_preview.getVisibility() == View.GONE) {
                this.finish();
                backEvent();
            } else {
                album_preview.setVisibility(View.GONE);
            }

        } else {
            iv_title.setImageDrawable(getResources().getDrawable(DrawableRes.iconHidden));
            container_list.setVisibility(View.GONE);
        }
    }

    /**
     * All three style buttons share this listener; chooseFinish leads to choosedClick and on to
     * the subclass.
     */
    private View.OnClickListener toNext() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBarView.chooseFinish();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COLLAGE_CAMERA_WITH_DATA) {
                if (TextUtils.isEmpty(CameraPhotoFile.lastPhotoPath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MultiPhotoSelectorActivity.this, "Photo disappeared,please take another photo", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                File file = new File(CameraPhotoFile.lastPhotoPath);
                Uri uri = Uri.fromFile(file);
                if (file.exists()) {
                    ImageMediaItem mediaItem = new ImageMediaItem();
                    mediaItem.setPath(CameraPhotoFile.lastPhotoPath);
                    mediaItem.setUri(uri);
                    mediaItem.setSelected(true);
                    photoItemSelected(mediaItem, null);
                } else {
                    onCameraTakePictureException(getResources().getString(StringRes.cameraError));
                }
            }
        }
    }

    /**
     * Requires mounted external storage. The camera writes to the URI from
     * CameraPhotoFile.createCameraOutputUri and is granted write permission on it; otherwise the
     * storageUnavailable message is shown.
     */
    public void onCameraClick() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mAppopenAdSwitch2 = false;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraPhotoFile.createCameraOutputUri(this));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult( intent,COLLAGE_CAMERA_WITH_DATA );

        } else {
            onCameraTakePictureException(getResources().getString(StringRes.storageUnavailable));
        }
    }
    private void onCameraTakePictureException(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

    }


    /**
     * Stores the style, then applies it. "1" toggles only btOK_1. "2" sets the counter's left
     * margin to 5dp, swaps which remove button is visible, and toggles btOK_2. "3" sets the top
     * control's bottom margin to 220dp and toggles btOK_3. Any other value changes nothing. The
     * style must not be null, because a switch on a null String throws NullPointerException.
     */
    protected void setConfigStyle(String style, boolean isShow) {
        pageStyle = style;
        switch (style) {
            case "1":
                if (isShow) {
                    btOK_1.setVisibility(View.VISIBLE);
                } else {
                    btOK_1.setVisibility(View.GONE);
                }
                break;
            case "2":
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)tx_middle.getLayoutParams();
                params.leftMargin = ScreenUtils.dip2px(this, 5);
                bt_remove2.setVisibility(View.VISIBLE);
                bt_remove.setVisibility(View.GONE);
                if (isShow) {
                    btOK_2.setVisibility(View.VISIBLE);
                } else {
                    btOK_2.setVisibility(View.GONE);
                }
                break;
            case "3":
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) at_top.getLayoutParams();
                lp.bottomMargin = ScreenUtils.dip2px(this, 220);
                if (isShow) {
                    btOK_3.setVisibility(View.VISIBLE);
                } else {
                    btOK_3.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * resid is a color resource, applied as the background of the five selector views.
     */
    protected void setSelectorColor(int resid) {
        findViewById(PhotoSelectorIds.selectorArea).setBackgroundColor(getResources().getColor(resid));
        findViewById(PhotoSelectorIds.listView).setBackgroundColor(getResources().getColor(resid));
        findViewById(PhotoSelectorIds.selectorPanel).setBackgroundColor(getResources().getColor(resid));
        findViewById(PhotoSelectorIds.chooseBarView).setBackgroundColor(getResources().getColor(resid));
        findViewById(PhotoSelectorIds.selectorFrame).setBackgroundColor(getResources().getColor(resid));
    }

    /**
     * The spacing is stored for grids created later and forwarded to an existing grid. A call made
     * before onCreate is overwritten by the 3dp default.
     */
    public void setGridViewColumnSpacing(int right, int bottom) {
        this.GridColumnSpacingPix = right;
        this.GridRowSpacingPix = bottom;
        if (gridFragement != null) {
            gridFragement.setGridViewColumnSpacing(right, bottom);
        }
    }

    public void setGridViewColumnCnt(int cnt) {
        this.GridColumnCnt = cnt;
        if (gridFragement != null) {
            gridFragement.setGrideColumnCnt(cnt);
        }
    }


    /**
     * Delegates to the choose bar, so it needs onCreate to have run and onDestroy not yet to have
     * cleared the bar.
     */
    public List<Uri> getChoosedUris() {
        return chooseBarView.getChoosedUris();
    }

    public void setFirstImageIsCamera(boolean value) {
        firstImageIsCamera = value;
    }

    /**
     * Resets the counter text to zero whatever is already selected; for example, a value of 5
     * shows the format with 0 and 5. It needs onCreate to have loaded confirm and bound the views.
     */
    public void setMaxPickPhotos(int value){
        String content = String.format(confirm, 0, value);
        tx_middle.setText(content);
        chooseBarView.setMax(value);
        max = value;
    }
}
