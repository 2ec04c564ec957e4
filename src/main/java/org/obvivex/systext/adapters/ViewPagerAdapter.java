/*
 * Supplies ViewPager2 with one editing page per tab name, and every page is given the same
 * TextFixedView so all of them edit the same text. The number of pages comes only from the names
 * array, while the kind of page comes only from the index: 1 border, 2 shadow, 3 background, 4
 * align, and every other index a text page.
 */
package org.obvivex.systext.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.fragment.AlignFragment;
import org.obvivex.systext.fragment.BackgroundFragment;
import org.obvivex.systext.fragment.BorderFragment;
import org.obvivex.systext.fragment.ShadowFragment;
import org.obvivex.systext.fragment.TextFragment;

public class ViewPagerAdapter extends FragmentStateAdapter {
    private final String[] mItemName;
    private final TextFixedView mTextFixedView;

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity,
                            String[] strings,TextFixedView textFixedView) {
        super(fragmentActivity);
        // Only the array's length is read; three names, for example, give pages 0 to 2: text,
        // border and shadow.
        mItemName = strings;
        mTextFixedView = textFixedView;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Index 0 and any index above 4 fall through to a text page, so with seven names pages 5
        // and 6 are also text pages.
        switch (position){
            case 1:
                BorderFragment borderFragment = new BorderFragment();
                borderFragment.setTextView(mTextFixedView);
                return borderFragment;
            case 2:
                ShadowFragment shadowFragment = new ShadowFragment();
                shadowFragment.setTextView(mTextFixedView);
                return shadowFragment;
            case 3:
                BackgroundFragment backgroundFragment = new BackgroundFragment();
                backgroundFragment.setTextView(mTextFixedView);
                return backgroundFragment;
            case 4:
                AlignFragment alignFragment = new AlignFragment();
                alignFragment.setTextView(mTextFixedView);
                return alignFragment;
            default:
               break;
        }
        // Every call builds a new fragment and hands it the shared view before returning it.
        TextFragment textFragment = new TextFragment();
        textFragment.setTextView(mTextFixedView);
        return textFragment;
    }

    @Override
    public int getItemCount() {
        return mItemName.length;
    }
}
