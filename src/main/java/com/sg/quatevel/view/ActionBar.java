/*
 * Provides a bottom-anchored bar that inflates one of two layouts, chosen by the configured style,
 * and builds a tab strip with a ViewPager2 from the tab config stored for `sourceId`. The
 * constructor runs everything once: layout, then tabs, then the back button. `currentPage` is
 * written by the page-change callback and read by the back handler. A back tap first lets the
 * visible fragment handle it through `backPre()`. If that fragment declines, every fragment is
 * finished and the FinishCallback fires. Back taps do nothing until `setFinishListener` has been
 * called and a page has been selected.
 */
package com.sg.quatevel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sg.quatevel.adapter.SgViewPagerAdapter;
import com.sg.quatevel.bean.ActionBarStyle;
import com.sg.quatevel.common.SgBaseFragment;

import store.ActionBarConfig;
import config.LayoutIds;
import config.ViewIds;

import plugin.ActionBarListener;
import plugin.PluginInfo;
import plugin.TabConfig;

import util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("ViewConstructor")
public class ActionBar extends FrameLayout {
    private final Context context;
    private final String sourceId;
    private ImageView backButton;
    private View rootView;
    /**
     * Stays -1 until ViewPager2 reports a selected page; while it is negative, back taps are
     * ignored.
     */
    private int currentPage = -1;
    private FinishCallback finishListener;
    /**
     * Stays null when `setupTabs` returns early; `currentPage` then also stays -1, so
     * `onBackClicked` never dereferences it.
     */
    private SgViewPagerAdapter pagerAdapter;

    public ActionBar(@NonNull Context context, String sourceId, ActionBarListener actionBarListener) {
        super(context);
        this.context = context;
        this.sourceId = sourceId;
        init(actionBarListener);
    }

    private View createTabView(String tabTitle, int iconRes) {
        // Inflated with a null parent because `TabLayout.Tab.setCustomView` attaches it later.
        View tabView = LayoutInflater.from(context).inflate(LayoutIds.tabItem, null);
        TextView tabTitleView = tabView.findViewById(ViewIds.tabTitle);
        tabTitleView.setText(tabTitle);

        ImageView tabIconView = tabView.findViewById(ViewIds.tabIcon);
        tabIconView.setImageResource(iconRes);

        return tabView;
    }

    /**
     * `setupLayout` must run first because both `setupTabs` and the back-button lookup search
     * `rootView`. Any exception is printed and swallowed, which leaves the bar partly built: if
     * the failure comes before the back button is found, `backButton` stays null and `triggerBack`
     * becomes a no-op.
     */
    private void init(ActionBarListener actionBarListener) {
        if (context == null) {
            return;
        }
        try {
            setupLayout();
            setupTabs(actionBarListener);
            backButton = rootView.findViewById(ViewIds.backButton);
            backButton.setOnClickListener(this::onBackClicked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabs(ActionBarListener actionBarListener) {
        TabLayout tabLayout = rootView.findViewById(ViewIds.tabLayout);
        ViewPager2 viewPager = rootView.findViewById(ViewIds.viewPager);

        TabConfig tabInfo = ActionBarConfig.getTabConfig(sourceId);
        // No tabs are created unless the config for this `sourceId` exists and has at least one
        // entry.
        if (tabInfo == null) {
            return;
        }
        List<PluginInfo> list = tabInfo.getTabs();
        if (list == null || list.size() <= 0) {
            return;
        }
        // Parallel to `list`: index i holds the name and icon of entry i, which `bindTab` reads by
        // tab position.
        List<Pair<String, Integer>> titles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            titles.add(new Pair<>(list.get(i).getName(), list.get(i).getIconRes()));
        }

        tabLayout.setSelectedTabIndicator(0);
        // Swiping is disabled, so pages change only through tab selection.
        viewPager.setUserInputEnabled(false);

        // The cast requires the context to be a FragmentActivity; any other context throws here,
        // and `init` catches it.
        pagerAdapter = new SgViewPagerAdapter((FragmentActivity) context, titles, actionBarListener, list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

        // With autoRefresh false, tabs are created once at `attach()` and are not rebuilt if the
        // adapter changes later; with smoothScroll false, a tab switch jumps straight to the page.
        new TabLayoutMediator(tabLayout, viewPager, false, false, (tab, position) -> {
            bindTab(titles, tab, position);
        }).attach();

        // Selects the configured start tab. An index outside the tab count makes `getTabAt` return
        // null, and `requireNonNull` throws into `init`'s catch.
        Objects.requireNonNull(tabLayout.getTabAt(tabInfo.getSelectedIndex())).select();
    }

    private void setupLayout() {
        // 1. 加载布局并记录 root view
        if (ActionBarConfig.getStyle() == ActionBarStyle.Default) {
            // Inflating with `this` as root attaches the layout to this view and returns this
            // view, so `rootView` is the ActionBar itself.
            rootView = LayoutInflater.from(context).inflate(LayoutIds.defaultBar, this);
        } else {
            rootView = LayoutInflater.from(context).inflate(LayoutIds.compactBar, this);
        }

        // 2. 设置布局参数
        int height = ScreenUtils.dpToPx(context, 225f);
        // A freshly constructed view has no params yet, so this normally creates MATCH_PARENT by
        // 225dp; existing params would keep their own size and only get bottom gravity.
        LayoutParams params = (LayoutParams) this.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        params.gravity = Gravity.BOTTOM;
        this.setLayoutParams(params);
    }

    private void onBackClicked(View view) {
        if (finishListener == null) {
            return;
        }
        if (currentPage < 0) {
            return;
        }

        SgBaseFragment fragment = pagerAdapter.getFragment(currentPage);
        if (fragment == null) {
            return;
        }

        // `backPre()` returning true means the fragment consumed the back step; only false tears
        // down every fragment in the adapter and then notifies the listener.
        if (!fragment.backPre()) {
            List<SgBaseFragment> items = pagerAdapter.getFragmentList();
            for (SgBaseFragment item : items) {
                item.finish();
            }
            finishListener.onFinish();
        }
    }

    private void bindTab(List<Pair<String, Integer>> titles, TabLayout.Tab tab, int position) {
        // The text is always set; non-default styles also get a custom view that adds the icon.
        tab.setText(titles.get(position).first);
        if (ActionBarConfig.getStyle() != ActionBarStyle.Default) {
            tab.setCustomView(createTabView(titles.get(position).first, titles.get(position).second));
        }
    }

    /**
     * Goes through the click listener so a programmatic back follows exactly the same rules as a
     * tap.
     */
    public void triggerBack() {
        if (backButton == null) {
            return;
        }
        backButton.performClick();
    }

    public void setFinishListener(FinishCallback finishListener) {
        this.finishListener = finishListener;
    }

    public interface FinishCallback {
        void onFinish();
    }
}
