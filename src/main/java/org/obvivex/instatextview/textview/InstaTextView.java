package org.obvivex.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.obvivex.systext.EditTextUtil;
import org.obvivex.systext.TextStickerView;

/**
 * The text tool as a view of its own: the text editor opens inside it, and its show view (which
 * the screen attaches to its sticker canvas) receives the finished texts.
 */
public class InstaTextView extends FrameLayout {

    public interface FinishEditTextCall {
        void startEditing();

        void findshEditing();
    }

    private static String appName;
    private final TextStickerView showTextView;
    private final EditTextUtil editTextUtil;

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new TextStickerView(context, null);
        editTextUtil = new EditTextUtil(this, showTextView, appName);
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }

    public TextStickerView getShowTextView() {
        return showTextView;
    }

    public void setFinishEditTextCall(FinishEditTextCall call) {
        editTextUtil.setOnEditingListener(new EditTextUtil.OnEditingListener() {
            @Override
            public void startEditing() {
                call.startEditing();
            }

            @Override
            public void findshEditing() {
                call.findshEditing();
            }

            @Override
            public void clickSticker() {
                // the call has no step for a sticker tap: the text tool stays as it is
            }
        });
    }

    public void addText() {
        editTextUtil.addText();
    }

    /**
     * @return true when back closed the editor
     */
    public boolean onKeyBack() {
        return editTextUtil.onKeyBack();
    }
}
