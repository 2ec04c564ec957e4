/*
 * Bottom editor bar for choosing a light-leak overlay and its strength. LeakSource supplies the
 * resources shown in a horizontal list. Tapping one first moves the seek bar to that resource's
 * own mix value and then passes the resource to the listener. Seek bar changes are forwarded as
 * raw progress. The constructors call initViews before adjustLayout, because adjustLayout needs
 * listView.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import fx.lib.style.res.IdRes;
import fx.lib.style.res.LayoutIds;
import fx.lib.style.res.manager.effects.LeakRes;
import fx.lib.style.res.manager.effects.LeakSource;

import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.ResListAdapter;
import com.miribex.lib.stylefx.activity.LayoutUtils;
import com.miribex.lib.stylefx.widget.seekbar.DotSeekBar;

import core.lib.util.screen.DimenUtils;

import org.obvivex.sysresource.resource.WBImageRes;

public class Bar_BMenu_Editor_Leak extends RelativeLayout {

    /**
     * Host callbacks. Strength is the seek bar progress passed through unscaled, unlike the
     * fractional strength of the filter bar.
     */
    public interface LeakMenuListener {
        void onLeakSelected(LeakRes res);

        void onLeakStrengthChanged(int strength);
    }

    private DotSeekBar mixSeekBar;
    LeakMenuListener menuListener;

    public void setOnMenuClickListener(LeakMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public Bar_BMenu_Editor_Leak(Context context) {
        super(context);
        initViews();
        adjustLayout();
    }

    public Bar_BMenu_Editor_Leak(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must exist before adjustLayout resizes them, so initViews runs first.
        initViews();
        adjustLayout();
    }

    private void adjustLayout() {
        // Full screen width for the content. Content, icon and list heights grow to 190, 120 and
        // 110 dp on large screens.
        findViewById(IdRes.editorbmenu_leak_content).getLayoutParams().width = DimenUtils.screenWidth(getContext());
        // Larger sizes on large screens
        if (LayoutUtils.isLargeScreen(getContext())) {
            findViewById(IdRes.editorbmenu_leak_content).getLayoutParams().height = DimenUtils.dip2px(getContext(), 190);
            findViewById(IdRes.editorbmenu_leak_icon).getLayoutParams().height = DimenUtils.dip2px(getContext(), 120);
            listView.getLayoutParams().height = DimenUtils.dip2px(getContext(), 110);
        }
    }

    /**
     * Disposes the adapter and clears the field so it is not disposed twice.
     */
    public void release()
    {
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
    }

    private LeakSource resourceSource;
    private WBHorizontalListView listView;
    private ResListAdapter adapter;

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.fx_bar_bmenu_editor_leak, this, true);
        mixSeekBar = (DotSeekBar) findViewById(IdRes.editorbmenu_leak_seekbar_mix);
        mixSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                menuListener.onLeakStrengthChanged(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        resourceSource=new LeakSource(getContext());
        listView = (WBHorizontalListView) findViewById(IdRes.editorbmenu_leak_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Order matters: the seek bar is set to the
                                                // resource's default mix first, and if the value
                                                // changes this reports that strength to the
                                                // listener. Only then is the resource itself
                                                // reported.
                                                adapter.setSelectPosition(position);
                                                LeakRes res = (LeakRes) adapter.getItem(position);
                                                int mix = res.getMix();
                                                mixSeekBar.setProgress(mix);

                                                menuListener.onLeakSelected(res);

                                            }
                                        }
        );

        // Copies every resource from the source into an array for the adapter. Each one is cast to
        // WBImageRes, so the source must return that type.
        int size=resourceSource.getCount();
        WBImageRes[] ress=new WBImageRes[size];
        for(int i=0;i<size;i++)
        {
            ress[i]=(WBImageRes) resourceSource.getRes(i);
        }
        if(adapter==null) {
            adapter = new ResListAdapter(getContext(), ress);
            adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Default item, image and text sizes. The large-screen branch below replaces them with
            // bigger values.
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
