package org.obvivex.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.sysresource.resource.WBRes;

import resprovider.ResProvider;

/**
 * Base of a scrolling filter picker: a subclass lays out its row (b), fills it from a resource
 * provider through a list adapter (c) and tells the listener (e) which filter was picked.
 */
public abstract class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    /** Told of a picked filter: the resource, a tag, the number of filters and the position. */
    public interface OnFilterSelectedListener {
        void onItemClick(WBRes res, String tag, int count, int position);
    }

    protected WBHorizontalListView b;
    protected ResListAdapter c;
    protected OnFilterSelectedListener e;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.e = listener;
    }

    /** Fills the row with the provider's filters. */
    public abstract void setDataAdapter(ResProvider provider);
}
