// Stand-in for the Kika ad SDK's AdSourceConfig: the ad sources to try for each placement (oid),
// in order. No server configures any here, so placements use their own or the default sources.
package com.kika.pluto.helper;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfig {
    public static Map<String, String[]> sourceMap = new HashMap<>();
}
