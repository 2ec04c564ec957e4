package com.miribex.insquarelite.manager.resource.imgaebg;

import org.obvivex.sysresource.resource.WBImageRes;

/** An image background of the older editors: a picture from the assets, a file or the server. */
public class ImageBackgroundRes extends WBImageRes {
}
