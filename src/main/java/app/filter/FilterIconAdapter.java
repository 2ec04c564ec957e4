/*
 * Lists filter resources as rows with a title, a hint label, a mark badge and an icon, and
 * highlights one selected position. getView reuses rows through ViewHolder tags, restyles each row
 * as selected or not, and records the row in viewCache so setSelectedPosition can move the
 * highlight without a rebind. Icons come first from a disk cache under the app's external files
 * dir, named by filter type, which is wiped whenever the stored version is below iconVersion. On a
 * miss the item's own icon is shown and, if async loading is on, the loaded result is shown in the
 * check view and written back to the cache through BitmapSaver.
 */
package app.filter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import filters.FilterResource;
import bitmaputil.BitmapLoader;
import res.IdRes;
import res.LayoutRes;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import util.PrefsHelper;

/**
 * 滤镜列表适配器 - 支持缩略图加载和选中状态指示
 */
public class FilterIconAdapter extends ArrayAdapter<WBRes>
{
	/**
	 * Static and shared by all adapters; the constructor overwrites it with the app version code
	 * times ten, so version code 7 gives 70, and getView wipes the icon cache when the stored
	 * value is lower.
	 */
	public static int iconVersion = 3;

	/**
	 * Icon and holder of the highlighted row; resetSelection acts only when both are set.
	 */
	ImageView selectedIcon;
	private int highlightColor = Color.rgb(0, 235,232);
	/**
	 * -1 means nothing is selected; any negative value passed to setSelectedPosition clears the
	 * highlight.
	 */
	public int selectedPosition = -1;
	ViewHolder selectedHolder;
	/**
	 * Maps a position to the last view getView returned for it; a recycled view can sit under
	 * several positions, so readers check the icon tag before trusting an entry.
	 */
	HashMap<Integer,View> viewCache = new HashMap<Integer,View>();
	private Context context;
	private String packageName;
	private int iconWidth = 52;
	private int iconHeight = 52;
	private int rowHeight = 60;
	private int padding = 0;
	/**
	 * Every holder ever inflated, never pruned; recycleBitmaps walks this list.
	 */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	private int normalTextColor = Color.GRAY;
	private int normalBackground = 0;
	private int selectedTextColor = Color.GRAY;
	private int selectedBackground = 0;
	private boolean showBadge = false;
	private int labelGravity = Gravity.NO_GRAVITY;
	private ImageView.ScaleType iconScaleType = ImageView.ScaleType.FIT_CENTER;
	private ImageView.ScaleType defaultScaleType = iconScaleType;
	private boolean showTitle = false;
	private boolean enableFade = false;
	private boolean enableDrag = false;
	private int checkedPosition = -1;
	private boolean busy = false;
	private float animationDuration = 500f;
	float cornerRadius = 5f;
	private boolean showCheck = false;
	private int maxColumns = 6;
	int pendingPosition = 0;
	private LayoutInflater inflater;
	private boolean loaded = false;
	private Bitmap placeholder = null;
	private boolean loadAsync = false;

