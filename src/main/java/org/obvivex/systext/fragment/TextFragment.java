/*
 * Builds the font and colour panel and keeps its font grid in step with TypefaceDataManager.
 * onCreateView registers as an observer and fills the grid from the lists already loaded, or
 * starts a load when both are empty. Each notification rebuilds the grid with a fresh adapter, and
 * onDestroyView unregisters. setTextView must come before onCreateView, since the adapter, the
 * opacity start value and the slider checks take the view then.
 */
package org.obvivex.systext.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.systext.R;
import org.obvivex.systext.adapters.GradientColorAdapter;
import org.obvivex.systext.adapters.SolidColorAdapter;
import org.obvivex.systext.adapters.TextFontIconAdapter;
import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.data.bean.SolidColorRes;
import org.obvivex.systext.data.bean.TextItemRes;
import org.obvivex.systext.edit.TextFixedView;

/**
 * Panel for the font and colour of the attached TextFixedView: the fonts of TypefaceDataManager
 * (the local ones, then the online ones, with a retry cell while the online list failed), a row
 * of solid colours, a row of gradients and an opacity slider.
 */
public class TextFragment extends Fragment implements Observer {
    /**
     * Two-stop gradients, drawn by DrawTextHandler from the first colour at the text's left to the
     * second at its right.
     */
    private static final int[][] GRADIENTS = {
            {0xffff5f6d, 0xffffc371}, {0xff2193b0, 0xff6dd5ed}, {0xffcc2b5e, 0xff753a88},
            {0xff56ab2f, 0xffa8e063}, {0xfff7971e, 0xffffd200}, {0xff8e2de2, 0xff4a00e0}
    };
    private TextFixedView mTextFixedView;
    private RecyclerView fontList;
    private TypefaceDataManager dataManager;

    public void setTextView(TextFixedView textFixedView) {
        this.mTextFixedView = textFixedView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout panel = BorderFragment.panel(context);
        fontList = new RecyclerView(context);
        fontList.setLayoutManager(new GridLayoutManager(context, 4));
        // Height 0 with weight 1 lets the font grid take whatever height the colour rows and the
        // slider leave.
        panel.addView(fontList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        panel.addView(BorderFragment.colorList(context, new SolidColorAdapter(new SolidColorRes().getData()), (color, position) -> {
            if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
                return;
            }
            // A solid colour turns the gradient off; the swatch index is stored on the drawer
            // along with the colour.
            mTextFixedView.setShowTextGradient(false);
            mTextFixedView.setTextColor(color);
            mTextFixedView.getTextDrawer().setPaintColorIndex(position);
            BorderFragment.startDraw(mTextFixedView);
        }));
        List<int[]> gradients = new ArrayList<>();
        for (int[] g : GRADIENTS) {
            gradients.add(g);
        }
        panel.addView(BorderFragment.colorList(context, new GradientColorAdapter(gradients), (colors, position) -> {
            if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
                return;
            }
            // The colours are set before the gradient is turned on, so the first draw with it on
            // already has them.
            mTextFixedView.setGradientColor(colors);
            mTextFixedView.setShowTextGradient(true);
            mTextFixedView.getTextDrawer().setPaintGradientColorIndex(position);
            BorderFragment.startDraw(mTextFixedView);
        }));
        BorderFragment.addSeekBar(panel, R.string.systext_opacity, 255, mTextFixedView == null ? 255 : mTextFixedView.getTextAlpha(),
                mTextFixedView, p -> mTextFixedView.setTextAlpha(p));

        dataManager = TypefaceDataManager.getInstance(context);
        dataManager.addObserver(this);
        // With nothing loaded, the grid starts empty and without a retry cell while the load runs.
        // Otherwise a retry cell shows only when the online list is empty.
        if (dataManager.getLocalGroupData().isEmpty() && dataManager.getOnlineGroupData().isEmpty()) {
            setFonts(false);
            dataManager.getData();
        } else {
            setFonts(dataManager.getOnlineGroupData().isEmpty());
        }
        return panel;
    }

    private void setFonts(boolean showReload) {
        // A new list, so the local fonts and then the online fonts are joined without adding to
        // the manager's own lists.
        List<TextItemRes> fonts = new ArrayList<>(dataManager.getLocalGroupData());
        fonts.addAll(dataManager.getOnlineGroupData());
        TextFontIconAdapter adapter = new TextFontIconAdapter(fonts, showReload);
        adapter.setEditText(mTextFixedView);
        fontList.setAdapter(adapter);
    }

    @Override
    public void update(Observable o, Object status) {
        if (fontList != null) {
            // Any status but ERROR drops the retry cell; the null check skips notifications that
            // arrive before the grid exists.
            setFonts(status == TypefaceDataManager.ResponseStatus.ERROR);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops the shared manager from keeping this fragment and calling update for
        // a grid that is gone.
        if (dataManager != null) {
            dataManager.deleteObserver(this);
        }
    }
}
