// Stand-in for the Pangle (CSJ) ad SDK's ValueSet (served only by the vendor's repository): values
// keyed by int, as the bridge protocol passes them.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    String stringValue(int key);

    int intValue(int key);

    <T> T objectValue(int key, Class<T> cls);
}
