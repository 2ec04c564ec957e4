package org.obvivex.photoselector;

/**
 * Literal resource ids passed to AnimationUtils.loadAnimation. They work only while they match the
 * ids the resource build assigns.
 */
public  final class  AnimationRes{
 public static final int slideInAnim=2130771980;
 public static final int slideOutAnim=2130771997;
}
