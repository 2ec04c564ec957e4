/*
 * Text sticker view that takes its sticker count from its surface view and ignores invalidate
 * requests. Around the inherited edit action, it releases the use count of a selected online
 * sticker and recycles that sticker's bitmap.
 */
package com.bramerel.suit.square.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.bramerel.suit.square.widget.sticker_online.StickerItemBase;
import com.bramerel.suit.square.widget.sticker_online.StickerUseCounter;

import org.obvivex.systext.TextStickerView;

public class ISShowTextStickerView extends TextStickerView{
    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    /**
     * Left empty, so invalidate calls on this view do not reach the superclass implementation.
     */
    @Override
    public void invalidate() {
    }

    @Override
    public void editButtonClicked() {
        // The use count is released by sticker name before the inherited edit handling runs.
        if(selectedSticker instanceof StickerItemBase){
            StickerUseCounter.release(((StickerItemBase) selectedSticker).stickerName);
        }

        super.editButtonClicked();

        // After the inherited edit, the selected online sticker's bitmap is recycled; a missing or
        // already recycled bitmap is left alone.
        if(selectedSticker!=null&&selectedSticker instanceof StickerItemBase){
            Bitmap bitmap=selectedSticker.getBitmap();
            if(bitmap!=null&&!bitmap.isRecycled()){
                bitmap.recycle();
            }
        }

        System.gc();
    }

    @Override
    public int getStickerCount() {
        // Without a surface view the count is 0.
        if(surfaceView!=null) {
            return surfaceView.getStickersCount();
        }
        return 0;
    }

}
