package com.welriren;

/**
 * The advertising id that AdvertisingIdClient read.
 */
public class AdvertisingIdInfo {
    private final String id;

    public AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
