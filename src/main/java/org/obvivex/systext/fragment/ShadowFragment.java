/*
 * Builds the shadow panel from BorderFragment's helpers, forwarding each choice to the attached
 * TextFixedView and repainting it. As there, setTextView must be called before onCreateView.
 */
package org.obvivex.systext.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.obvivex.systext.R;
import org.obvivex.systext.adapters.SolidColorAdapter;
import org.obvivex.systext.data.bean.SolidColorRes;
import org.obvivex.systext.edit.TextFixedView;

/**
 * Panel for the drop shadow of the attached TextFixedView: a colour turns it on, then sliders for
 * its distance, blur, angle and opacity.
 */
public class ShadowFragment extends Fragment {
    private TextFixedView mTextFixedView;

    public void setTextView(TextFixedView textFixedView) {
        this.mTextFixedView = textFixedView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = BorderFragment.panel(inflater.getContext());
        panel.addView(BorderFragment.colorList(inflater.getContext(), new SolidColorAdapter(new SolidColorRes().getData()), (color, position) -> {
            if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
                return;
            }
            // Within this panel only the colour row calls setShowShadow; the sliders do not call
            // it.
            mTextFixedView.setShowShadow(true);
            mTextFixedView.setPaintShadowColor(color);
            BorderFragment.startDraw(mTextFixedView);
        }));
        // Start values are fixed rather than read from the view: distance 4 of 30, blur 0 of 25,
        // angle 45 of 360 degrees and opacity 255. The last three match ShadowDrawer's defaults.
        BorderFragment.addSeekBar(panel, R.string.systext_size, 30, 4, mTextFixedView, p -> mTextFixedView.setPaintShadowSize(p));
        BorderFragment.addSeekBar(panel, R.string.systext_blur, 25, 0, mTextFixedView, p -> mTextFixedView.setPaintShadowBlur(p));
        BorderFragment.addSeekBar(panel, R.string.systext_angle, 360, 45, mTextFixedView, p -> mTextFixedView.setPaintShadowAngle(p));
        BorderFragment.addSeekBar(panel, R.string.systext_opacity, 255, 255, mTextFixedView, p -> mTextFixedView.setPaintShadowAlpha(p));
        return panel;
    }
}
