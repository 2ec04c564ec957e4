package app.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 涂鸦图形
 *
 */
public interface DoodleShape2 {

    /**
     * 配置画笔
     */
    void config(DoodleItem item, Paint paint);

    /**
     * 绘制帮助UI
     * @param canvas 画布
     */
    void drawHelpers(Canvas canvas, Doodle doodle);

    /**
     * 复制当前图形
     */
    DoodleShape2 copy();
}
