// Stand-in for the content (DP) SDK's quiz handler: the host reports the option the user picked.
package com.bytedance.sdk.dp;

public interface IDPQuizHandler {
    void reportResult(int index);
}
