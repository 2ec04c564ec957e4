package imaging;

import bitmaputil.BitmapLoader;

/** The name under which the background fragment reaches BitmapLoader's scaling. */
public class ImageUtils extends BitmapLoader {
}
