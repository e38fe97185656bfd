/*
 * Provides one shared do-nothing callback: EMPTY is a single raw-typed EmptyAction, and empty()
 * hands it back under any nine type arguments through an unchecked conversion, so every caller
 * gets the same instance. Each call overload, from zero to nine arguments plus the Object varargs
 * form, returns without doing anything.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.functions;

public final class Actions {

  private static final EmptyAction EMPTY = new EmptyAction();

  /**
   * Returns a shared no-op implementation of Action.
   */
  public static <T0, T1, T2, T3, T4, T5, T6, T7, T8> EmptyAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> empty() {
    return EMPTY;
  }

  public static final class EmptyAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> implements Action, Action1<T0> {
    EmptyAction() {
    }

    @Override
    public void call() {
    }

    @Override
    public void call(T0 t0) {
    }

    public void call(T0 t0, T1 t1) {
    }

    public void call(T0 t0, T1 t1, T2 t2) {
    }

    public void call(T0 t0, T1 t1, T2 t2, T3 t3) {
    }

    public void call(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4) {
    }

    public void call(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5) {
    }

    public void call(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6) {
    }

    public void call(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7) {
    }

    public void call(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8) {
    }

    public void call(Object... args) {
    }
  }
}
