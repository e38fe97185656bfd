package com.bytedance.sdk.commonsdk.biz.proguard.OOO;

import android.view.View;

/**
 * Options of a highlight: what a tap inside it does.
 */
public class u3007o0u3007o0 {
    /** onClickListener */
    public View.OnClickListener O8〇oO8〇88;
}
