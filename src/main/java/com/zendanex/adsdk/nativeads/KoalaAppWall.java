/*
 * Scrolling view that shows a slide section and three app lists, covered first by a loading
 * spinner. It switches to the content once any slide creative or list icon loads, or to a tappable
 * empty message if nothing has loaded within the refresh window. initViews builds the three
 * stacked layers and calls loadAds, which starts the four loads and a one-second timer; release
 * stops the timer and tears the views down. Callbacks reach the UI thread through the hosting
 * Activity, so getContext must return an Activity.
 */
package com.zendanex.adsdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendanex.adsdk.common.TextResources;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class KoalaAppWall extends RelativeLayout
{

    /**
     * Posts to the UI thread because release and initViews touch views, so reload can be called
     * from any thread.
     */
    public final void reload()
    {
        ((Activity)getContext()).runOnUiThread(new Runnable() {

            @Override
			public final void run()
            {
                release();
                initViews();
            }
        });
    }

    public final void release()
    {
        stopRefresh();
        // The slide is released unconditionally; the lists are null-checked because a failed load
        // removes a list and nulls its field.
        slide.release();
        if(null != firstAppList)
            firstAppList.release();
        if(null != secondAppList)
            secondAppList.release();
        if(null != thirdAppList)
            thirdAppList.release();
        // Clears every layer so the next initViews can add fresh ones without stacking duplicates.
        removeAllViews();
        System.gc();
    }

	/**
	 * Cancels and nulls both the task and the timer, so a second call does nothing; it is reached
	 * from release and from the timeout branch.
	 */
	final void stopRefresh()
    {
        if(null != refreshTask)
        {
            refreshTask.cancel();
            refreshTask = null;
        }
        if(null != refreshTimer)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Each constructor builds the views and starts loading at once, so loading begins at
     * construction rather than when the view is attached.
     */
    public KoalaAppWall(Context context)
    {
        super(context);
        initViews();
    }

    public KoalaAppWall(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initViews();
    }

    public KoalaAppWall(Context context, AttributeSet attributeset, int defStyle)
    {
        super(context, attributeset, defStyle);
        initViews();
    }

    private void initViews()
    {
        // Resetting the tick count restarts the timeout window on every rebuild.
        refreshCount = 0;
        // The language code selects the localized strings from TextResources.
        language = Locale.getDefault().getLanguage();
        setBackgroundColor(Color.parseColor("#FEFEFE"));
        scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#FEFEFE"));
        slide = new KoalaSlide(getContext());
        // Add order sets the vertical order: slide, then the first, second and third list.
        contentLayout.addView(slide, new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout frt = null;
        LinearLayout.LayoutParams ll = null;
        firstAppList = new KoalaAppList(getContext());
        ll = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(firstAppList, ll);
        secondAppList = new KoalaAppList(getContext());
        ll = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(secondAppList, ll);
        thirdAppList = new KoalaAppList(getContext());
        ll = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(thirdAppList, ll);
        // The scroll content, loading layer and empty layer are stacked in add order, each filling
        // this layout; later children draw on top.
        scrollView.addView(contentLayout, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(scrollView, rl);
        frt = new FrameLayout(getContext());
        ProgressBar pb = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        FrameLayout.LayoutParams ft = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ft.gravity = Gravity.CENTER;
        frt.addView(pb, ft);
        loadingLayout = frt;
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(loadingLayout, rl);
        frt = new FrameLayout(getContext());
        TextView tv = new TextView(getContext());
        // Localized text number 5 for the current language is the empty message.
        tv.setText(TextResources.getText(language, 5));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff000000);
        tv.setTextSize(22F);
        tv.setMaxLines(2);
        ft = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ft.gravity = Gravity.CENTER;
        frt.addView(tv, ft);
        emptyLayout = frt;
        // Tapping the empty message rebuilds the whole wall, which restarts loading and the
        // timeout.
        emptyLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
			public final void onClick(View view)
            {
                // A failed list was removed and nulled: the views are built anew, which loads them.
                release();
                initViews();
            }
        });
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(emptyLayout, rl);
        // Only the loading layer is shown until something loads.
        scrollView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Called last because the listeners use the fields assigned above.
        loadAds();
    }

	private void loadAds()
    {
        slide.load(new NativeAdListener.SlideListener() {
			@Override
			public final void slideLoadedSuccessful() {}
			@Override
			public final void slideLoadedFail() {}

			@Override
            public final void slideCreativeLoadedSuccessful(int size)
            {
                // 8 is the value of View.GONE: only a success that arrives while the content is
                // still hidden posts the switch, and repeated posts set the same states.
                if(scrollView.getVisibility() == 8)
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
						public final void run()
                        {
                            scrollView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
            }
			@Override
			public final void slideCreativeLoadedFail(int position) {}
		});

        // Each list is loaded with its own index, 0, 1 or 2; the loads start in the order first,
        // third, second.
        firstAppList.load(0, new NativeAdListener.AppListListener() {
			@Override
			public final void appListLoadedSuccessful() {}
			@Override
			public final void appListIconLoadedFail(int position) {}
			@Override
			public final void appListLoadedFail()
            {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
					public final void run()
                    {
                        try
                        {
                            // A failed list is hidden, detached from the content and released, and
                            // its field nulled so release skips it.
                            firstAppList.setVisibility(View.GONE);
                            contentLayout.removeView(firstAppList);
                            firstAppList.release();
                            firstAppList = null;
                        }
                        catch(Exception exception1)
                        {
                            // Any exception in this teardown is printed rather than thrown on the
                            // UI thread.
                            exception1.printStackTrace();
                        }
                    }
                });
            }
			@Override
			public final void appListIconLoadedSuccessful(int size)
			{
				if(scrollView.getVisibility() == 8)
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
						public final void run()
                        {
                            scrollView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
			}
		});
        thirdAppList.load(2, new NativeAdListener.AppListListener() {
			@Override
			public final void appListLoadedSuccessful() {}
			@Override
			public final void appListIconLoadedFail(int position) {}
			@Override
			public final void appListLoadedFail()
            {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
					public final void run()
                    {
                        try
                        {
                            thirdAppList.setVisibility(View.GONE);
                            contentLayout.removeView(thirdAppList);
                            thirdAppList.release();
                            thirdAppList = null;
                        }
                        catch(Exception exception1)
                        {
                            exception1.printStackTrace();
                        }
                    }
                });
            }
			@Override
			public final void appListIconLoadedSuccessful(int size)
			{
				if(scrollView.getVisibility() == 8)
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
						public final void run()
                        {
                            scrollView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
			}
		});
        secondAppList.load(1, new NativeAdListener.AppListListener() {
			@Override
			public final void appListLoadedSuccessful() {}
			@Override
			public final void appListIconLoadedFail(int position) {}
			@Override
			public final void appListLoadedFail()
            {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
					public final void run()
                    {
                        try
                        {
                            secondAppList.setVisibility(View.GONE);
                            contentLayout.removeView(secondAppList);
                            secondAppList.release();
                            secondAppList = null;
                        }
                        catch(Exception exception1)
                        {
                            exception1.printStackTrace();
                        }
                    }
                });
            }
			@Override
			public final void appListIconLoadedSuccessful(int size)
			{
				if(scrollView.getVisibility() == 8)
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
						public final void run()
                        {
                            scrollView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
			}
		});
        // The first tick fires after 100 ms, then every 1000 ms on the timer's thread; each tick
        // posts its work so refreshCount and the views change only on the UI thread.
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {

            @Override
			public void run()
            {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
					public void run()
                    {
                        refreshCount++;
                        // With maxRefreshCount 30, tick n runs at 100 + (n - 1) * 1000 ms, so the
                        // 31st tick, at about 30.1 s, is the first past the limit.
                        if(refreshCount > maxRefreshCount)
                        {
                            ((Activity)getContext()).runOnUiThread(new Runnable() {
                                @Override
								public final void run()
                                {
                                    // The empty message replaces the spinner only if no content
                                    // has appeared; once the content is shown it stays.
                                    if(scrollView.getVisibility() == 8)
                                    {
                                        loadingLayout.setVisibility(View.GONE);
                                        scrollView.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            // Stops the ticks so the count does not keep growing after the
                            // timeout.
                            stopRefresh();
                            return;
                        }
                    }
                });
            }
        };
        refreshTimer.schedule(refreshTask, 100L, 1000L);
    }

    ScrollView scrollView;
    private LinearLayout contentLayout;
    private KoalaSlide slide;
    private KoalaAppList firstAppList;
    private KoalaAppList secondAppList;
    private KoalaAppList thirdAppList;
    /**
     * Spinner layer, visible from initViews until the first load succeeds or the timeout passes.
     */
    FrameLayout loadingLayout;
    /**
     * Message layer shown on timeout; a tap on it rebuilds the wall.
     */
    FrameLayout emptyLayout;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private String language;
    /**
     * Number of timer ticks since the last initViews, compared against maxRefreshCount.
     */
    int refreshCount = 0;
    int maxRefreshCount = 30;

}
