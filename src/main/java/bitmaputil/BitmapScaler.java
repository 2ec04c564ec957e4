package bitmaputil;

/** The name under which some callers reach BitmapLoader's asset loads and scaling. */
public class BitmapScaler extends BitmapLoader {
}
