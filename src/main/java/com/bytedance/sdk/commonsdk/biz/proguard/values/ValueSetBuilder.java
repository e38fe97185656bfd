/*
 * Collects values under int keys, then build copies them into a read-only ValueSet, so adds made
 * after build never reach a set already built. Getters return a value only when it is an instance
 * of the class asked for.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.values;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a fixed ValueSet: int keys, read back with the type they were added as.
 */
public class ValueSetBuilder {
    /**
     * An empty set: every string or object lookup gives null and every intValue gives 0.
     */
    public static final ValueSet DEFAULT = create().build();

    private final HashMap<Integer, Object> values = new HashMap<>();

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    public ValueSetBuilder add(int key, boolean value) {
        values.put(key, value);
        return this;
    }

    /**
     * Boxed to Integer, so it reads back through intValue; a boolean added above reads back only
     * through objectValue with Boolean.class.
     */
    public ValueSetBuilder add(int key, int value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder add(int key, Object value) {
        // A key added twice keeps only the last value.
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        return new Values(new HashMap<>(values));
    }

    private static final class Values implements ValueSet {
        private final Map<Integer, Object> values;

        Values(Map<Integer, Object> values) {
            this.values = values;
        }

        @Override
        public String stringValue(int key) {
            return objectValue(key, String.class);
        }

        @Override
        public int intValue(int key) {
            Integer value = objectValue(key, Integer.class);
            // An absent key and a stored 0 both give 0 here.
            return value != null ? value : 0;
        }

        /** Null when the key is absent or holds another type. */
        @Override
        public <T> T objectValue(int key, Class<T> cls) {
            Object value = values.get(key);
            return cls.isInstance(value) ? cls.cast(value) : null;
        }
    }
}
