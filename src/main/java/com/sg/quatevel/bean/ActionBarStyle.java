package com.sg.quatevel.bean;

/**
 * Description: 标题栏的样式：Default:默认状态；IconBottom：图标在下面
 */
public enum ActionBarStyle {
    /**
     * 默认标题栏
     */
    Default,
    /**
     * 图标在下面
     */
    IconBottom
}
