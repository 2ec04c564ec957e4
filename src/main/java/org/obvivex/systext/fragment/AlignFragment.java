/*
 * Builds a text-style panel whose buttons and two seek bars edit alignment, letter case, underline
 * style, bold, italic, and letter and line spacing on a TextFixedView handed in through
 * setTextView. onCreateView inflates the layout, binds each control and its listener, then
 * initData copies the view's current settings into the controls. The alignment, case and underline
 * listeners first update button selection, then, only if a view is attached, write the new setting
 * to it and call startDraw to flag and invalidate it. Clicking the selected alignment button does
 * nothing, while clicking the selected case or underline button clears that choice and sets the
 * group's NONE value.
 */
package org.obvivex.systext.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.obvivex.systext.R;
import org.obvivex.systext.draw.TextDrawer;
import org.obvivex.systext.edit.TextFixedView;

import util.ScreenUtils;

public class AlignFragment extends Fragment {
    private Context mContext;
    /**
     * May be null; every listener checks it before writing a setting, because startDraw
     * dereferences it without a check.
     */
    private TextFixedView mTextFixedView;
    private IndicatorSeekBar wordSeekBar, lineSeekBar;
    ImageButton leftBtn, centerBtn, rightBtn, upperBtn, lowerBtn, defaultBtn, singleBtn, doubleBtn, dotBtn;
    ImageButton boldBtn, italicBtn;

