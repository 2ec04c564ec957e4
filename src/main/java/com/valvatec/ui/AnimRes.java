package com.valvatec.ui;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class AnimRes {
    public static final int privacyContent = R.id.privacyContent;
    public static final int privacyText = R.id.privacyText;
    public static final int confirmTitle = R.id.confirmTitle;
    public static final int agreeButton = R.id.agreeButton;
    public static final int disagreeButton = R.id.disagreeButton;
    public static final int confirmAgreeButton = R.id.confirmAgreeButton;
    public static final int confirmDisagreeButton = R.id.confirmDisagreeButton;
}
