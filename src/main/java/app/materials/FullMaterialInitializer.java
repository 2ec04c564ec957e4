package app.materials;

import android.content.Context;

import com.miribex.doodle.data.DoodleDataManager;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.bramerel.suit.square.widget.border.BorderManager;
import com.bramerel.suit.square.widget.leak.LeakResManager;
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;

import org.obvivex.systext.data.TypefaceDataManager;

import online.FrameResManager;

public class FullMaterialInitializer {
    public static void initAiMaterials(Context context) {
        OnlineAIMaterialManager.getInstance(context).
                setAiNetUrl("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupAI");
        OnlineAIMaterialManager.getInstance(context).
                setPublicKey("" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "");
    }

    public void initAllMaterials(Context context) {
        StickerOnlineManager.getInstance(context).setUrl("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupStickers");
        StickerOnlineManager.getInstance(context).setIconDir("sticker/icon");
        StickerOnlineManager.getInstance(context).setAssetDir("sticker/res");
        StickerOnlineManager.getInstance(context).setEncryptKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");


        FrameResManager.getInstance(context).setUrl("https://s3.materials.example/Material_library/public/V2/InstaSquareLite/getCommonFrames");
        FrameResManager.getInstance(context).setPublicKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
        FrameResManager.getInstance(context).setAssetDir("common_frame");

        LeakResManager.getInstance(context).setIconDir("leak/icon");
        LeakResManager.getInstance(context).setDataDir("leak/res");


        BorderManager.getInstance().setUrl("https://s5.materials.example/Material_library/public/V2/InstaSquareLite/getGroupFrames");
        BorderManager.getInstance().setPublicKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
        BorderManager.getInstance().setAssetDir("common_border");

        initAiMaterials(context);

        DoodleDataManager.getInstance(context.getApplicationContext()).setAssetsLocalJsonPath("doodle_pen/doodle_pen_local.json");
        DoodleDataManager.getInstance(context.getApplicationContext()).setDoodleNetUrl("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupDoodle");
        DoodleDataManager.getInstance(context.getApplicationContext()).setPublicKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");

        TypefaceDataManager.getInstance(context.getApplicationContext()).setAssetsLocalJsonPath("nfonts/systext_typeface_local.json");
        TypefaceDataManager.getInstance(context.getApplicationContext()).setTypefaceNetUrl("https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupFonts");
        TypefaceDataManager.getInstance(context.getApplicationContext()).setPublicKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
    }
}
