/*
 * Holds typed references to the views of the fragment_main layout and to the binding of a layout
 * included in it. Static factories either inflate that layout or attach to a view inflated from
 * it. Factories without a component argument forward with DataBindingUtil.getDefaultComponent() to
 * overloads that call ViewDataBinding.inflateInternal or bind with R.layout.fragment_main.
 * FragmentMainBindingImpl resolves every view and the child binding and passes them to the
 * protected constructor, which sets the final fields once. Most icon fields pair an ImageView with
 * an AppCompatImageView whose name contains Black, while lavHome stands alone.
 */
package cn.callerio.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.callerio.news.R;

public abstract class FragmentMainBinding extends ViewDataBinding {
  /**
   * This is not a view but the binding object of the included mob_home_bottom_list_flow layout;
   * the views of that layout are reached through it.
   */
  @NonNull
  public final MobHomeBottomListFlowBinding bottomMediaContainer;

  @NonNull
  public final LinearLayout bottomTabGroup;

  @NonNull
  public final View bottomTabLine;

  /**
   * Bound to the id fragmentContainer. fragmentContainer1 is bound to the separate id
   * fragment_container; both ids yield the same field name, so the second takes the suffix 1.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout fragmentContainer1;

  @NonNull
  public final AppCompatImageView guessSongBlackImage;

  @NonNull
  public final ImageView guessSongImage;

  @NonNull
  public final FrameLayout guessSongImageWrap;

  @NonNull
  public final RelativeLayout guessSongLayout;

  @NonNull
  public final TextView guessSongTabText;

  @NonNull
  public final TextView guessSongTips;

  @NonNull
  public final FrameLayout hideBillingView;

  @NonNull
  public final TextView homeTabText;

  @NonNull
  public final AppCompatImageView lavHome;

  @NonNull
  public final ImageView lavMine;

  @NonNull
  public final AppCompatImageView lavMineBlack;

  @NonNull
  public final ImageView lavShortVideo;

  @NonNull
  public final AppCompatImageView lavShortVideoBlack;

  @NonNull
  public final ImageView lavWelfare;

  @NonNull
  public final AppCompatImageView lavWelfareBlack;

  @NonNull
  public final LinearLayout llTabHome;

  @NonNull
  public final View mineTabPoint;

  @NonNull
  public final TextView mineTabText;

  @NonNull
  public final RelativeLayout rlTabMine;

  @NonNull
  public final LinearLayout rlTabShortVideo;

  @NonNull
  public final LinearLayout rlTabWelfare;

  @NonNull
  public final TextView shortVideoTabText;

  /**
   * The ConstraintLayout in slot 1, which contains the included bottom layout.
   */
  @NonNull
  public final ConstraintLayout viewGroup;

  @NonNull
  public final TextView welfareTabText;

  /**
   * The implementation passes 1 for _localFieldCount, reserving the single observed slot for the
   * included binding. The views follow in alphabetical field order.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MobHomeBottomListFlowBinding bottomMediaContainer, LinearLayout bottomTabGroup,
      View bottomTabLine, FrameLayout fragmentContainer, FrameLayout fragmentContainer1,
      AppCompatImageView guessSongBlackImage, ImageView guessSongImage,
      FrameLayout guessSongImageWrap, RelativeLayout guessSongLayout, TextView guessSongTabText,
      TextView guessSongTips, FrameLayout hideBillingView, TextView homeTabText,
      AppCompatImageView lavHome, ImageView lavMine, AppCompatImageView lavMineBlack,
      ImageView lavShortVideo, AppCompatImageView lavShortVideoBlack, ImageView lavWelfare,
      AppCompatImageView lavWelfareBlack, LinearLayout llTabHome, View mineTabPoint,
      TextView mineTabText, RelativeLayout rlTabMine, LinearLayout rlTabShortVideo,
      LinearLayout rlTabWelfare, TextView shortVideoTabText, ConstraintLayout viewGroup,
      TextView welfareTabText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomMediaContainer = bottomMediaContainer;
    this.bottomTabGroup = bottomTabGroup;
    this.bottomTabLine = bottomTabLine;
    this.fragmentContainer = fragmentContainer;
    this.fragmentContainer1 = fragmentContainer1;
    this.guessSongBlackImage = guessSongBlackImage;
    this.guessSongImage = guessSongImage;
    this.guessSongImageWrap = guessSongImageWrap;
    this.guessSongLayout = guessSongLayout;
    this.guessSongTabText = guessSongTabText;
    this.guessSongTips = guessSongTips;
    this.hideBillingView = hideBillingView;
    this.homeTabText = homeTabText;
    this.lavHome = lavHome;
    this.lavMine = lavMine;
    this.lavMineBlack = lavMineBlack;
    this.lavShortVideo = lavShortVideo;
    this.lavShortVideoBlack = lavShortVideoBlack;
    this.lavWelfare = lavWelfare;
    this.lavWelfareBlack = lavWelfareBlack;
    this.llTabHome = llTabHome;
    this.mineTabPoint = mineTabPoint;
    this.mineTabText = mineTabText;
    this.rlTabMine = rlTabMine;
    this.rlTabShortVideo = rlTabShortVideo;
    this.rlTabWelfare = rlTabWelfare;
    this.shortVideoTabText = shortVideoTabText;
    this.viewGroup = viewGroup;
    this.welfareTabText = welfareTabText;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot and root keep their usual LayoutInflater meaning; only the component is filled
    // in here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use carefully!
   */
  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component must really be a data binding component or null, despite the Object type.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With null and false the root's layout_ attributes are not resolved against a parent.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from fragment_main.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which implementation to build, and the cast depends on that
    // mapping.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
