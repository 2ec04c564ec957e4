package com.garnobex.ai.beans;

import java.io.Serializable;

/**
 * One AI effect as the material server lists it (read by Gson under these field names): what to
 * show in the list, and how to ask the AI service for it (its type, server urls, how large a
 * picture it takes, how many faces it needs and how to scale its output back).
 */
public class AIEffectBeanMaterial implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uniqid;
    private String name;
    private String group_name;
    private String icon;
    private int icon_w;
    private int icon_h;
    private String ai_type;
    private String[] ai_url;
    private int ai_face_num;
    private float ai_output_scale;
    private long ai_request_area;

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIcon_w() {
        return icon_w;
    }

    public void setIcon_w(int icon_w) {
        this.icon_w = icon_w;
    }

    public int getIcon_h() {
        return icon_h;
    }

    public void setIcon_h(int icon_h) {
        this.icon_h = icon_h;
    }

    public String getAi_type() {
        return ai_type;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    public String[] getAi_url() {
        return ai_url;
    }

    public int getAi_face_num() {
        return ai_face_num;
    }

    public void setAi_face_num(int ai_face_num) {
        this.ai_face_num = ai_face_num;
    }

    public float getAi_output_scale() {
        return ai_output_scale;
    }

    public void setAi_output_scale(float ai_output_scale) {
        this.ai_output_scale = ai_output_scale;
    }

    public long getAi_request_area() {
        return ai_request_area;
    }

    public void setAi_request_area(long ai_request_area) {
        this.ai_request_area = ai_request_area;
    }
}
