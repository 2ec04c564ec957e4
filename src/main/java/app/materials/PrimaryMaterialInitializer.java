package app.materials;

import android.content.Context;

import com.bramerel.suit.collage.widget.frame.CollageFrameManager;
import com.bramerel.suit.collage.widget.groupbg.GroupBgManager;
import com.bramerel.suit.collage.widget.sticker_online.BgResManager;

public class PrimaryMaterialInitializer {
    public void initPrimaryMaterials(Context ctx) {
        BgResManager.getInstance(ctx).setUrl("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupStickers");
        BgResManager.getInstance(ctx).setIconPath("sticker/icon");
        BgResManager.getInstance(ctx).setAssetPath("sticker/res");
        BgResManager.getInstance(ctx).setSecretKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");

        GroupBgManager.getInstance().setUrl("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupBackgrounds");
        GroupBgManager.getInstance().setKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");


        CollageFrameManager.getInstance(ctx).setAccountId("https://s3.materials.example/Material_library/public/V2/InstaSquareLite/getCommonFrames");
        CollageFrameManager.getInstance(ctx).setSecretKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
        CollageFrameManager.getInstance(ctx).setAssetDir("common_border");

        CollageFrameManager.getInstance(ctx).setLocalOnly(false);
    }
}
