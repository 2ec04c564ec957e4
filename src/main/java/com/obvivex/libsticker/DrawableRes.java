/*
 * Re-exports twelve drawable ids of the app's R class under this package, in six pairs: a plain id
 * and a "_select" id for each number from one to six.
 */
package com.obvivex.libsticker;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes {
    /**
     * Each constant copies its R value, so the app's resources must keep a drawable of each name
     * or this class will not compile.
     */
    public static final int emoji_one = R.drawable.emoji_one;
    public static final int emoji_one_select = R.drawable.emoji_one_select;
    public static final int emoji_two = R.drawable.emoji_two;
    public static final int emoji_two_select = R.drawable.emoji_two_select;
    public static final int emoji_three = R.drawable.emoji_three;
    public static final int emoji_three_select = R.drawable.emoji_three_select;
    public static final int emoji_four = R.drawable.emoji_four;
    public static final int emoji_four_select = R.drawable.emoji_four_select;
    public static final int emoji_five = R.drawable.emoji_five;
    public static final int emoji_five_select = R.drawable.emoji_five_select;
    public static final int emoji_six = R.drawable.emoji_six;
    public static final int emoji_six_select = R.drawable.emoji_six_select;
}
