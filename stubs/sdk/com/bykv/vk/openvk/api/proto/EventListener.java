// Stand-in for the Pangle (CSJ) ad SDK's EventListener (served only by the vendor's repository):
// receives the numbered events the SDK's bridges send, with their values (null when none).
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    void onEvent(int id, ValueSet values);
}
