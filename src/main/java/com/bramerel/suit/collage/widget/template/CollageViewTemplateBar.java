/*
 * Shows a horizontal list of template resources from a CollageTemplateList and reports taps with
 * the chosen resource and its icon. setManager must be called before the bar is usable: it copies
 * every resource into an array, replaces any previous ResListAdapter and attaches the click
 * handler. clearResources drops the manager, list view and adapter references.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.resids.ColorIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class CollageViewTemplateBar extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView listView;
    private CollageTemplateList manager;
    ResListAdapter adapter;
    public OnTemplateChangedListener listener;

    public CollageViewTemplateBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(LayoutIds.templateBar, this, true);
        this.listView = (WBHorizontalListView) findViewById(ViewIds.templateList);
    }

    private void populateAdapter() {
        int count = this.manager.getCount();
        WBRes[] ress = new WBRes[count];
        for (int i = 0; i < count; i++) {
            ress[i] = this.manager.getRes(i);
        }
        // The previous adapter is disposed before it is replaced, so a manager change releases its
        // resources.
        if (this.adapter != null) {
            this.adapter.dispose();
        }
        this.adapter = null;
        this.adapter = new ResListAdapter(getContext(), ress);
        this.adapter.setItemSize(60, 55, 55);
        // This must run after the new adapter is assigned, because setBorderColor dereferences
        // adapter.
        setBorderColor(getContext().getResources().getColor(ColorIds.templateSelected));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    public void clearResources() {
        if (this.manager != null) {
            this.manager = null;
        }
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView = null;
        }
        if (this.adapter != null) {
            this.adapter.dispose();
        }
        this.adapter = null;
    }

    public void selectFirstItem() {
        // Exceptions are swallowed, so with no adapter set yet this does nothing.
        try {
            this.adapter.setSelectPosition(0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            this.adapter.setSelectPosition(index);
        } catch (Exception e) {
        }
        // The clicked index is used directly against the manager, so the adapter and manager must
        // hold the same items in the same order. populateAdapter sets that up by copying resources
        // in index order.
        WBRes manager = this.manager.getRes(index);
        if (this.listener != null) {
            this.listener.onTemplateSelected(manager.getIconBitmap(), manager);
        }
    }

    public void setBorderColor(int color) {
        this.adapter.setBorderColor(color);
    }

    public void setManager(CollageTemplateList manager) {
        // A null manager is ignored, and the current list stays as it is.
        if (manager == null) {
            return;
        }
        this.manager = manager;
        populateAdapter();
    }

    public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
        this.listener = listener;
    }
    public interface OnTemplateChangedListener {
        void onTemplateSelected(Bitmap bitmap, WBRes res);
    }
}
