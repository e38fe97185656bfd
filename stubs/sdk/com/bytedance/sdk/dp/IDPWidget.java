// Stand-in for the content (DP) SDK's widget: a fragment the host embeds, paged by position.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void setCurrentPage(int position);
}
