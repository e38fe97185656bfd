// Stand-in for the Pangle (CSJ) ad SDK's bridge protocol (com.bykv.vk.openvk.api.proto, served only
// by the vendor's repository): an object the ad plugin calls by numbered call id.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    ValueSet values();

    <T> T call(int id, ValueSet args, Class<T> cls);
}
