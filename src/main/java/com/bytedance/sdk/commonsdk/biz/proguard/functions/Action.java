package com.bytedance.sdk.commonsdk.biz.proguard.functions;

/**
 * A zero-arg function.
 */
public interface Action {

  /**
   * Call the function.
   */
  void call();
}