    /**
     * Must be called before onCreateView for initData to mirror the view's settings; a later call
     * only affects later clicks and seeks.
     */
    public void setTextView(TextFixedView mTextFixedView) {
        this.mTextFixedView = mTextFixedView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_align_style, container, false);
        mContext = view.getContext();
        // The init*ClickListener calls assign the button fields that initData reads, and the seek
        // bars are found before initSeekBar, so this order avoids null fields.
        initAlignClickListener(view);
        initCaseClickListener(view);
        initUnderLineClickListener(view);
        initTextStyleClickListener(view);
        wordSeekBar = view.findViewById(R.id.align_seek_bar_word);
        lineSeekBar = view.findViewById(R.id.align_seek_bar_line);
        initSeekBar();
        initData();
        return view;
    }

    /**
     * Deselects only the pressed button and leaves the others as they are, then sets case NONE,
     * which differs from the DEFAULT value the default button applies.
     */
    private void cancelCaseMode(ImageView imageView) {
        imageView.setSelected(false);
        if (mTextFixedView == null) {
            return;
        }
        mTextFixedView.setTextCase(TextDrawer.CASE.NONE);
        startDraw();
    }

    /**
     * Same pattern as cancelCaseMode, but for underlines: the pressed button is deselected and the
     * style becomes NONE.
     */
    private void cancelUnderLineMode(ImageView imageView) {
        imageView.setSelected(false);
        if (mTextFixedView == null) {
            return;
        }
        mTextFixedView.setTextUnderlinesStyle(TextDrawer.UNDERLINES_STYLE.NONE);
        startDraw();
    }

    private void initAlignClickListener(View view) {
        leftBtn = view.findViewById(R.id.rb_btn_left);
        // Left starts selected so the group shows a choice even when initData returns early
        // without a view.
        leftBtn.setSelected(true);
        centerBtn = view.findViewById(R.id.rb_btn_center);
        rightBtn = view.findViewById(R.id.rb_btn_right);
        leftBtn.setOnClickListener(v -> {
            // Returning on a re-click skips a redundant redraw and keeps alignment from being
            // toggled off.
            if (leftBtn.isSelected()) {
                return;
            }
            leftBtn.setSelected(true);
            centerBtn.setSelected(false);
            rightBtn.setSelected(false);
            // Selection has already changed above, so without a view the buttons still respond
            // visually but nothing is drawn.
            if (mTextFixedView == null) {
                return;
            }
            mTextFixedView.setTextAlign(TextDrawer.TEXTALIGN.LEFT);
            startDraw();
        });
        centerBtn.setOnClickListener(v -> {
            if (centerBtn.isSelected()) {
                return;
            }
            leftBtn.setSelected(false);
            centerBtn.setSelected(true);
            rightBtn.setSelected(false);
            if (mTextFixedView == null) {
                return;
            }
            mTextFixedView.setTextAlign(TextDrawer.TEXTALIGN.CENTER);
            startDraw();
        });
        rightBtn.setOnClickListener(v -> {
            if (rightBtn.isSelected()) {
                return;
            }
            leftBtn.setSelected(false);
            centerBtn.setSelected(false);
            rightBtn.setSelected(true);
            if (mTextFixedView == null) {
                return;
            }
            mTextFixedView.setTextAlign(TextDrawer.TEXTALIGN.RIGHT);
            startDraw();
        });
    }

    private void initCaseClickListener(View view) {
        upperBtn = view.findViewById(R.id.rb_btn_upper);
        defaultBtn = view.findViewById(R.id.rb_btn_default);
        lowerBtn = view.findViewById(R.id.rb_btn_lower);
        // Pressing the already selected case button turns case off through cancelCaseMode instead
        // of applying UPPER again.
        upperBtn.setOnClickListener(v -> {
            if (upperBtn.isSelected()) {
                cancelCaseMode(upperBtn);
                return;
            }
            upperBtn.setSelected(true);
            defaultBtn.setSelected(false);
            lowerBtn.setSelected(false);
            if (mTextFixedView == null) {
                return;
            }
            mTextFixedView.setTextCase(TextDrawer.CASE.UPPER);
            startDraw();
        });
        defaultBtn.setOnClickListener(v -> {
            if (defaultBtn.isSelected()) {
                cancelCaseMode(defaultBtn);
                return;
            }
            upperBtn.setSelected(false);
            defaultBtn.setSelected(true);
            lowerBtn.setSelected(false);
            if (mTextFixedView == null) {
                return;
            }
            mTextFixedView.setTextCase(TextDrawer.CASE.DEFAULT);
            startDraw();
        });
        lowerBtn.setOnClickListener(v -> {
            if (lowerBtn.isSelected()) {
                cancelCaseMode(lowerBtn);
                return;
            }
            upperBtn.setSelected(false);
            defaultBtn.setSelected(false);
            lowerBtn.setSelected(true);
            if (mTextFixedView == null) {
                return;
            }
            mTextFixedView.setTextCase(TextDrawer.CASE.LOWER);
            startDraw();
        });

    }

    /**
     * With no view or no drawer the controls keep their layout defaults, with left alignment
     * selected by initAlignClickListener.
     */
    private void initData() {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        initTextAlign();
        initTextCase();
        initTextUnderline();
        // boldBtn and italicBtn are bound by initTextStyleClickListener, which onCreateView runs
        // before this method.
        boldBtn.setSelected(mTextFixedView.getTextBold());
        italicBtn.setSelected(mTextFixedView.getTextItalic());
        int lineSpaceOffset = mTextFixedView.getLineSpaceOffset();//行距
        int textSpaceOffset = mTextFixedView.getTextSpaceOffset();//字间距
        // The stored offsets go through px2dp to become seek bar progress; the listeners in
        // initSeekBar convert progress back with dp2px before storing it.
        lineSeekBar.setProgress(ScreenUtils.px2dp(mContext, lineSpaceOffset));
        wordSeekBar.setProgress(ScreenUtils.px2dp(mContext, textSpaceOffset));
    }

    private void initSeekBar() {
        wordSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // onSeeking fires while the thumb moves, so spacing redraws live; the start and
                // stop tracking callbacks do nothing.
                if (mTextFixedView == null) {
                    return;
                }
                // Progress is converted with dp2px before it reaches the view, the reverse of the
                // px2dp used in initData.
                mTextFixedView.setTextSpaceOffset(ScreenUtils.dp2px(mContext, seekParams.progress));
                startDraw();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        lineSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mTextFixedView == null) {
                    return;
                }
                mTextFixedView.setLineSpaceOffset(ScreenUtils.dp2px(mContext, seekParams.progress));
                startDraw();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * All three are cleared first so only the stored alignment decides; a value the switch does
     * not match leaves none selected.
     */
    private void initTextAlign() {
        leftBtn.setSelected(false);
        rightBtn.setSelected(false);
        centerBtn.setSelected(false);
        switch (mTextFixedView.getTextAlign()) {
            case LEFT:
                leftBtn.setSelected(true);
                break;
            case RIGHT:
                rightBtn.setSelected(true);
                break;
            case CENTER:
                centerBtn.setSelected(true);
                break;
        }
    }

    /**
     * Same clear-then-select approach as initTextAlign; a NONE case matches no branch, so all
     * three stay unselected.
     */
    private void initTextCase() {
        upperBtn.setSelected(false);
        lowerBtn.setSelected(false);
        defaultBtn.setSelected(false);
        switch (mTextFixedView.getTextCase()) {
            case UPPER:
                upperBtn.setSelected(true);
                break;
            case LOWER:
                lowerBtn.setSelected(true);
                break;
            case DEFAULT:
                defaultBtn.setSelected(true);
                break;
        }
    }

    private void initTextStyleClickListener(View view) {
        boldBtn = view.findViewById(R.id.rb_btn_bold);
        italicBtn = view.findViewById(R.id.rb_btn_italic);
        boldBtn.setOnClickListener(v -> {
            // Unlike the alignment, case and underline buttons, bold and italic change nothing,
            // not even selection, when no view is attached.
            if (mTextFixedView == null) {
                return;
            }
            // The new selected state is computed once and used both for the button and for the
            // view, so they cannot disagree.
            boolean isSelect = !boldBtn.isSelected();
            boldBtn.setSelected(isSelect);
            mTextFixedView.setTextBold(isSelect);
            startDraw();
        });

        italicBtn.setOnClickListener(v -> {
            if (mTextFixedView == null) {
                return;
            }
            // Italic is passed as a number, not a flag: 0 when turned off and -0.25 when turned
            // on.
            if (italicBtn.isSelected()) {
                italicBtn.setSelected(false);
                mTextFixedView.setTextItalic(-0);
            } else {
                italicBtn.setSelected(true);
                mTextFixedView.setTextItalic(-0.25f);
            }
            startDraw();
        });
    }

    /**
     * The dot button stands for the DASHED style; NONE leaves all three unselected.
     */
    private void initTextUnderline() {
        singleBtn.setSelected(false);
        doubleBtn.setSelected(false);
        dotBtn.setSelected(false);
        switch (mTextFixedView.getTextUnderlinesStyle()) {
            case SINGLE:
                singleBtn.setSelected(true);
                break;
            case DOUBLE:
                doubleBtn.setSelected(true);
                break;
            case DASHED:
                dotBtn.setSelected(true);
                break;
        }
    }

    private void initUnderLineClickListener(View view) {
        singleBtn = view.findViewById(R.id.rb_btn_single);
        doubleBtn = view.findViewById(R.id.rb_btn_double);
        dotBtn = view.findViewById(R.id.rb_btn_dot);
        // Same toggle pattern as the case buttons: re-clicking the selected button clears the
        // underline through cancelUnderLineMode.
        singleBtn.setOnClickListener(v -> {
            if (singleBtn.isSelected()) {
                cancelUnderLineMode(singleBtn);
                return;
            }
            singleBtn.setSelected(true);
            doubleBtn.setSelected(false);
            dotBtn.setSelected(false);
            if (mTextFixedView == null) {
                return;
            }
            mTextFixedView.setTextUnderlinesStyle(TextDrawer.UNDERLINES_STYLE.SINGLE);
            startDraw();
        });
        doubleBtn.setOnClickListener(v -> {
            if (doubleBtn.isSelected()) {
                cancelUnderLineMode(doubleBtn);
                return;
            }
            singleBtn.setSelected(false);
            doubleBtn.setSelected(true);
            dotBtn.setSelected(false);
            if (mTextFixedView == null) {
                return;
            }
            mTextFixedView.setTextUnderlinesStyle(TextDrawer.UNDERLINES_STYLE.DOUBLE);
            startDraw();
        });
        dotBtn.setOnClickListener(v -> {
            if (dotBtn.isSelected()) {
                cancelUnderLineMode(dotBtn);
                return;
            }
            singleBtn.setSelected(false);
            doubleBtn.setSelected(false);
            dotBtn.setSelected(true);
            if (mTextFixedView == null) {
                return;
            }
            // The dot button applies DASHED, matching the mapping used in initTextUnderline.
            mTextFixedView.setTextUnderlinesStyle(TextDrawer.UNDERLINES_STYLE.DASHED);
            startDraw();
        });
    }

    /**
     * Sets the draw flag before invalidate so the redraw requested by invalidate sees it; callers
     * reach here only after checking mTextFixedView for null.
     */
    private void startDraw() {
        mTextFixedView.setOnDraw(true);
        mTextFixedView.invalidate();
    }
}
