/*
 * Builds a new AI effect material for the "sr" enhance type on each call, with a fixed id, name
 * and group.
 */
package com.bramerel.suit.square.widget.tools;

import com.garnobex.ai.beans.AIEffectBeanMaterial;

public class EnhanceMaterialFactory {
    public static AIEffectBeanMaterial createEnhanceMaterial() {
        AIEffectBeanMaterial enhanceMaterial = new AIEffectBeanMaterial();
        enhanceMaterial.setAi_face_num(0);//需要的人脸个数
        enhanceMaterial.setAi_output_scale(1);//输出比例
        // The area is 1920 * 1080 = 2073600.
        enhanceMaterial.setAi_request_area(1920 * 1080);
        enhanceMaterial.setUniqid("enhance_uniqid");
        enhanceMaterial.setAi_type("sr");//类型
        enhanceMaterial.setName("Enhance");
        enhanceMaterial.setGroup_name("enhance");
        return enhanceMaterial;
    }

}
