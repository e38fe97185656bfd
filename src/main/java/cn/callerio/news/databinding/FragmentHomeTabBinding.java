/*
 * Holds typed references to every view in the fragment_home_tab layout that has an id, plus static
 * factories that either inflate that layout or wrap a view tree already inflated from it. Each
 * overload without a component argument forwards to its sibling with
 * DataBindingUtil.getDefaultComponent(). The component-taking overloads call
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_home_tab.
 * FragmentHomeTabBindingImpl locates the views and passes them to the protected constructor, which
 * sets the final fields once; callers then read those fields directly.
 */
package cn.callerio.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.callerio.news.R;
import cn.callerio.news.basic.widget.CircleImageView;
import cn.callerio.news.basic.widget.roundview.RoundLinearLayout;
import cn.callerio.news.view.FakeBoldTextView;
import cn.callerio.news.view.LayoutHomeBottomProgressView;
import cn.callerio.news.view.home.DramaTitleRewardView;

public abstract class FragmentHomeTabBinding extends ViewDataBinding {
  @NonNull
  public final ImageView articleTabClickView;

  @NonNull
  public final ImageView articleTabImage;

  @NonNull
  public final DramaTitleRewardView dramaTitleRewardView;

  @NonNull
  public final FrameLayout dramaTitleRewardWrapView;

  @NonNull
  public final FakeBoldTextView homeBottomLoginButton;

  @NonNull
  public final ConstraintLayout homeBottomLoginChild2;

  @NonNull
  public final AppCompatImageView homeBottomLoginClose;

  @NonNull
  public final AppCompatImageView homeBottomLoginIcon;

  @NonNull
  public final FrameLayout homeBottomLoginLay;

  @NonNull
  public final FakeBoldTextView homeBottomLoginPrice;

  @NonNull
  public final LayoutHomeBottomProgressView homeBottomLoginPriceProgress;

  @NonNull
  public final FakeBoldTextView homeBottomLoginTitle;

  @NonNull
  public final AppCompatImageView promoteMediaValueCoin;

  @NonNull
  public final ConstraintLayout promoteMediaValueContainer;

  @NonNull
  public final CircleImageView promoteMediaValueIcon;

  @NonNull
  public final AppCompatTextView promoteMediaValuePrompt;

  /**
   * The LinearLayout with id root_view, found in slot 1 of the implementation's view map. It is
   * not the binding's own root, which is the outer FrameLayout the implementation keeps as
   * mboundView0.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundLinearLayout searchLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final LinearLayout topTabLayout;

  /**
   * This is a FrameLayout while articleTabClickView is an ImageView, so code that handles both tab
   * click views alike has to treat them as plain View.
   */
  @NonNull
  public final FrameLayout videoTabClickView;

  @NonNull
  public final ImageView videoTabImage;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The implementation passes the views in the same alphabetical order as the fields. A view added
   * to the layout needs a parameter here and a cast at the same position in the implementation's
   * argument list.
   */
  protected FragmentHomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView articleTabClickView, ImageView articleTabImage, DramaTitleRewardView dramaTitleRewardView,
      FrameLayout dramaTitleRewardWrapView, FakeBoldTextView homeBottomLoginButton,
      ConstraintLayout homeBottomLoginChild2, AppCompatImageView homeBottomLoginClose,
      AppCompatImageView homeBottomLoginIcon, FrameLayout homeBottomLoginLay,
      FakeBoldTextView homeBottomLoginPrice, LayoutHomeBottomProgressView homeBottomLoginPriceProgress,
      FakeBoldTextView homeBottomLoginTitle, AppCompatImageView promoteMediaValueCoin,
      ConstraintLayout promoteMediaValueContainer, CircleImageView promoteMediaValueIcon,
      AppCompatTextView promoteMediaValuePrompt, LinearLayout rootView,
      RoundLinearLayout searchLayout, ConstraintLayout titleLayout, LinearLayout topTabLayout,
      FrameLayout videoTabClickView, ImageView videoTabImage, ViewPager2 viewPager) {
    // _localFieldCount sizes the base class's table of observed fields; the home tab
    // implementation passes 0 because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.articleTabClickView = articleTabClickView;
    this.articleTabImage = articleTabImage;
    this.dramaTitleRewardView = dramaTitleRewardView;
    this.dramaTitleRewardWrapView = dramaTitleRewardWrapView;
    this.homeBottomLoginButton = homeBottomLoginButton;
    this.homeBottomLoginChild2 = homeBottomLoginChild2;
    this.homeBottomLoginClose = homeBottomLoginClose;
    this.homeBottomLoginIcon = homeBottomLoginIcon;
    this.homeBottomLoginLay = homeBottomLoginLay;
    this.homeBottomLoginPrice = homeBottomLoginPrice;
    this.homeBottomLoginPriceProgress = homeBottomLoginPriceProgress;
    this.homeBottomLoginTitle = homeBottomLoginTitle;
    this.promoteMediaValueCoin = promoteMediaValueCoin;
    this.promoteMediaValueContainer = promoteMediaValueContainer;
    this.promoteMediaValueIcon = promoteMediaValueIcon;
    this.promoteMediaValuePrompt = promoteMediaValuePrompt;
    this.rootView = rootView;
    this.searchLayout = searchLayout;
    this.titleLayout = titleLayout;
    this.topTabLayout = topTabLayout;
    this.videoTabClickView = videoTabClickView;
    this.videoTabImage = videoTabImage;
    this.viewPager = viewPager;
  }

  /**
   * Supplies the default component so callers need not pass one. attachToRoot keeps its
   * LayoutInflater meaning, and root still supplies layout parameters when the view is not
   * attached.
   */
  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use carefully!
   */
  @Deprecated
  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed as Object here but is handed on as a data binding component, so it
    // must be one or null.
    return ViewDataBinding.<FragmentHomeTabBinding>inflateInternal(inflater, R.layout.fragment_home_tab, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the layout is inflated detached and the layout_ attributes on its root
   * are not resolved against any parent.
   */
  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, the same detached inflation as the overload above.
    return ViewDataBinding.<FragmentHomeTabBinding>inflateInternal(inflater, R.layout.fragment_home_tab, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_home_tab; the layout id passed
   * below selects which binding class is built for it.
   */
  @NonNull
  public static FragmentHomeTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on R.layout.fragment_home_tab resolving to this class's implementation.
    return (FragmentHomeTabBinding)bind(component, view, R.layout.fragment_home_tab);
  }
}
