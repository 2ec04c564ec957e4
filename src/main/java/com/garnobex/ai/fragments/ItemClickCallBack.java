package com.garnobex.ai.fragments;

import com.garnobex.ai.beans.AIEffectBeanMaterial;

/** The effect list's host: told which effect was tapped. */
public interface ItemClickCallBack {
    void onItemClick(AIEffectBeanMaterial bean);
}
