/*
 * Builds one process-wide list of ten blur shapes on the first request and returns that same list
 * afterwards. Each shape points to an icon, frame and mask PNG under the Shape asset folders,
 * numbered 1 to 10.
 */
package com.miribex.blurimage.model;

import org.obvivex.sysresource.resource.WBRes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 模型数据结构
 */
public class BlurShapeCatalog {
    public static List<BlurShapeItem> shapes = new CopyOnWriteArrayList<>();

    public static List<BlurShapeItem> getShapes() {
        // Shapes load only while the list is empty, so later calls return the cached items.
        if (shapes.size() > 0) {
            return shapes;
        }
        loadShapes();
        return shapes;
    }

    private static BlurShapeItem createShape(String name, String icon, String frame, String mask, boolean inverted) {
        BlurShapeItem shape = new BlurShapeItem();
        shape.setName(name);
        shape.setIconType(WBRes.LocationType.ASSERT);
        shape.setIconFileName("Shape/icon/" + icon + ".png");
        shape.setFramePath("Shape/frame/" + frame + ".png");
        shape.setMaskPath("Shape/mask/" + mask + ".png");
        shape.setInverted(inverted);
        return shape;
    }

    /**
     * 加载 10个模型
     * 每个模型包含: icon.png + frame.png + mask.png
     */
    private static void loadShapes(){
        shapes.clear();
        for (int i = 1; i <= 10; i++) {
            // Shape i uses icon_i, frame_i and mask_i; for example, Shape_3 gets
            // Shape/frame/frame_3.png. All ten are inverted.
            BlurShapeItem item = createShape("Shape_" + i, "icon_" + i, "frame_" + i, "mask_" + i, true);
            shapes.add(item);
        }

    }

}
