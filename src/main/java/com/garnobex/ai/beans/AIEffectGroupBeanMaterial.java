package com.garnobex.ai.beans;

import java.util.List;

/** A group of AI effects as the material server lists it: its name and its effects. */
public class AIEffectGroupBeanMaterial {

    private String name;
    private List<AIEffectBeanMaterial> material;

    public String getName() {
        return name;
    }

    public List<AIEffectBeanMaterial> getMaterial() {
        return material;
    }
}
