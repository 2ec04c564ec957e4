/*
 * Supplies ViewPager2 pages by instantiating the fragment class of each position's plugin, then
 * handing it the shared ActionBarListener and the plugin's parameter when one is present. The page
 * count comes from items, but each fragment comes from plugins at the same index, so plugins needs
 * an entry for every item. Created fragments are cached by position for later lookup.
 */
package com.sg.quatevel.adapter;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.sg.quatevel.common.SgBaseFragment;

import plugin.ActionBarListener;
import plugin.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SgViewPagerAdapter extends FragmentStateAdapter {
    private final Map<Integer, SgBaseFragment> fragmentList = new HashMap<>();
    private final List<Pair<String, Integer>> items;
    private final ActionBarListener args;
    private final List<PluginInfo> plugins;

    public SgViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Pair<String, Integer>> items, ActionBarListener args, List<PluginInfo> plugins) {
        super(fragmentActivity);
        this.items = items;
        this.args = args;
        this.plugins = plugins;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        try {
            PluginInfo info = plugins.get(position);
            // newInstance needs a public no-argument constructor; any exception, including a
            // failed cast, is printed and null is returned.
            SgBaseFragment fragment = (SgBaseFragment) info.getFragmentClass().newInstance();
            fragment.setInput(args);
            if (info.getParam() != null) {
                fragment.setParam(info.getParam());
            }
            // A later call for the same position replaces the cached fragment.
            fragmentList.put(position, fragment);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a position whose fragment has not been created yet.
     */
    public SgBaseFragment getFragment(int position) {
        return fragmentList.get(position);
    }

    public List<SgBaseFragment> getFragmentList() {
        List<SgBaseFragment> list = new ArrayList<>();
        // The list follows HashMap iteration order, not page order.
        fragmentList.forEach((k, v) -> list.add(v));
        return list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
