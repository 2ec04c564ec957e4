package org.obvivex.systext.data.bean;

import java.util.List;

/**
 * One group of the font list, as the server and the assets JSON give it.
 */
public class TextRes {
    private List<TextItemRes> item;

    public List<TextItemRes> getItem() {
        return item;
    }
}
