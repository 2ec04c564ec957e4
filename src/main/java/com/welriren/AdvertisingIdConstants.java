/*
 * Holds the package names, intent action, binder interface descriptors and error texts used to
 * reach the system's advertising id service.
 */
package com.welriren;

/**
 * The names of the system's advertising id service that AdvertisingIdClient binds to and calls.
 */
final class AdvertisingIdConstants {
    static final String checkPackage = "com.android.vending";
    static final String servicePackage = "com.google.android.gms";
    static final String serviceAction = "com.google.android.gms.ads.identifier.service.START";
    static final String idInterfaceDescriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * Holds the same string as idInterfaceDescriptor rather than a separate descriptor.
     */
    static final String limitInterfaceDescriptor = idInterfaceDescriptor;
    static final String mainThreadMessage = "Cannot be called from the main thread";
    static final String bindFailedMessage = "Google Play connection failed";

    /**
     * The private constructor means the class cannot be instantiated from outside; it only holds
     * constants.
     */
    private AdvertisingIdConstants() {
    }
}
