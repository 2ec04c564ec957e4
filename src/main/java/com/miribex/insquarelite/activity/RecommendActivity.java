/*
 * Shows a list of recommended entries, built from RecommendListHelper through a RecommendAdapter
 * that reports clicks back to onRecommendClick. A click either launches a named component or opens
 * a store page. Every launch goes through startActivityLogged, which logs and then skips a null
 * intent. Both the Back key and the top home button finish the screen, and onDestroy releases the
 * adapter.
 */
package com.miribex.insquarelite.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.miribex.instasquare.R;
import com.safedk.android.utils.Logger;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import lib.common.core.recommend.list.RecommendAdapter;
import lib.common.core.recommend.list.RecommendListHelper;

public class RecommendActivity extends FragmentActivityTemplate implements
        RecommendAdapter.OnRecommendClickListener {

    /**
     * Attached to the top home button; it only finishes the activity.
     */
    class CloseClickListener implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }

    RecommendAdapter adapter;
    ListView recommendList;

    /**
     * Builds an explicit intent to the given package and class with the VIEW action. NEW_TASK
     * starts it in its own task.
     */
    public void launchComponent(String pkgName, String cmpName) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setComponent(new ComponentName(pkgName, cmpName));
        i.setAction("android.intent.action.VIEW");
        startActivityLogged(this, i);
    }

    public void initViews() {
        FrameLayout homeButton = (FrameLayout) findViewById(R.id.top_home);
        homeButton.setOnClickListener(new CloseClickListener());

        recommendList = (ListView) findViewById(R.id.recommendListView);
        RecommendListHelper listhelper = new RecommendListHelper(this);
        // The adapter is filled from the helper's list, and this activity receives its clicks.
        adapter = new RecommendAdapter(this, listhelper.getList());
        adapter.setOnRecommendClickListener(this);
        recommendList.setAdapter(adapter);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Nulled after release so the adapter is released only once.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returns false for every key; only Back finishes the screen.
        return false;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }

    public void openMarket(String marketId) {
        String marketLink = "market://details?id=" + marketId;
        Intent mIntent;
        try {
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse(marketLink));
            startActivityLogged(this, mIntent);
        } catch (ActivityNotFoundException e) {
            startActivityLogged(this, new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + marketId)));
        } catch (Exception e) {
        }
    }

    @Override
    public void onRecommendClick(int type,
                  String action1,
                  String action2) {
        // Type 0 reads action1 as a package name and action2 as a component class name. Type 1
        // reads action1 as a store id. Any other type does nothing.
        if (type == 0)
            launchComponent(action1, action2);
        else if (type == 1)
            openMarket(action1);
    }

    // Logs the call, then starts the activity if the intent is not null
    public static void startActivityLogged(Activity activity, Intent intent) {
        // The log line is written before the null check, so a null intent is logged too.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
