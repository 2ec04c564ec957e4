package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal row of item views that scrolls; a tap on an item reports the item's position in
 * the row to the listener.
 */
public class WHorizontalScrollView extends HorizontalScrollView {

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    private final LinearLayout linearLayout;
    private ItemClickListener itemClickListener;

    public WHorizontalScrollView(Context context) {
        this(context, null);
    }

    public WHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    /**
     * Appends the view as the next item; its position is the number of items before it.
     */
    public void addItem(View item) {
        final int position = linearLayout.getChildCount();
        linearLayout.addView(item);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
