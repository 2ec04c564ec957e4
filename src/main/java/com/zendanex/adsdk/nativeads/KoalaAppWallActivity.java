/*
 * Full-screen activity that hosts a KoalaAppWall below a colored header with a centered title and
 * a drawn back-arrow close button. Sizes are scaled from a design width through dp, which uses the
 * density set in onCreate, so dp gives 0 before that. Tapping the close button finishes the
 * activity, and onDestroy releases the wall.
 */
package com.zendanex.adsdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanex.adsdk.common.TextResources;

import java.util.Locale;

public class KoalaAppWallActivity extends Activity implements View.OnClickListener
{

    private final int closeButtonSize = 60;
    /**
     * Screen pixels per design unit; set in onCreate and read by dp, including while the close
     * button draws.
     */
    float density;
    private CloseButtonView closeBt;
    private KoalaAppWall appWall;
    private String language;
    int screenWidth;
    int screenHeight;

    /**
     * Truncates toward zero: with density 1.5, dp(60) = 90; with density 1.33, dp(8) = 10 (10.64
     * truncated).
     */
    private int dp(int units)
    {
        return (int)(density * (float)units);
    }

    public KoalaAppWallActivity()
    {
    }

    @Override
	public void onClick(View view)
    {
        // Only the close button is handled; clicks from other views are ignored.
        if(view.equals(closeBt))
            finish();
    }

    @Override
	protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        language = Locale.getDefault().getLanguage();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Ratio of the screen's pixel width to the design width, so every dp() size keeps the same
        // share of the screen width.
        density = screenWidth / TextResources.designWidth;
        RelativeLayout view = new RelativeLayout(this);
        view.setBackgroundColor(Color.parseColor("#FEFEFE"));
        RelativeLayout header = new RelativeLayout(this);
        header.setBackgroundColor(Color.parseColor("#689f39"));
        TextView hTitle = new TextView(this);
        hTitle.setGravity(Gravity.CENTER);
        hTitle.setText(TextResources.getText(language, 0));
        hTitle.setTextColor(Color.WHITE);
        hTitle.setTextSize(22F);
        hTitle.setSingleLine();
        hTitle.getPaint().setFakeBoldText(true);
        android.widget.RelativeLayout.LayoutParams rl = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(hTitle, rl);
        closeBt = new CloseButtonView(this);
        closeBt.setOnClickListener(this);
        closeBt.setId(0x437c3b58);
        rl = new android.widget.RelativeLayout.LayoutParams(dp(60), dp(60));
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.leftMargin = dp(50);
        header.addView(closeBt, rl);
        // The header needs an id so the app wall can be placed BELOW it.
        header.setId(0x437c3b70);
        rl = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(120));
        view.addView(header, rl);
        appWall = new KoalaAppWall(this);
        rl = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.addRule(RelativeLayout.BELOW, header.getId());
        view.addView(appWall, rl);
        setContentView(view, new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
	protected void onDestroy()
    {
        // Stops the wall's timer and frees its content; without this the timer would keep posting
        // work to a finished activity.
        appWall.release();
        super.onDestroy();
    }

    /**
     * Draws a left-pointing arrow: two strokes from the top and bottom centers meet at the left
     * middle, joined by a horizontal shaft across the full width. It uses the outer dp for the
     * stroke width.
     */
    private final class CloseButtonView extends View
    {

        @Override
		protected final void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.WHITE);
            p.setStyle(android.graphics.Paint.Style.STROKE);
            p.setStrokeWidth(dp(8));
            canvas.drawLine(width / 2, 0.0F, 0.0F, height / 2, p);
            canvas.drawLine(0.0F, height / 2, width / 2, height, p);
            canvas.drawLine(0.0F, height / 2, width, height / 2, p);
            canvas.save(31);
            canvas.restore();
        }

        public CloseButtonView(Context context) {
			super(context);
		}

    }
}
