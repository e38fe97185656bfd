/*
 * Abstract binding for the bottom list-flow slot, holding the FrameLayout container the ad is
 * shown in; subclasses pass the root view and the local field count on to ViewDataBinding.
 */
package cn.callerio.news.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds R.layout.mob_home_bottom_list_flow, the slot the bottom list-flow ad is shown in.
 */
public abstract class MobHomeBottomListFlowBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomListFlowContainer;

  protected MobHomeBottomListFlowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomListFlowContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomListFlowContainer = bottomListFlowContainer;
  }
}
