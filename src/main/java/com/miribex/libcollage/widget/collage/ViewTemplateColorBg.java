/*
 * Lists the colour backgrounds that ColorBgProvider supplies in a horizontal strip and reports a
 * tap as the provider's WBRes at that position through ColorBgSelectorListener, while the back
 * button reports onNoneSelected instead. The constructor inflates the layout and fills the list.
 * release() drops the provider and detaches and disposes the adapter.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import lib.collage.core.Ids;
import lib.collage.core.Layouts;

import com.miribex.libcollage.resource.background.ColorBgProvider;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class ViewTemplateColorBg extends FrameLayout implements AdapterView.OnItemClickListener {

    private View backButton;
    private ColorBgSelectorListener colorBgSelectorListener;
    private WBHorizontalListView colorBgList;
    ResListAdapter adapter;
    private ColorBgProvider colorBgProvider;

    public ViewTemplateColorBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.collage_view_template_colorbg, this, true);
        colorBgList = (WBHorizontalListView) findViewById(Ids.colorbgList);
        backButton = (View) findViewById(Ids.ly_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorBgSelectorListener.onNoneSelected();
            }
        });
        initColors();
    }

    /**
     * Copies all count entries out of the provider in order, so a list position equals a provider
     * index in onItemClick; thumbnails are set to 40 by 40 before the adapter is attached to the
     * list.
     */
    private void initColors() {
        if(colorBgProvider == null){
            colorBgProvider = new ColorBgProvider();
        }
        int count = colorBgProvider.getCount();

        WBRes[] mColorBgBitmapPaths = new WBRes[count];
        for (int i = 0; i < mColorBgBitmapPaths.length; i++) {
            mColorBgBitmapPaths[i] = colorBgProvider.getRes(i);
        }
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
        colorBgList.setVisibility(View.VISIBLE);
        adapter = new ResListAdapter(getContext(), mColorBgBitmapPaths);
        adapter.setImageSize(40, 40);
        colorBgList.setAdapter(adapter);
        colorBgList.setOnItemClickListener(this);
    }

    /**
     * Looks the resource up again from the provider by position; once release() has cleared the
     * provider, the listener receives null.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        WBRes stickerPath = null;
        if (colorBgProvider != null) {
            stickerPath = colorBgProvider.getRes(position);
        }
        if (colorBgSelectorListener != null) {
            colorBgSelectorListener.onColorBgSelected(stickerPath);
        }
    }

    public static interface ColorBgSelectorListener {

        void onColorBgSelected(WBRes res);

        void onNoneSelected();
    }

    public void setOnSizeColorBgSeletorListener(ColorBgSelectorListener executeListener) {
        this.colorBgSelectorListener = executeListener;
    }

    /**
     * After this the list field and provider are null, so the view can no longer resolve or show
     * entries.
     */
    public void release() {
        if(colorBgProvider != null){
            colorBgProvider = null;
        }
        if (colorBgList != null) {
            colorBgList.setAdapter(null);
            colorBgList = null;
        }
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
    }

}
