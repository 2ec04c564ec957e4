/*
 * A bottom panel with a confirm button and a horizontal strip of light-leak thumbnails.
 * Construction inflates the layout, loads the resources through the shared manager and attaches an
 * adapter over its list. Item taps and confirm taps are passed on to one BgLeakItemClickListener,
 * which is read at tap time.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import res.IdRes;
import res.LayoutRes;

import org.obvivex.sysresource.resource.WBImageRes;

public class SquareBgLeakView extends ConstraintLayout {

    private Context mContext;
    private View leak_sure;
    private RecyclerView ry_content;

    BgLeakResManager mResManager;

    public SquareBgLeakView(Context context) {
        super(context);
        init(context);
    }

    public SquareBgLeakView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        init(context);
    }

    public SquareBgLeakView(Context context,AttributeSet attributeSet,int i) {
        super(context,attributeSet,i);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot set to true, so the layout's children belong to this view and
        // the findViewById calls below can reach them.
        inflater.inflate(LayoutRes.view_square_bg_leak, this, true);

        leak_sure = findViewById(IdRes.leak_sure);
        leak_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnBgLeakItemClick is called are dropped.
                if(mItemClickListener != null){
                    mItemClickListener.onConfirm();
                }
            }
        });
        ry_content = (RecyclerView) findViewById(IdRes.ry_content);
        ry_content.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Runs in every constructor, so each new instance reloads the asset list.
        setLeakAdapter();
    }

    public void setAdapter(BgLeakResManager resManager){
        // Reads the list from mResManager, which setLeakAdapter assigns before calling this
        // method.
        SquareViewBgLeakAdapter adapter = new SquareViewBgLeakAdapter(mContext,mResManager.getResList());
        ry_content.setAdapter(adapter);
        adapter.setOnLeakClickListener(new SquareViewBgLeakAdapter.OnLeakClickListener() {
            @Override
            public void onLeakClick(int pos) {
                if(mItemClickListener != null){
                    // Turns the adapter position back into a resource. getRes gives null for a
                    // position outside the list.
                    mItemClickListener.onItemClick(mResManager.getRes(pos),pos);
                }
            }
        });
    }

    public void setLeakAdapter(){
        mResManager = BgLeakResManager.getInstance(mContext);
        // Reloading refills the singleton's shared list, which any adapter built on it also sees.
        mResManager.loadRes();
        setAdapter(mResManager);
    }

    /**
     * onConfirm comes from the confirm button. onItemClick comes from a thumbnail tap, with the
     * resource and its position.
     */
    public interface BgLeakItemClickListener{
        void onConfirm();
        void onItemClick(WBImageRes res, int pos);
    }

    private BgLeakItemClickListener mItemClickListener;

    public void setOnBgLeakItemClick(BgLeakItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

}
