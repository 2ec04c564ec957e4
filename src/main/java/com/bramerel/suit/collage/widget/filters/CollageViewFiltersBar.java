/*
 * Builds a two-row filter picker: a row of group tabs above one row holding every filter from
 * every group, laid end to end. initViews inflates the layout and copies all groups' filters into
 * allFilters in group order. It then attaches a TopAdapter and a ContentAdapter to the two
 * RecyclerViews. Tapping a tab scrolls the filter row to that group's first filter; tapping a
 * filter highlights it, marks its group's tab and reports the item and its intensity to the
 * listener. Both directions rely on allFilters following the repository's group order exactly.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CollageViewFiltersBar extends RelativeLayout {
    /**
     * Kept because initViews and the inner adapters inflate views and convert dp through it once
     * the super constructor has returned.
     */
    private Context context;
    private View confirmButton;
    private RecyclerView topRecycler;
    private RecyclerView contentRecycler;
    private View clearButton;
    /**
     * Source for both rows: the tab count and names come from its groups, and the group sizes turn
     * a tab index into a filter position and back.
     */
    private FilterRepository repository;
    TopAdapter topAdapter;
    ContentAdapter contentAdapter;
    private OnFilterChangeListener filterChangeListener;
    /**
     * Flat concatenation of every group's filters, so an index here equals a ContentAdapter
     * position; with the repository's groups of 6, 6, 8, 7, 6 and 6 filters, positions 12 to 19
     * are the third group.
     */
    List<FilterItem> allFilters = null;
    /**
     * Held as fields so each adapter's click handler can scroll the other row.
     */
    LinearLayoutManager topLayoutManager = null;
    LinearLayoutManager contentLayoutManager = null;

    /**
     * Only one listener is held, so a new call replaces the old one; with null, the clear button
     * does nothing, not even the deselection.
     */
    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * In both the filter-tap path and the clear path, onFilterItemSelected is called before
     * onFilterValueChanged.
     */
    public interface OnFilterChangeListener {
        void onConfirm();
        void onFilterValueChanged(boolean filterOn, int value);
        void onFilterItemSelected(FilterItem item);
    }

    /**
     * Each constructor chains to the matching RelativeLayout constructor and then builds the
     * children, so the bar is complete whether it is created in code or inflated from XML.
     */
    public CollageViewFiltersBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CollageViewFiltersBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CollageViewFiltersBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Order matters here: the layout must be inflated before findViewById can find the buttons and
     * lists, and the repository and allFilters must be filled before the adapters are attached,
     * since the adapters read them for their counts and data.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.collageFiltersBar, this, true);
        repository = new FilterRepository(context);
        allFilters = new ArrayList<>();
        for (int i = 0; i < repository.getGroupCount(); i++) {
            allFilters.addAll(repository.getGroup(i).getFilters());
        }
        confirmButton = findViewById(ViewIds.filterConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterChangeListener != null) {
                    filterChangeListener.onConfirm();
                }
            }
        });

        topRecycler = (RecyclerView) findViewById(ViewIds.filterGroupList);
        contentRecycler = (RecyclerView) findViewById(ViewIds.filterContentList);
        clearButton = findViewById(ViewIds.filterClear);
        // Both rows scroll horizontally; the filter row's manager is kept so that a tab tap can
        // jump it with scrollToPositionWithOffset.
        topLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        topRecycler.setLayoutManager(topLayoutManager);
        topAdapter = new TopAdapter();
        topRecycler.setAdapter(topAdapter);
        contentLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        contentRecycler.setLayoutManager(contentLayoutManager);
        // With no item animator, the notifyItemChanged calls made on selection rebind the two
        // affected cells in place, with no default change animation.
        contentRecycler.setItemAnimator(null);
        contentAdapter = new ContentAdapter();
        contentRecycler.setAdapter(contentAdapter);
        // Gives every filter cell the same spacing on both sides, so neighbours end up twice that
        // far apart, and doubles the outer edge of the first and last cell to match: with 2dp,
        // inner gaps are 4dp and both ends are 4dp.
        contentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spacing = ScreenUtils.dpToPx(context, 2.0F); // 2dp in pixels
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewLayoutPosition();
                outRect.left = spacing;
                outRect.right = spacing;
                if (position == 0) { // first item
                    outRect.left = spacing * 2;
                }
                if (position == contentAdapter.getItemCount() - 1) { // last item
                    outRect.right = spacing * 2;
                }
            }
        });

        // Clearing goes through the listener first: a blank FilterItem is sent as the selection,
        // then the filter is reported off with value 0, and only then is the selected cell
        // unmarked.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterChangeListener != null) {
                    FilterItem item = new FilterItem();
                    filterChangeListener.onFilterItemSelected(item);
                    filterChangeListener.onFilterValueChanged(false, 0);
                    if (contentAdapter != null)
                        contentAdapter.setNoneSelect();
                }
            }
        });

    }

    /**
     * Tab row. selPos is the highlighted tab and starts at 0, so the first group is marked before
     * any tap; lastPos keeps the previous tab so that only that tab and the new one are rebound.
     */
    public class TopAdapter extends RecyclerView.Adapter {
        private int lastPos = 0;
        private int selPos = 0;

        @Override
        public int getItemCount() {
            return repository.getGroupCount();
        }

        public class TopViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            public TopViewHolder(@NonNull View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(ViewIds.filterGroupName);
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a cell that is being removed gives NO_POSITION, and tapping the
                        // tab that is already selected does nothing.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && selPos != pos) {
                            int separatorIndex = 0;
                            lastPos = selPos;
                            selPos = pos;
                            notifyItemChanged(lastPos);
                            notifyItemChanged(selPos);
                            // The group's first filter sits after all the filters of earlier
                            // groups, so their sizes are summed: tapping tab 2 gives 6 + 6 = 12.
                            // Tab 0 keeps 0, and if a group lookup throws, the partial sum is
                            // used.
                            if (pos > 0) {
                                try {
                                    for (int i = 0; i < pos; i++) {
                                        separatorIndex += repository.getGroup(i).getFilters().size();
                                    }
                                } catch (Exception e) {
                                }
                            }
                            try {
                                if (contentLayoutManager != null) {
                                    // Offset 0 puts that filter at the row's leading edge rather
                                    // than only bringing it into view.
                                    contentLayoutManager.scrollToPositionWithOffset(separatorIndex, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
            if (holder instanceof TopViewHolder) {
                TopViewHolder topHolder = (TopViewHolder) holder;
                // notifyItemChanged on the old and new tab leads back here, and the comparison
                // with selPos below is what moves the highlight.
                if (pos < getItemCount()) {
                    try {
                        FilterGroup groupInfo = repository.getGroup(pos);
                        String groupName = groupInfo.getName();
                        topHolder.mTextView.setText(groupName);
                        if (selPos == pos) {
                            // The selected group gets a dark background, and the others a
                            // transparent one.
                            topHolder.mTextView.setBackgroundColor(0xFF1B1B1B);
                        } else {
                            topHolder.mTextView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutIds.filterGroupItem, parent, false);
            TopViewHolder holder = new TopViewHolder(view);
            return holder;
        }

        /**
         * Called from the filter row to follow the user's choice of filter. It changes only the
         * tab highlight and never scrolls the filter row, so it cannot start a cycle back into the
         * content handler.
         */
        public void setSelectPos(int desPager) {
            if (selPos != desPager) {
                lastPos = selPos;
                selPos = desPager;
                notifyItemChanged(lastPos);
                notifyItemChanged(selPos);
            }
        }

    }

    /**
     * Filter row over allFilters. currentPos is the selected filter position, with -1 meaning
     * none, and lastPos is the position selected before it.
     */
    public class ContentAdapter extends RecyclerView.Adapter {
        private int currentPos = -1;
        private int lastPos = -1;

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            ImageView content_img;
            TextView itemtitle;
            View content_img_sel;
            FilterItem boundItem;

            public ContentViewHolder(View itemView) {
                super(itemView);
                content_img = (ImageView) itemView.findViewById(ViewIds.filterContentImage);
                itemtitle = (TextView) itemView.findViewById(ViewIds.filterContentTitle);
                content_img_sel = itemView.findViewById(ViewIds.filterContentSelected);
                content_img_sel.setVisibility(GONE);
                content_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && currentPos != pos) {
                            FilterItem selectedItem = allFilters.get(pos);
                            lastPos = currentPos;
                            notifyItemChanged(lastPos);
                            currentPos = pos;
                            notifyItemChanged(currentPos);
                            if (pos >= 0) {
                                try {
                                    // Walks the groups to find the one whose range holds pos, then
                                    // scrolls the tab row to it and marks it. For position 14,
                                    // group 0 covers 0–5 and group 1 covers 6–11, so
                                    // separatorIndex reaches 12 and group 2 (12–19) is chosen.
                                    int separatorIndex = 0;
                                    for (int i = 0; i < repository.getGroupCount(); i++) {
                                        FilterGroup groupInfo = repository.getGroup(i);
                                        if (pos >= separatorIndex && pos < separatorIndex + groupInfo.getFilters().size()) {
                                            if (topLayoutManager != null) {
                                                topLayoutManager.scrollToPosition(i);
                                                topAdapter.setSelectPos(i);
                                                break;
                                            }
                                        } else {
                                            separatorIndex += groupInfo.getFilters().size();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                if (filterChangeListener != null) {
                                    filterChangeListener.onFilterItemSelected(selectedItem);
                                    // The intensity comes from the repository, so most filters
                                    // report 100, while Lomo items report their own values, such
                                    // as 40 or 80.
                                    filterChangeListener.onFilterValueChanged(true, selectedItem.getIntensity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            /**
             * Shows the item's preloaded bitmap at once and asks for the icon asynchronously.
             * boundItem records which item this recycled holder shows now, so a late callback for
             * an item the holder no longer displays is dropped instead of overwriting the newer
             * image.
             */
            public void setData(int position) {
                FilterItem filterItem = allFilters.get(position);
                if (filterItem != null) {
                    try {
                        Bitmap bitmap = filterItem.getBitmap();
                        content_img.setImageBitmap(bitmap);
                        boundItem = filterItem;
                        filterItem.getAsyncIconBitmap(new org.obvivex.sysresource.resource.CameraOutput() {
                            @Override
                            public void onIconBitmapLoaded(Bitmap bmap) {
                                if (boundItem == filterItem) {
                                    content_img.setImageBitmap(bmap);
                                }
                            }
                        });
                        itemtitle.setText(filterItem.getName());
                        // The title and the selection overlay both take the item's colour, which
                        // is the same for every item in a group; the overlay is drawn at 70%
                        // opacity.
                        itemtitle.setBackgroundColor(filterItem.getBgColor());
                        content_img_sel.setBackgroundColor(filterItem.getBgColor());
                        content_img_sel.setAlpha(0.7f);
                        // Only the cell at currentPos shows the overlay; because selection changes
                        // notify both the old and the new position, this check is where the
                        // highlight moves.
                        if (currentPos == position) {
                            content_img_sel.setVisibility(VISIBLE);
                        } else {
                            content_img_sel.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero when allFilters is null or empty, otherwise its size, so every bound position
            // indexes allFilters directly.
            return allFilters != null && allFilters.size() > 0 ? allFilters.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
            if (holder instanceof ContentViewHolder) {
                ContentViewHolder contentHolder = (ContentViewHolder) holder;
                contentHolder.setData(pos);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutIds.filterContentItem, parent, false);
            ContentViewHolder holder = new ContentViewHolder(view);
            return holder;
        }

        /**
         * Unmarks the selected cell by rebinding it with currentPos at -1; the tab highlight stays
         * as it was.
         */
        public void setNoneSelect() {
            lastPos = currentPos;
            currentPos = -1;
            notifyItemChanged(lastPos);
        }

    }


}
