package com.bytedance.sdk.commonsdk.biz.proguard.layer;

/**
 * The model a layer is drawn from: its name in the composition.
 */
public class LayerModel {
    public final String name;

    public LayerModel(String name) {
        this.name = name;
    }
}
