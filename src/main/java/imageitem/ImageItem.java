package imageitem;

import org.obvivex.sysresource.resource.WBImageRes;

/** One picture of an image package (ImageResource); its file, location and fit are WBImageRes's. */
public class ImageItem extends WBImageRes {
}
