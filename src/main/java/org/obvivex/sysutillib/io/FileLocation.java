package org.obvivex.sysutillib.io;

/** Where a resource's files lie: in the app's assets or on the device's storage. */
public enum FileLocation {
    ASSERT,
    SDCARD
}
