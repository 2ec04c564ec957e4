package org.obvivex.systext.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The solid colours offered for text, outline, shadow and background; black stands second, where
 * the colour list marks it with the white flag.
 */
public class SolidColorRes {
    private static final int[] COLORS = {
            0xffffffff, 0xff000000, 0xff9e9e9e, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff3f51b5,
            0xff2196f3, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffffeb3b, 0xffffc107,
            0xffff9800, 0xff795548
    };

    public List<Integer> getData() {
        List<Integer> list = new ArrayList<>();
        for (int c : COLORS) {
            list.add(c);
        }
        return list;
    }
}
