package com.bytedance.sdk.commonsdk.biz.proguard.highlight;

import android.view.View;

/**
 * Options of a highlight: what a tap inside it does.
 */
public class HighlightOptions {
    public View.OnClickListener onClickListener;
}
