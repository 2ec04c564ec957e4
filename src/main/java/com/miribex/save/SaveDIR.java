package com.miribex.save;

/**
 * Where ImageSaver writes a saved image; this screen saves to PICTURESAPPDIR.
 */
public enum SaveDIR {
	/**
	 * Photos/pic/custom dir
	 */
	DCIM,

	/**
	 * sd card root
	 */
	SDROOT,

	/**
	 * sdcard/app dir
	 */
	APPDIR,

	/**
	 * sdcard/pitures/custom dir
	 */
	PICTURES,

	/**
	 * sdcard/pitures/app dir
	 */
	PICTURESAPPDIR
}
