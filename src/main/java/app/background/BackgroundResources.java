/*
 * Builds the ordered list of background choices that a picker can show. The list holds a blur
 * entry, a colour-swatch entry, plain white and plain black, then four groups (flat colours,
 * two-colour gradients and two image groups), and last any items that ConfigManager has parsed.
 * Each image group lists the files in an asset folder named by ConfigManager's primary or
 * secondary URL. It falls back to a built-in list of basic images when that path is empty, the
 * folder lists nothing, or listing fails. The list is built once in the constructor, so
 * ConfigManager's URLs and items must be set before this object is created.
 */
package app.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.bramerel.suit.square.widget.groupbg.GradientBgRes;
import com.sg.jalbelio.adapter.AnimRes;

import java.util.ArrayList;
import java.util.List;

import resources.ColorIds;
import resources.ResourceIds;
import resitem.AssetItem;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class BackgroundResources {

	/**
	 * Entries appear in a fixed order: blur, swatch, white, black, the colour, gradient, group1
	 * and group2 groups, then the config items. The type values used here are 0 for blur, 1 for
	 * swatch, 2 for solid colours and the colour group, 3 for the gradient group, and 4 for the
	 * two image groups and every config item.
	 */
	public List<AnimRes> items;
	
	/**
	 * The list is a snapshot taken at construction; nothing shown here rebuilds it when
	 * ConfigManager later parses a new response.
	 */
	public BackgroundResources(Context context){
		items = new ArrayList<AnimRes>();
		
		populate(context);
	}
	
	private void populate(Context context){
		// Clearing first means a second call to populate rebuilds the list rather than appending a
		// duplicate set.
		items.clear();

        // These four single entries fill positions 0 to 3, so the groups start at position 4 and
        // the config items at position 8.
        items.add(createBlurItem(ColorIds.iconBlur));
        items.add(createColorSwatchItem(ColorIds.iconColorSwatch));
        items.add(createSolidColorItem(Color.WHITE));
        items.add(createSolidColorItem(Color.BLACK));
		
		// The colour group shares type 2 with the white and black entries, but it carries a
		// resList of 28 ColorBgRes entries instead of a single colour.
		AnimRes group1 = new AnimRes();
		group1.isGroup = true;
		group1.name = "color";
		group1.resList = createFreshBackgrounds(context);
		group1.type = 2;
		group1.iconResId = ColorIds.iconColorGroup;
		items.add(group1);
		
		// The gradient group's resList holds 30 GradientBgRes entries built from pairs of colour
		// resources.
		AnimRes group2 = new AnimRes();
		group2.name = "gradient";
		group2.isGroup = true;
		group2.resList = createGradientItems(context);
		group2.type = 3;
		group2.iconResId = ColorIds.iconGradientGroup;
		items.add(group2);
		
		// The two image groups have type 4 like the config items, and isOnline false is what sets
		// them apart from those items, which parseResponse marks online.
		AnimRes group3 = new AnimRes();
		group3.name = "group1";
		group3.isGroup = true;
		group3.resList= loadGroup1Items(context);
		group3.type = 4;
		group3.iconResId = ColorIds.iconGroup1;
		group3.isOnline = false;
		items.add(group3);
		
		AnimRes group4 = new AnimRes();
		group4.name = "group2";
		group4.isGroup = true;
		group4.resList= loadGroup2Items(context);
		group4.type = 4;
		group4.iconResId = ColorIds.iconGroup2;
		group4.isOnline = false;
		items.add(group4);

		// addAll copies the element references that ConfigManager holds at this moment. If a later
		// parse clears and refills the manager's list, this list is unaffected.
		addConfigItems();
	}

	private void addConfigItems(){
		items.addAll(ConfigManager.getInstance().getItems());
	}

	protected AssetItem createImageItem(String name,
			WBImageRes.FitType fitType, String iconFileName, String asset,
			int id) {
		AssetItem item = new AssetItem();
		item.setName(name);
		item.setIconFileName("file:///android_asset/"+iconFileName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setImageFileName(asset);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setFitType(fitType);
		return item;
	}

	/**
	 * The blur entry carries only an icon and a name: it has no resList and no colour, and type 0
	 * marks it as blur.
	 */
	protected AnimRes createBlurItem(int resId) {
		AnimRes blur = new AnimRes();
		blur.isGroup = false;
		blur.resList = null;
		blur.type = 0;
		blur.iconResId = resId;
		blur.name = "blur";
		return blur;
	}

	/**
	 * Each call passes an index, and createColorItem shows it as "C" followed by index minus one.
	 * So the first entry, with index 2, is labelled "C1", and the last, with index 29, is labelled
	 * "C28". The 28 entries keep the order in which they are added, and that order is the order
	 * inside the colour group.
	 */
	List<WBRes> createFreshBackgrounds(Context context){
        List<WBRes> bgs = new ArrayList<WBRes>();
        bgs.add(createColorItem(context, "bg_fresh1", ResourceIds.bgFresh1, 2));
        bgs.add(createColorItem(context, "bg_fresh2", ResourceIds.bgFresh2, 3));
        bgs.add(createColorItem(context, "bg_fresh3", ResourceIds.bgFresh3, 4));
        bgs.add(createColorItem(context, "bg_fresh4", ResourceIds.bgFresh4, 5));
        bgs.add(createColorItem(context, "bg_fresh5", ResourceIds.bgFresh5, 6));
        bgs.add(createColorItem(context, "bg_fresh6", ResourceIds.bgFresh6, 7));
        bgs.add(createColorItem(context, "bg_fresh7", ResourceIds.bgFresh7, 8));
        bgs.add(createColorItem(context, "bg_fresh8", ResourceIds.bgFresh8, 9));
        bgs.add(createColorItem(context, "bg_fresh9", ResourceIds.bgFresh9, 10));
        bgs.add(createColorItem(context, "bg_fresh10", ResourceIds.bgFresh10, 11));
        bgs.add(createColorItem(context, "bg_fresh11", ResourceIds.bgFresh11, 12));
        bgs.add(createColorItem(context, "bg_fresh12", ResourceIds.bgFresh12, 13));
        bgs.add(createColorItem(context, "bg_fresh13", ResourceIds.bgFresh13, 14));
        bgs.add(createColorItem(context, "bg_fresh14", ResourceIds.bgFresh14, 15));
        bgs.add(createColorItem(context, "bg_fresh15", ResourceIds.bgFresh15, 16));
        bgs.add(createColorItem(context, "bg_fresh16", ResourceIds.bgFresh16, 17));
        bgs.add(createColorItem(context, "bg_fresh17", ResourceIds.bgFresh17, 18));
        bgs.add(createColorItem(context, "bg_fresh18", ResourceIds.bgFresh18, 19));
        bgs.add(createColorItem(context, "bg_fresh19", ResourceIds.bgFresh19, 20));
        bgs.add(createColorItem(context, "bg_fresh20", ResourceIds.bgFresh20, 21));
        bgs.add(createColorItem(context, "bg_fresh21", ResourceIds.bgFresh21, 22));
        bgs.add(createColorItem(context, "bg_fresh22", ResourceIds.bgFresh22, 23));
        bgs.add(createColorItem(context, "bg_fresh23", ResourceIds.bgFresh23, 24));
        bgs.add(createColorItem(context, "bg_fresh24", ResourceIds.bgFresh24, 25));
        bgs.add(createColorItem(context, "bg_fresh25", ResourceIds.bgFresh25, 26));
        bgs.add(createColorItem(context, "bg_fresh27", ResourceIds.bgFresh27, 27));
        bgs.add(createColorItem(context, "bg_fresh28", ResourceIds.bgFresh28, 28));
        bgs.add(createColorItem(context, "bg_fresh29", ResourceIds.bgFresh29, 29));

        return bgs;
    }

	/**
	 * Only Color.BLACK selects the "black" name and the black icon. Every other value, not just
	 * Color.WHITE, gets the name "white" and the white icon, so callers should pass one of those
	 * two colours.
	 */
	protected AnimRes createSolidColorItem(int color) {
		AnimRes colorItem = new AnimRes();
		colorItem.isGroup = false;
		colorItem.resList = null;
		colorItem.type = 2;
		colorItem.color = color;
		colorItem.name = (color == Color.BLACK) ? "black":"white";
		if (color == Color.BLACK) {
			colorItem.iconResId = ColorIds.iconBlack;
		}else {
			colorItem.iconResId = ColorIds.iconWhite;
		}
		return colorItem;
	}

	/**
	 * This is the fallback content of group1, used whenever loadGroup1Items cannot take files from
	 * the primary path. It has 15 images with mixed fit types: TITLE for most and SCALE for
	 * basic_06 to basic_08, basic_14 and basic_15.
	 */
	List<WBRes> createBasicImages(Context context){
		List<WBRes> items = new ArrayList<WBRes>();
		
		items.add(createImageItem("basic_01", WBImageRes.FitType.TITLE, "common_bg/basic/basic_61_i.png", "common_bg/basic/basic_61.jpg",  0));
		items.add(createImageItem("basic_02", WBImageRes.FitType.TITLE, "common_bg/basic/basic_62_i.png", "common_bg/basic/basic_62.jpg",  1));
		items.add(createImageItem("basic_03", WBImageRes.FitType.TITLE, "common_bg/basic/basic_7_i.png", "common_bg/basic/basic_7.jpg", 2));
		items.add(createImageItem("basic_04", WBImageRes.FitType.TITLE, "common_bg/basic/basic_70_i.png", "common_bg/basic/basic_70.jpg",  3));
		items.add(createImageItem("basic_05", WBImageRes.FitType.TITLE, "common_bg/basic/basic_71_i.png", "common_bg/basic/basic_71.jpg",  4));
		items.add(createImageItem("basic_06", WBImageRes.FitType.SCALE, "common_bg/basic/basic_16_i.png", "common_bg/basic/basic_16.jpg",  5));
		items.add(createImageItem("basic_07", WBImageRes.FitType.SCALE, "common_bg/basic/basic_33_i.png", "common_bg/basic/basic_33.jpg",  6));
		items.add(createImageItem("basic_08", WBImageRes.FitType.SCALE, "common_bg/basic/basic_32_i.png", "common_bg/basic/basic_32.jpg",  7));
		items.add(createImageItem("basic_09", WBImageRes.FitType.TITLE, "common_bg/basic/basic_50_i.png", "common_bg/basic/basic_50.jpg",  8));
		items.add(createImageItem("basic_10", WBImageRes.FitType.TITLE, "common_bg/basic/basic_51_i.png", "common_bg/basic/basic_51.jpg",  9));
		items.add(createImageItem("basic_11", WBImageRes.FitType.TITLE, "common_bg/basic/basic_52_i.png", "common_bg/basic/basic_52.jpg",  10));
		items.add(createImageItem("basic_12", WBImageRes.FitType.TITLE, "common_bg/basic/basic_53_i.png", "common_bg/basic/basic_53.jpg",  11));
		items.add(createImageItem("basic_13", WBImageRes.FitType.TITLE, "common_bg/basic/basic_60_i.png", "common_bg/basic/basic_60.jpg",  12));
		items.add(createImageItem("basic_14", WBImageRes.FitType.SCALE, "common_bg/basic/basic_46_i.png", "common_bg/basic/basic_46.jpg",  27));
		items.add(createImageItem("basic_15", WBImageRes.FitType.SCALE, "common_bg/basic/basic_30_i.png", "common_bg/basic/basic_30.jpg",  28));
		
		return items; 
	}
	
	/**
	 * This is the fallback content of group2, used whenever loadGroup2Items cannot take files from
	 * the secondary path. All 14 images use the SCALE fit type.
	 */
	List<WBRes> createMoreBasicImages(Context context) {
		List<WBRes> items = new ArrayList<WBRes>();
		
		items.add(createImageItem("basic_16", WBImageRes.FitType.SCALE, "common_bg/basic/basic_20_i.png", "common_bg/basic/basic_20.jpg", 13));
		items.add(createImageItem("basic_17", WBImageRes.FitType.SCALE, "common_bg/basic/basic_21_i.png", "common_bg/basic/basic_21.jpg", 14));
		items.add(createImageItem("basic_18", WBImageRes.FitType.SCALE, "common_bg/basic/basic_22_i.png", "common_bg/basic/basic_22.jpg", 15));
		items.add(createImageItem("basic_19", WBImageRes.FitType.SCALE, "common_bg/basic/basic_23_i.png", "common_bg/basic/basic_23.jpg", 16));
		items.add(createImageItem("basic_20", WBImageRes.FitType.SCALE, "common_bg/basic/basic_24_i.png", "common_bg/basic/basic_24.jpg", 17));
		items.add(createImageItem("basic_21", WBImageRes.FitType.SCALE, "common_bg/basic/basic_25_i.png", "common_bg/basic/basic_25.jpg", 18));
		items.add(createImageItem("basic_22", WBImageRes.FitType.SCALE, "common_bg/basic/basic_26_i.png", "common_bg/basic/basic_26.jpg", 19));
		items.add(createImageItem("basic_23", WBImageRes.FitType.SCALE, "common_bg/basic/basic_31_i.png", "common_bg/basic/basic_31.jpg", 20));
		items.add(createImageItem("basic_24", WBImageRes.FitType.SCALE, "common_bg/basic/basic_40_i.png", "common_bg/basic/basic_40.jpg", 21));
		items.add(createImageItem("basic_25", WBImageRes.FitType.SCALE, "common_bg/basic/basic_41_i.png", "common_bg/basic/basic_41.jpg", 22));
		items.add(createImageItem("basic_26", WBImageRes.FitType.SCALE, "common_bg/basic/basic_42_i.png", "common_bg/basic/basic_42.jpg", 23));
		items.add(createImageItem("basic_27", WBImageRes.FitType.SCALE, "common_bg/basic/basic_43_i.png", "common_bg/basic/basic_43.jpg", 24));
		items.add(createImageItem("basic_28", WBImageRes.FitType.SCALE, "common_bg/basic/basic_44_i.png", "common_bg/basic/basic_44.jpg", 25));
		items.add(createImageItem("basic_29", WBImageRes.FitType.SCALE, "common_bg/basic/basic_45_i.png", "common_bg/basic/basic_45.jpg", 26));
		
		return items; 
	}
	
	/**
	 * Every entry passes 0 as the last argument except gradient15, which passes 1. That value ends
	 * up in setGradientType through createGradientItem.
	 */
	List<WBRes> createGradientItems(Context context){
		List<WBRes> items = new ArrayList<WBRes>();
		items.add(createGradientItem(context, "gradient1", ResourceIds.gradient1Start, ResourceIds.gradient1End, GradientDrawable.Orientation.LEFT_RIGHT, 0));
		items.add(createGradientItem(context, "gradient2", ResourceIds.gradient2Start, ResourceIds.gradient2End, GradientDrawable.Orientation.LEFT_RIGHT, 0));
		items.add(createGradientItem(context, "gradient3", ResourceIds.gradient3Start, ResourceIds.gradient3End, GradientDrawable.Orientation.TR_BL, 0));
		items.add(createGradientItem(context, "gradient4", ResourceIds.gradient4Start, ResourceIds.gradient4End, GradientDrawable.Orientation.TOP_BOTTOM, 0));
		items.add(createGradientItem(context, "gradient5", ResourceIds.gradient5Start, ResourceIds.gradient5End, GradientDrawable.Orientation.TL_BR, 0));
		items.add(createGradientItem(context, "gradient6", ResourceIds.gradient6Start, ResourceIds.gradient6End, GradientDrawable.Orientation.TOP_BOTTOM, 0));
		items.add(createGradientItem(context, "gradient7", ResourceIds.gradient7Start, ResourceIds.gradient7End, GradientDrawable.Orientation.TL_BR, 0));
		items.add(createGradientItem(context, "gradient8", ResourceIds.gradient8Start, ResourceIds.gradient8End, GradientDrawable.Orientation.TOP_BOTTOM, 0));
		items.add(createGradientItem(context, "gradient9", ResourceIds.gradient9Start, ResourceIds.gradient9End, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient10", ResourceIds.gradient10Start, ResourceIds.gradient10End, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient11", ResourceIds.gradient11Start, ResourceIds.gradient11End, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient12", ResourceIds.gradient12Start, ResourceIds.gradient12End, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient13", ResourceIds.gradient13Start, ResourceIds.gradient13End, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient14", ResourceIds.gradient14Start, ResourceIds.gradient14End, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient15", ResourceIds.gradient15Start, ResourceIds.gradient15End, GradientDrawable.Orientation.TR_BL, 1));
        items.add(createGradientItem(context, "gradient16", ResourceIds.gradient16Start, ResourceIds.gradient16End, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient17", ResourceIds.gradient17Start, ResourceIds.gradient17End, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient18", ResourceIds.gradient18Start, ResourceIds.gradient18End, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient19", ResourceIds.gradient19Start, ResourceIds.gradient19End, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient20", ResourceIds.gradient20Start, ResourceIds.gradient20End, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem(context, "gradient21", ResourceIds.gradient21Start, ResourceIds.gradient21End, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient22", ResourceIds.gradient22Start, ResourceIds.gradient22End, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient23", ResourceIds.gradient23Start, ResourceIds.gradient23End, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem(context, "gradient24", ResourceIds.gradient24Start, ResourceIds.gradient24End, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient25", ResourceIds.gradient25Start, ResourceIds.gradient25End, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem(context, "gradient26", ResourceIds.gradient26Start, ResourceIds.gradient26End, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem(context, "gradient27", ResourceIds.gradient27Start, ResourceIds.gradient27End, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient28", ResourceIds.gradient28Start, ResourceIds.gradient28End, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient29", ResourceIds.gradient29Start, ResourceIds.gradient29End, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient30", ResourceIds.gradient30Start, ResourceIds.gradient30End, GradientDrawable.Orientation.TOP_BOTTOM, 0));

        return items;
	}
	
	/**
	 * The radius parameter is stored with setGradientType, and the one orientation is used both as
	 * the orientation and as the alternate orientation. The two arguments are colour resource ids,
	 * not colour values; they are resolved here through the context's Resources.
	 */
	protected GradientBgRes createGradientItem(Context context, String name, int colorFrom, int colorTo,  GradientDrawable.Orientation orientation, int radius){
		// The array order sets the gradient direction: the colorFrom value comes first and the
		// colorTo value second.
		int[] cecolort = new int[] {context.getResources().getColor(colorFrom), context.getResources().getColor(colorTo)};
		
		GradientBgRes gradient = new GradientBgRes();
		gradient.setName(name);
		gradient.setColors(cecolort);
		gradient.setOrientation(orientation);
		gradient.setAltOrientation(orientation);
		gradient.setGradientType(radius);
		return gradient;
	}
	
	List<WBRes> loadGroup1Items(Context context){
		List<WBRes> list = new ArrayList<WBRes>();
		try {
			String path = ConfigManager.getInstance().getPrimaryUrl();
			
			if (TextUtils.isEmpty(path)) {
				list.addAll(createBasicImages(context));
				return list;
			}
			
			// Entries are gathered here and copied into list only after the loop ends. If an
			// exception is thrown part-way, list is still empty, so the fallback images are never
			// mixed with some of the asset entries.
			List<AssetItem> items = new ArrayList<AssetItem>();
			// AssetManager.list throws IOException when the folder cannot be read, and the catch
			// below turns that into the fallback.
			String[] filenames = context.getAssets().list(path);
			if (filenames != null && filenames.length > 0) {
				
				for (int i = 0; i < filenames.length; i++) {
					AssetItem item = createImageItem(filenames[i],WBImageRes.FitType.SCALE, path+"/"+filenames[i],path+"/"+filenames[i], i);
					items.add(item);
				}
				
				list.addAll(items);
			}else {
				list.addAll(createBasicImages(context));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// At this point list is still empty, because the copy from items happens only after
			// the whole loop succeeds.
			list.addAll(createBasicImages(context));
		}
		
		return list;
	}
	
	/**
	 * Works like loadGroup1Items, but reads the secondary URL and falls back to
	 * createMoreBasicImages. For example, if getSecondaryUrl returns null, TextUtils.isEmpty is
	 * true and the 14 built-in images are returned at once.
	 */
	List<WBRes> loadGroup2Items(Context context){
		List<WBRes> list = new ArrayList<WBRes>();
		try {
			String path = ConfigManager.getInstance().getSecondaryUrl();

			if (TextUtils.isEmpty(path)) {
				list.addAll(createMoreBasicImages(context));
				return list;
			}
			
			List<AssetItem> items = new ArrayList<AssetItem>();
			// An empty folder, or one whose listing is null, counts the same as an empty path and
			// goes to the else branch below.
			String[] filenames = context.getAssets().list(path);
			if (filenames != null && filenames.length > 0) {
				
				for (int i = 0; i < filenames.length; i++) {
					AssetItem item = createImageItem(filenames[i],WBImageRes.FitType.SCALE, path+"/"+filenames[i],path+"/"+filenames[i],  i);
					items.add(item);
				}
				
				list.addAll(items);
			}else {
				list.addAll(createMoreBasicImages(context));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			list.addAll(createMoreBasicImages(context));
		}
		
		return list;
	}
	
	/**
	 * The color parameter is a resource id resolved here. The index is shown with one subtracted,
	 * so index 2 displays as "C1".
	 */
	protected ColorBgRes createColorItem(Context context, String name, int color, int index){
		ColorBgRes colorBg = new ColorBgRes();
		colorBg.setName(name);
		colorBg.setColor(context.getResources().getColor(color));
		colorBg.setShowText("C"+(index-1));
		colorBg.setIsShowText(true);
		return colorBg;
	}

	/**
	 * The swatch entry uses type 1 and has no resList and no colour of its own; only its icon is
	 * set.
	 */
	protected AnimRes createColorSwatchItem(int resId) {
		AnimRes swatch = new AnimRes();
		swatch.isGroup = false;
		swatch.resList = null;
		swatch.type = 1;
		swatch.iconResId = resId;
		return swatch;
	}

}
