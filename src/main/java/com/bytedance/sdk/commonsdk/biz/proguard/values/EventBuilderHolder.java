package com.bytedance.sdk.commonsdk.biz.proguard.values;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builds the payload of a bridge event: the values it carries.
 */
public class EventBuilderHolder {
    private ValueSet values = ValueSetBuilder.DEFAULT;

    public static EventBuilderHolder create() {
        return new EventBuilderHolder();
    }

    public EventBuilderHolder values(ValueSet values) {
        this.values = values;
        return this;
    }

    public ValueSet build() {
        return values;
    }
}
