package com.zendanex.adsdk.nativeads;

/**
 * Ad requests of the SDK.
 */
public class ADFactory {

    /**
     * One request: the placement (oid) and the ad source to ask ("AM", "FB" or "XM", the SDK's own
     * ad server).
     */
    public static class ADRequestSetting {
        private final String oid;
        private final String adSource;

        public ADRequestSetting(String oid, String adSource) {
            this.oid = oid;
            this.adSource = adSource;
        }

        public String getOid() {
            return oid;
        }

        public String getAdSource() {
            return adSource;
        }
    }
}
