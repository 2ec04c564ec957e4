package org.obvivex.photoselector;

import com.miribex.instasquare.R;

/**
 * Resource ids passed to AnimationUtils.loadAnimation for the folder list.
 */
public  final class  AnimationRes{
 public static final int slideInAnim=R.anim.slide_in_top;
 public static final int slideOutAnim=R.anim.slide_out_top;
}
