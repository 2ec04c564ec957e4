/*
 * Hosts a RemoveView inside a fragment and relays its ready, saved and closed events to the
 * IRemoveListener methods that subclasses implement. The whole layout is inflated in onCreate
 * rather than in onCreateView, and the RemoveView is found inside it instead of being created in
 * code. The root is kept in mRoot, which onCreateView hands back. No AI base URL is passed to the
 * view.
 */
package com.evvemex.remove.activity;

import resources.LayoutIds;
import resources.ViewIds;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvemex.remove.view.IRemoveViewListener;
import com.evvemex.remove.view.RemoveView;

public abstract class RemoveFragment extends Fragment
        implements IRemoveListener {

    private RemoveView mRemoveView = null;
    private View mRoot = null;

    protected void setImage(Bitmap bitmap) {
        mRemoveView.setImage(bitmap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because onCreate has no container yet, so the layout's own root
        // parameters are not applied here.
        View root = LayoutInflater.from(getContext()).inflate(LayoutIds.REMOVE_FRAGMENT_LAYOUT, null);
        mRoot = root;
        // The fragment layout must hold a RemoveView with this id, or the cast or the listener
        // call fails.
        mRemoveView = (RemoveView) root.findViewById(ViewIds.REMOVE_VIEW);
        mRemoveView.setRemoveViewListener(new IRemoveViewListener() {
            @Override
            public void onReady() {
                RemoveFragment.this.onReady();
            }

            @Override
            public void onSaved(Uri uri) {
                RemoveFragment.this.onSaveAndShare(uri);
            }

            @Override
            public void onClosed() {
                RemoveFragment.this.onClose();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Returns the root built in onCreate and ignores the inflater and container it is given.
        return mRoot;
    }

    protected void enableShowAd(boolean enable) {
        mRemoveView.enableShowAd(enable);
    }

}
