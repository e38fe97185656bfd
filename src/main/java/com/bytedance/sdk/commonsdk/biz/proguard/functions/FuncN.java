package com.bytedance.sdk.commonsdk.biz.proguard.functions;

/**
 * A variable arg function.
 */
public interface FuncN<R> {

  /**
   * Call the function and return a result.
   *
   * @return the return value of the function
   */
  R call(Object... args);
}
