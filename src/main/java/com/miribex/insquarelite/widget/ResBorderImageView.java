package com.miribex.insquarelite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResBorderImageView extends ImageView {
	int borderColor = Color.GRAY;
	float borderWidth = 2.0f;

	Paint borderPaint = new Paint();
	Rect clipRect = new Rect();
	RectF borderRect = new RectF();

	boolean showBorder = false;

	public ResBorderImageView(Context context) {
		super(context);
	}

	public ResBorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResBorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The border is drawn on top of the image, after super.onDraw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showBorder) {
			this.borderRect.left = this.borderWidth / 2;
			this.borderRect.top = this.borderWidth / 2;
			// The stroke is centred on the rect edges, so every edge is pulled in by half of
			// borderWidth to keep it inside the view. For example, width 100 with border 2 gives
			// left 1 and right 99.
			this.borderRect.right = getWidth() - this.borderWidth / 2;
			this.borderRect.bottom = getHeight() - this.borderWidth / 2;
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawRect(borderRect, borderPaint);
		}
	}

	/**
	 * Does not invalidate. The border appears or disappears on the next draw.
	 */
	public void setShowBorder(boolean show) {
		this.showBorder = show;
	}
}
