package com.ju.lib.datacommunication.network.http.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Headers of a request or response; a name may carry several values.
 */
public class HiHttpHeaders {
    private final Map<String, List<String>> mValues;

    private HiHttpHeaders(Builder builder) {
        this.mValues = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : builder.mValues.entrySet()) {
            mValues.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public Set<String> names() {
        return Collections.unmodifiableSet(mValues.keySet());
    }

    public List<String> values(String name) {
        List<String> values = mValues.get(name);
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    public static class Builder {
        private final Map<String, List<String>> mValues = new LinkedHashMap<>();

        /** Adds a value beside those the name already has. */
        public Builder add(String name, String value) {
            List<String> values = mValues.get(name);
            if (values == null) {
                values = new ArrayList<>();
                mValues.put(name, values);
            }
            values.add(value);
            return this;
        }

        /** Replaces every value of the name. */
        public Builder set(String name, String value) {
            mValues.remove(name);
            return add(name, value);
        }

        public HiHttpHeaders build() {
            return new HiHttpHeaders(this);
        }
    }
}
