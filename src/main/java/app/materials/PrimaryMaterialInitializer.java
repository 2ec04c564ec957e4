package app.materials;

import android.content.Context;

import com.bramerel.suit.collage.widget.frame.CollageFrameManager;
import com.bramerel.suit.collage.widget.groupbg.GroupBgManager;
import com.bramerel.suit.collage.widget.sticker_online.StickerRepository;

public class PrimaryMaterialInitializer {
    public void initPrimaryMaterials(Context ctx) {
        StickerRepository.getInstance(ctx).setUrl("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupStickers");
        StickerRepository.getInstance(ctx).setIconPath("sticker/icon");
        StickerRepository.getInstance(ctx).setAssetPath("sticker/res");
        StickerRepository.getInstance(ctx).setSecretKey("" +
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
