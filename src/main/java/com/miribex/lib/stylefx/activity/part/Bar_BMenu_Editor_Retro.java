/*
 * Bottom editor bar for choosing a retro effect and its strength. RetroSource fills a horizontal
 * list. Tapping an entry sets the seek bar to that entry's mix value and then reports the entry,
 * while dragging the seek bar reports raw progress as strength. On large screens, adjustLayout
 * also widens the side margins of the seek bar container. initViews must run before adjustLayout,
 * because adjustLayout uses listView.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import fx.lib.style.res.IdRes;
import fx.lib.style.res.LayoutIds;
import fx.lib.style.res.manager.effects.RetroSource;
import fx.lib.style.res.manager.effects.RetroRes;

import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.ResListAdapter;
import com.miribex.lib.stylefx.activity.LayoutUtils;
import com.miribex.lib.stylefx.widget.seekbar.DotSeekBar;

import core.lib.util.screen.DimenUtils;

import org.obvivex.sysresource.resource.WBImageRes;

public class Bar_BMenu_Editor_Retro extends RelativeLayout {

    /**
     * Host callbacks. Strength is the seek bar's integer progress as given.
     */
    public interface RetroMenuListener {
        void onRetroSelected(RetroRes res);

        void onRetroStrengthChanged(int strength);
    }

    private DotSeekBar mixSeekBar;
    RetroMenuListener menuListener;

    public void setOnMenuClickListener(RetroMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public Bar_BMenu_Editor_Retro(Context context) {
        super(context);
        initViews();
        adjustLayout();
    }

    public Bar_BMenu_Editor_Retro(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // adjustLayout depends on listView and the inflated views, so it comes after initViews.
        adjustLayout();
    }

    private void adjustLayout() {
        // The content spans the screen width. On large screens the content, icon and list heights
        // become 190, 120 and 110 dp.
        findViewById(IdRes.editorbmenu_retro_content).getLayoutParams().width = DimenUtils.screenWidth(getContext());
        // Larger sizes on large screens
        if (LayoutUtils.isLargeScreen(getContext())) {
            findViewById(IdRes.editorbmenu_retro_content).getLayoutParams().height = DimenUtils.dip2px(getContext(), 190);
            findViewById(IdRes.editorbmenu_retro_icon).getLayoutParams().height = DimenUtils.dip2px(getContext(), 120);
            listView.getLayoutParams().height = DimenUtils.dip2px(getContext(), 110);
            // The container's params are cast to FrameLayout's, so its parent has to be a
            // FrameLayout or the cast throws. The 40 dp side margins are written into those params
            // from the constructor, before the bar is first laid out.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(IdRes.editorbmenu_retro_seekbarcontent)).getLayoutParams();
            params.leftMargin = DimenUtils.dip2px(getContext(), 40);
            params.rightMargin = DimenUtils.dip2px(getContext(), 40);

        }
    }

    /**
     * Disposes the adapter and clears the reference so a second call does nothing.
     */
    public void release() {
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
    }

    private RetroSource resourceSource;
    private WBHorizontalListView listView;
    private ResListAdapter adapter;

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.fx_bar_bmenu_editor_retro, this, true);
        mixSeekBar = (DotSeekBar) findViewById(IdRes.editorbmenu_retro_seekbar);
        mixSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Forwards progress unchanged. This also fires when a list tap sets the seek bar
                // to a resource's mix.
                menuListener.onRetroStrengthChanged(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        resourceSource=new RetroSource(getContext());
        listView = (WBHorizontalListView) findViewById(IdRes.editorbmenu_retro_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The seek bar moves to the resource's own mix
                                                // before the resource is reported. If the value
                                                // changes, the host therefore sees the strength
                                                // first and the effect second.
                                                adapter.setSelectPosition(position);
                                                RetroRes res = (RetroRes) adapter.getItem(position);
                                                int mix = res.getMix();
                                                mixSeekBar.setProgress(mix);

                                                menuListener.onRetroSelected(res);

                                            }
                                        }
        );

        // Builds the adapter's array from every resource in the source. The cast requires each one
        // to be a WBImageRes.
        int size=resourceSource.getCount();
        WBImageRes[] ress=new WBImageRes[size];
        for(int i=0;i<size;i++)
        {
            ress[i]=(WBImageRes) resourceSource.getRes(i);
        }
        if(adapter==null) {
            adapter = new ResListAdapter(getContext(), ress);
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Defaults for normal screens. The large-screen branch overrides item layout, image
            // size and text size, and adds a text margin.
            adapter.setItemLayout(83, 60, 80);
            adapter.setImageSize(60, 60);
            adapter.setTextSize(17);

            if(LayoutUtils.isLargeScreen(getContext())){
                adapter.setItemLayout(113, 82, 110);
                adapter.setImageSize(82, 82);
                adapter.setTextSize(20);
                adapter.setTextMargin(15);
            }
        }
        listView.setAdapter(adapter);
    }

}