	public FilterIconAdapter(Context context, WBRes[] objects)
	{
		super(context, LayoutRes.filterIconItem, objects);
		this.context = context;
		this.packageName = context.getApplicationInfo().packageName;
		
		this.inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			// If the package lookup fails, iconVersion keeps its previous value, which is 3 on
			// first load.
			iconVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionCode*10;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

    /** 递归删除 */
    public static void deleteRecursively(File file) {
        // Files are deleted directly; directories are emptied depth-first and then deleted. A path
        // that is neither, such as a missing one, is left alone, and failed deletes are ignored.
        if (file.isFile())
            file.delete();
        else if(file.isDirectory()){
            File[] files = file.listFiles();
            // listFiles returns null when the directory can't be read; the delete is still
            // attempted.
            if(files == null || files.length==0){
                file.delete();
                return;
            }

            for(int i=0; i<files.length; i++)
                deleteRecursively(files[i]);
            file.delete();
        }
    }

	/**
	 * Slides the label into place over 500 ms and moves the hint up by half the same offset,
	 * keeping it there afterwards.
	 */
	public static void animateOpen(View visb, View invisb,final int height){

        // Start offset is height minus the hint height. For 60 and 20 the view slides from
        // 40 to 0. A height of 0 starts at minus the hint height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(visb, "translationY",  (float)(height-invisb.getHeight()), 0);
        animator.setDuration(500);
        animator.start();

		// The hint ends at minus half the offset: height 60 and hint height 20 move it up by 20.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, -((height-invisb.getHeight())/2f));
		invisb.setAnimation(translateAnimationY);
		translateAnimationY.setDuration(500);
		translateAnimationY.start();
		translateAnimationY.setFillAfter(true);
		invisb.setVisibility(View.VISIBLE);
        invisb.setBackgroundDrawable(null);
    }

    //重置当前选中的item为非选中
    private void resetSelection(){
        // Restores the unselected look: normal colors, hidden label, visible hint. Nothing changes
        // unless both selection fields are set.
        if(selectedIcon != null && selectedHolder != null) {
            selectedHolder.titleView.setTextColor(normalTextColor);
            selectedHolder.titleView.setBackgroundColor(normalBackground);
            selectedHolder.labelView.setVisibility(View.INVISIBLE);
            selectedHolder.hintView.setVisibility(View.VISIBLE);

            try {
                TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, 0);

                // Clearing fill-after lets the hint drop back from the shifted position
                // animateOpen left it in. If the hint never ran animateOpen, getAnimation returns
                // null and the exception is caught, so the reset still finishes.
                TranslateAnimation translateAnimationYs = (TranslateAnimation) selectedHolder.hintView.getAnimation();
                translateAnimationYs.setFillAfter(false);
                // 设置时间
                translateAnimationY.setDuration(1);
                // 启动
                translateAnimationY.start();

                translateAnimationY.setFillAfter(true);
            }catch (Exception e ){
                e.printStackTrace();
            }


            // Gives the hint of the row losing its selection a translucent black background.
            selectedHolder.hintView.setBackgroundColor(Color.parseColor("#70000000"));


        }
    }

	
	/**
	 * Frees only bitmaps loaded from the disk cache; the image views are cleared first so none
	 * still draws a recycled bitmap. The holders list itself is kept.
	 */
	public void recycleBitmaps()
	{
		for(int i=0; i<holders.size(); i++)
		{
			ViewHolder holder = holders.get(i);
			
			holder.icon.setImageBitmap(null);
			holder.checkIcon.setImageBitmap(null);
			
			if(holder.iconBitmap != null && ! holder.iconBitmap.isRecycled()) {
				holder.iconBitmap.recycle();
			}
			holder.iconBitmap = null;
		}
	}

	public void setLoadAsync(boolean enabled)
	{
		this.loadAsync = enabled;
	}

