/*
 * Raw Callable subtype that declares no methods of its own.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.functions;

import java.util.concurrent.Callable;

public interface CallableTask extends Callable {

}
