/*
 * Builds a scrolling row of text tools in the constructor, one TextView per entry of the parallel
 * ITEM_IDS and ITEM_NAMES arrays, and passes a tap on to the listener as that entry's id. Each
 * item carries its id as a tag so the two show/hide setters can find it later. The items exist
 * from construction, so a listener set afterwards still gets every later tap.
 */
package com.bramerel.suit.square.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.miribex.instasquare.R;

/**
 * The square editor's tool bar: one scrolling row of tools, each reporting its id to the
 * listener (SquarePicActivity.onBottomItemClickImpl). The AI tools (23) and remove (22) show only
 * when the editor asks for them.
 */
public class LibSquareBottomBar extends HorizontalScrollView {

    public interface BottomBarListener {
        void onItemClick(int itemId);
    }

    /** Tool ids, in the order the bar shows them, with their labels. */
    private static final int[] ITEM_IDS = {32, 1, 2, 3, 23, 22, 5, 6, 8, 24, 25, 9, 16, 18, 4, 21, 7, 17, 19, 20};
    /**
     * Must match ITEM_IDS in length and order, because the loop indexes both arrays with i. A
     * shorter array throws, and a shifted one puts labels on the wrong ids.
     */
    private static final String[] ITEM_NAMES = {"Fit", "Canvas", "Blur", "Background", "Tools", "Remove", "Filter",
            "Sticker", "Text", "Snap", "Paint", "Crop", "Frame", "Border", "Leak", "Effect", "Edit", "Adjust",
            "Shape", "Popular"};
    public static final int ITEM_TOOLS = 23;
    public static final int ITEM_REMOVE = 22;
    public static final int ITEM_SHAPE = 19;

    private final LinearLayout itemLayout;
    private BottomBarListener listener;

    public LibSquareBottomBar(Context context) {
        this(context, null);
    }

    public LibSquareBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(0xFF1B1B1B);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 14 dp in pixels for this screen, for example 14 px at density 1 or 42 px at density 3,
        // applied to all four sides of each item.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // Copied into a final local so each click listener captures its own item's id rather
            // than the changing loop index.
            final int itemId = ITEM_IDS[i];
            TextView item = new TextView(context);
            item.setText(ITEM_NAMES[i]);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            // The tag is a boxed Integer, and findViewWithTag compares with equals, so the
            // autoboxed ITEM_TOOLS and ITEM_REMOVE match it.
            item.setTag(itemId);
            // The editors look these items up by id: tools (to mark it), shape and sticker (to open them).
            if (itemId == ITEM_TOOLS) {
                item.setId(R.id.iv_tool);
            } else if (itemId == ITEM_SHAPE) {
                item.setId(R.id.ly_shape);
            } else if (itemId == 6) {
                item.setId(R.id.ly_sticker);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so taps made before setOnBottomBarListener
                    // are dropped.
                    if (listener != null) {
                        listener.onItemClick(itemId);
                    }
                }
            });
            itemLayout.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

    public void setIsShowTools(boolean show) {
        // GONE takes the item out of the row's width, so the items after it shift left. Both items
        // start visible, because the constructor never hides them.
        itemLayout.findViewWithTag(ITEM_TOOLS).setVisibility(show ? VISIBLE : GONE);
    }

    public void setIsShowRemove(boolean show) {
        itemLayout.findViewWithTag(ITEM_REMOVE).setVisibility(show ? VISIBLE : GONE);
    }
}
