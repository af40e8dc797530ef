/* Part of the Bugsnag stand-in (see Bugsnag.java): one report and the metadata added to it. */
package com.bugsnag.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();

    public void addMetadata(String section, String key, Object value) {
        metadata.computeIfAbsent(section, s -> new LinkedHashMap<>()).put(key, value);
    }

    public Map<String, Map<String, Object>> getMetadata() {
        return metadata;
    }
}
