package app.lib.style.fx;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class Drawables {
    public static final int fx_xml_seekthumb = R.drawable.fx_xml_seekthumb;
}
