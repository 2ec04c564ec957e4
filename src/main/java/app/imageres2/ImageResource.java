/*
 * Extends WBImageRes with accessors for its image items and their count.
 */
package app.imageres2;

import java.util.List;

import imageitem.ImageItem;

import org.obvivex.sysresource.resource.WBImageRes;

//一个图片包，里面有多个图片
public class ImageResource extends WBImageRes {
    public List<ImageItem> getItems() {
        throw null;
    }

    public int getCount() {
        throw null;
    }
}
