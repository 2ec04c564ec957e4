package com.miribex.libcollage.view;

/**
 * Where downloaded backgrounds are kept: this folder under the app's files directory, one file a
 * background under its image file name.
 */
public class CollagePaths {
    public static final String bgDir = "/bg_cache";
}
