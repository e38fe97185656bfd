package com.bytedance.sdk.commonsdk.biz.proguard.functions;

/**
 * A one-arg function.
 */
public interface Func1<T, R> {

  /**
   * Call the function and return a result.
   *
   * @param t the first argument
   * @return the return value of the function
   */
  R call(T t);
}
