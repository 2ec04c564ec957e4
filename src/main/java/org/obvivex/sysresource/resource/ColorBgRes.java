package org.obvivex.sysresource.resource;

import org.obvivex.lib.resource.ColorRes;

/** A plain colour background; its icon is drawn from the colour. */
public class ColorBgRes extends ColorRes {
}
