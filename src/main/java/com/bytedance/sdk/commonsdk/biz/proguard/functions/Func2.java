package com.bytedance.sdk.commonsdk.biz.proguard.functions;

/**
 * A two-arg function.
 */
public interface Func2<T1, T2, R> {

  /**
   * Call the function and return a result.
   *
   * @param t1 the first argument
   * @param t2 the second argument
   * @return the return value of the function
   */
  R call(T1 t1, T2 t2);
}