	public void setSelectedPosition(int position)
	{
		// Stored before any view work, so a row bound later by getView picks up the highlight even
		// when no cached view matches now.
		this.selectedPosition = position;
		
		View view = viewCache.get(position);
		// The cached view may have been recycled for another item, so it is used only while its
		// icon tag is still this position's item.
		if(view != null && ((ViewHolder)view.getTag()).icon.getTag() == getItem(position))
		{
			ViewHolder holder = (ViewHolder)view.getTag();
			// Reselecting the highlighted row skips the reset and just replays the open animation.
			if(holder.icon != this.selectedIcon)
			{
				//重置原选中项
				resetSelection();

                this.selectedIcon = holder.icon;
				this.selectedHolder = holder;
			}
			if(selectedIcon != null && selectedHolder != null)
			{
                selectedHolder.titleView.setTextColor(selectedTextColor);
                selectedHolder.titleView.setBackgroundColor(selectedBackground);

                animateOpen(selectedHolder.labelView,selectedHolder.hintView,selectedHolder.labelView.getHeight());

                selectedHolder.labelView.setVisibility(View.VISIBLE);

			}
		}

		// A negative position has no cached view, so this is the only place it clears the old
		// highlight.
		if (selectedPosition < 0) {
            resetSelection();
        }
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Any exception while binding is printed and the view is returned as built so far, which
		// can be null for a new row.
		try{
			
			ViewHolder holder = null;

			WBRes file = getItem(position);
			Bitmap bitmap = file.getIconBitmap();
			
			// Items are cast to FilterResource; the filter type's string form names the cache
			// file.
			String sName = ((FilterResource)file).getFilterType().toString();
				
			// Only WBImageRes items can carry the mark badge.
			boolean isMarked = file instanceof WBImageRes ? ((WBImageRes) file).isMarked() : false;
	
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
	
				// Retagging with the new item makes async icon callbacks for the row's previous
				// item skip their display step.
				holder.icon.setTag(file);

                //非选中状态
				if(this.selectedPosition != position){
                    holder.titleView.setTextColor(normalTextColor);
                    holder.titleView.setBackgroundColor(normalBackground);
                    holder.labelView.setVisibility(View.INVISIBLE);
                    holder.hintView.setVisibility(View.VISIBLE);
                }else {
                    selectedIcon = holder.icon;
                    selectedHolder = holder;
                    //选中状态
                    selectedHolder.titleView.setTextColor(selectedTextColor);
                    selectedHolder.titleView.setBackgroundColor(selectedBackground);

                    animateOpen(selectedHolder.labelView,selectedHolder.hintView,selectedHolder.labelView.getHeight());
                    selectedHolder.labelView.setVisibility(View.VISIBLE);
                }
			} else {
				convertView = inflater.inflate(LayoutRes.filterIconItem,
						parent, false);
				
				ImageView icon = (ImageView) convertView
						.findViewById(IdRes.filterIcon);

				ImageView checkIcon = (ImageView) convertView
						.findViewById(IdRes.filterCheckIcon);
				ImageView markIcon = (ImageView) convertView
						.findViewById(IdRes.filterMarkIcon);
				
				
				
				TextView titleView = (TextView) convertView
						.findViewById(IdRes.filterTitle);
				TextView labelView = (TextView)convertView.findViewById(IdRes.filterLabel);
				TextView hintView = (TextView)convertView.findViewById(IdRes.filterHint);

				// New rows get the normal background only when one is set, unlike reused rows,
				// which always get it.
				titleView.setTextColor(normalTextColor);	
				{
					if (normalBackground != 0) {
						titleView.setBackgroundColor(normalBackground);				
					}
				}
				

				holder = new ViewHolder();
				holder.icon = icon;
				icon.setTag(file);
				holder.checkIcon = checkIcon;
				holder.markIcon = markIcon;
				holder.titleView = titleView;
				holder.labelView = labelView;
        		labelView.setVisibility(View.INVISIBLE);
        		holder.hintView = hintView;
        		hintView.setVisibility(View.VISIBLE);
				if(this.selectedPosition == position)
				{
					this.selectedIcon = holder.icon;
					this.selectedHolder = holder;
	                selectedHolder.titleView.setTextColor(selectedTextColor);
	                selectedHolder.titleView.setBackgroundColor(selectedBackground);
                    animateOpen(selectedHolder.labelView,selectedHolder.hintView,selectedHolder.labelView.getHeight());
					selectedHolder.labelView.setVisibility(View.VISIBLE);
				}
				
				convertView.setTag(holder);
				// Added once per inflated row, so the list grows with the number of distinct row
				// views.
				holders.add(holder);
			}
						
		
			// Recycles whatever bitmaps the icon and check views currently show before new images
			// are set.
			holder.recycleImages();
			
			if (isMarked)
				holder.markIcon.setVisibility(View.VISIBLE);
			else
				holder.markIcon.setVisibility(View.INVISIBLE);
	
			holder.titleView.setText(file.getShowText());
			// The hint shows the same text as the title.
			holder.hintView.setText(file.getShowText());


            {
					// getExternalFilesDir can return null when external storage is unavailable;
					// the resulting exception ends the bind through the outer catch.
					String path = context.getExternalFilesDir(null)
							.getAbsolutePath() + "/FilterIcon";
					String strVersion = PrefsHelper.get(context,"FilterIcon","FilterIconVersion");
					File dir = new File(path);

                    // Checked on every bind: a missing stored version or one below iconVersion
                    // wipes the directory and stores the new version, e.g. stored 30 against
                    // iconVersion 70. A stored value that isn't a number throws and is caught by
                    // the outer catch.
                    if(strVersion == null || Integer.valueOf(strVersion) < iconVersion){
                        deleteRecursively(dir);
                        PrefsHelper.put(context,"FilterIcon","FilterIconVersion",""+iconVersion);
                    }


					// Recreates the directory after a wipe or on first use.
					if(!dir.exists()){
						dir.mkdirs();
					}

					// Cache files are named by filter type with the .abc suffix the saver writes.
					Bitmap cachedIcon = BitmapLoader.loadBitmap(context,path+"/"+sName+".abc");
				
				
					if(cachedIcon != null){
						holder.icon.setImageBitmap(cachedIcon);
						// Only cache hits go into iconBitmap, which is what recycleBitmaps frees.
						holder.iconBitmap = cachedIcon;
					}else {
						// Fallback while nothing is cached: the item's own icon bitmap.
						holder.icon.setImageBitmap(bitmap);

						if(this.loadAsync){
							final ViewHolder holderRef = holder;
							final WBRes fileRef = file;
							// Stored without the suffix; .abc is appended when saving so the name
							// matches the load in a later bind.
							final String fileName = path + "/" + sName ;
							file.getAsyncIconBitmap(new org.obvivex.sysresource.resource.CameraOutput(){

								@Override
								public void onIconBitmapLoaded(Bitmap bitmap)
								{
                                        if (bitmap != null) {
                                            // Display only while the row still holds the same
                                            // item, compared by reference.
                                            if (holderRef.icon.getTag() == fileRef) {
                                                // The loaded bitmap goes into the check view,
                                                // leaving the fallback icon in place.
                                                holderRef.checkIcon.setImageBitmap(bitmap);
                                                holderRef.checkIcon.setVisibility(View.VISIBLE);
                                            }
                                            // init makes sure the singleton exists; save copies
                                            // the parameters before queuing the write, so a later
                                            // setParams doesn't change a write already queued. The
                                            // file is written even when the row has moved on, so a
                                            // later bind finds it on disk.
                                            BitmapSaver.init(context);
                                            final BitmapSaver fs = BitmapSaver.getInstance();
                                            fs.setParams(context, bitmap, fileName+".abc", Bitmap.CompressFormat.JPEG);
                                            fs.save();
                                        }
								}

							});
						}
					}

			}
	
			// Records this row for setSelectedPosition; the same view may also remain under older
			// positions.
			viewCache.put(position, convertView);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * Holds a row's views and its disk-cached icon bitmap, stored as the row view's tag.
	 */
	private class ViewHolder {
		public TextView titleView;
        public TextView labelView;
        public TextView hintView;
		public ImageView icon;
		public ImageView checkIcon;
		public ImageView markIcon;
		public Bitmap iconBitmap;
		
		/**
		 * Recycles the bitmap only when the view shows a BitmapDrawable not yet recycled; null
		 * views are skipped, and the drawable stays set on the view.
		 */
		private void recycleImage(ImageView img)
		{
			if(img == null)
				return;
			
			Drawable iconDraw = img.getDrawable();
			if (iconDraw != null && iconDraw instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) iconDraw;
				Bitmap bm = bd.getBitmap();
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
		}
		
		public void recycleImages()
		{
			recycleImage(icon);				
			recycleImage(checkIcon);
		}

		

	}
}
