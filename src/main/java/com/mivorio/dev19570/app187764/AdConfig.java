/*
 * Holds the one ad unit name as a shared compile-time constant.
 */
package com.mivorio.dev19570.app187764;

/**
 * The ad unit of the content banner (the contentAdLayout of each screen).
 */
public final class AdConfig {

    public static final String adUnitId = "content-banner";

    private AdConfig() {
    }
}
