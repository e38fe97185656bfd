package com.bytedance.sdk.commonsdk.biz.proguard.page;

import com.bytedance.sdk.commonsdk.biz.proguard.highlight.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: the highlighted areas, the layout shown over the dimmed screen and the ids in that
 * layout whose click moves on to the next page.
 */
public class GuidePage {
    public List<HighLight> highLights = new ArrayList<HighLight>();
    public int layoutResId;
    public int[] clickToDismissIds;
}
