package com.bytedance.sdk.commonsdk.biz.proguard.functions;

/**
 * A one-arg function.
 */
public interface Action1<T> {

  /**
   * Call the function.
   *
   * @param t the first argument
   */
  void call(T t);
}
