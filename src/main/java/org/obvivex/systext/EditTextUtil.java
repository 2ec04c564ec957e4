/*
 * Runs the text editing overlay: addText or a sticker's corner button calls editText, which builds
 * the panel on first use, binds the TextDrawer to the TextFixedView, shows the panel and the
 * keyboard, and calls startEditing. The field editing holds the open TextDrawer and is the only
 * mark that the editor is open. Done, back or a later finishEditing clears it, hides the panel and
 * puts any text that is not blank on the show view as a sticker. The style tabs page a ViewPager2
 * whose fragments work on the same TextFixedView.
 */
package org.obvivex.systext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.obvivex.systext.adapters.ViewPagerAdapter;
import org.obvivex.systext.draw.TextDrawer;
import org.obvivex.systext.edit.TextFixedView;

/**
 * The text tool of an editor. addText opens, over the given root, a TextFixedView to type in with
 * a Done button and the style tabs (font, border, shadow, background, align) under it; Done or
 * back puts the text on the show view's sticker canvas as a text sticker. Pressing the corner
 * button of a text sticker opens it again.
 */
public class EditTextUtil {

    /**
     * Callbacks to the screen around the editor; each is skipped while no listener is set.
     */
    public interface OnEditingListener {
        void startEditing();

        void findshEditing();

        void clickSticker();
    }

    private final FrameLayout root;
    private final TextStickerView showTextView;
    private LinearLayout editPanel;
    private TextFixedView editView;
    private TextDrawer editing;
    private OnEditingListener listener;

    /**
     * @param shotName the app's short name
     */
    public EditTextUtil(FrameLayout root, TextStickerView showTextView, String shotName) {
        this.root = root;
        this.showTextView = showTextView;
        // When a text sticker's corner button is pressed, the show view has already taken it off
        // the canvas and hands its TextDrawer here, so the same drawer is edited again in place of
        // a copy.
        showTextView.setOnTextStickerListener(new TextStickerView.OnTextStickerListener() {
            @Override
            public void onEditText(TextDrawer textDrawer) {
                editText(textDrawer);
            }

            @Override
            public void onStickerClicked() {
                if (listener != null) {
                    listener.clickSticker();
                }
            }
        });
    }

    public void setOnEditingListener(OnEditingListener listener) {
        this.listener = listener;
    }

    public TextStickerView getShowTextView() {
        return showTextView;
    }

    /**
     * Opens the editor on a new, empty text.
     */
    public void addText() {
        editText(new TextDrawer(root.getContext(), ""));
    }

    /**
     * The panel is built once and kept; later calls only rebind editView to the new drawer.
     */
    private void editText(TextDrawer textDrawer) {
        if (editPanel == null) {
            createEditPanel();
        }
        editing = textDrawer;
        editView.setTextDrawer(textDrawer);
        editPanel.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        showKeyboard();
        if (listener != null) {
            listener.startEditing();
        }
    }

    /**
     * Closes the editor; a text that is not empty goes onto the canvas.
     */
    public void finishEditing() {
        // A second call, such as Done after back, finds editing null and does nothing.
        if (editing == null) {
            return;
        }
        TextDrawer done = editing;
        // Cleared before the rest so that a listener calling back in sees the editor closed.
        editing = null;
        hideKeyboard();
        editView.setTextDrawer(null);
        editPanel.setVisibility(View.GONE);
        // Blank or whitespace-only text is dropped; a reopened sticker whose text was emptied
        // therefore stays off the canvas.
        if (done.getTextString().trim().length() > 0) {
            showTextView.addTextSticker(done);
        }
        if (listener != null) {
            listener.findshEditing();
        }
    }

    /**
     * @return true when back closed the editor
     */
    public boolean onKeyBack() {
        if (editing == null) {
            return false;
        }
        finishEditing();
        return true;
    }

    /**
     * The text layer as shown, for the saved picture; null when there is no sticker.
     */
    public Bitmap getResultBitmap() {
        return showTextView.getResultBitmap();
    }

    /**
     * Back in the screen: the keyboard comes up again while a text is open.
     */
    public void resume2() {
        if (editing != null) {
            showKeyboard();
        }
    }

    public void onHomeOrLock() {
        hideKeyboard();
    }

    /**
     * Builds, top to bottom, the Done button, the text view (weight 1, so it takes all height the
     * rest leaves), the tab row and the style pager.
     */
    private void createEditPanel() {
        Context context = root.getContext();
        editPanel = new LinearLayout(context);
        editPanel.setOrientation(LinearLayout.VERTICAL);
        editPanel.setBackgroundColor(0xe0000000);
        TextView done = new TextView(context);
        done.setText(R.string.systext_done);
        done.setTextColor(0xffffffff);
        done.setTextSize(18);
        done.setGravity(Gravity.CENTER);
        // Twelve dp in pixels: at density 2.0 this gives 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        done.setPadding(pad, pad, pad, pad);
        done.setOnClickListener(v -> finishEditing());
        LinearLayout.LayoutParams doneLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        doneLp.gravity = Gravity.END;
        editPanel.addView(done, doneLp);
        editView = new TextFixedView(context);
        editView.setBackgroundColor(Color.TRANSPARENT);
        editPanel.addView(editView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        String[] names = context.getResources().getStringArray(R.array.systext_tab_names);
        ViewPager2 pager = new ViewPager2(context);
        pager.setId(View.generateViewId());
        // The context must be a FragmentActivity, else this cast throws; the adapter gets editView
        // so each style page acts on the open text.
        pager.setAdapter(new ViewPagerAdapter((FragmentActivity) context, names, editView));
        LinearLayout tabs = new LinearLayout(context);
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setTextColor(0xffffffff);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            final int page = i;
            // Each tab shows the page of the same index and hides the keyboard so the pager under
            // it is in view.
            tab.setOnClickListener(v -> {
                pager.setCurrentItem(page);
                hideKeyboard();
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        editPanel.addView(tabs);
        // The pager has a fixed height of 240 dp, so at density 3.0 it takes 720 px.
        editPanel.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (240 * context.getResources().getDisplayMetrics().density)));
        root.addView(editPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showKeyboard() {
        // Focus goes to editView first, as the input method shows for the view that takes input.
        editView.requestFocus();
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editView, 0);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // editView is null until the panel has been built, as when onHomeOrLock comes before any
        // editing.
        if (imm != null && editView != null) {
            imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
        }
    }
}
