/*
 * Shape resource that extends WBRes with frame and mask asset paths, an inverted flag and
 * placement values.
 */
package com.miribex.blurimage.model;

import org.obvivex.sysresource.resource.WBRes;

public class BlurShapeItem extends WBRes {
    /**
     * Centre, scale and angle have no setters, so every item keeps centre (0.5, 0.5), scale 0.7
     * and angle 0.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float scale = 0.7f;
    private float angle = 0.0f;         // 旋转角度
    private boolean inverted = false;
    private String framePath; // 边框 路径
    private String maskPath;  // 蒙版 路径
    public float getCenterX() { return centerX; }
    public float getCenterY() { return centerY; }

    public String getFramePath() { return framePath; }
    public String getMaskPath() { return maskPath; }
    public float getAngle() { return angle; }          // 获取时默认 0
    public float getScale() { return scale; }
    public boolean isInverted() { return inverted; }
    public void setFramePath(String s) { this.framePath = s; }

    public void setMaskPath(String s) { this.maskPath = s; }
    public void setInverted(boolean b) { this.inverted = b; }
}
