/*
 * Wraps a two-argument function as a variadic one that checks for exactly two arguments and casts
 * them unchecked before delegating.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.functions;

public final class FuncAdapter {

  public static <T0, T1, R> FuncN<R> toFuncN(
      Func2<? super T0, ? super T1, ? extends R> func) {
    return new FuncN<R>() {
      @Override
      public R call(Object... args) {
        if (args.length != 2) {
          throw new RuntimeException("Func2 expecting 2 arguments.");
        }
        return func.call((T0) args[0], (T1) args[1]);
      }
    };
  }
}
