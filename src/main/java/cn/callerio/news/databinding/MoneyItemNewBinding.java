/*
 * Abstract data binding for the money_item_new layout that exposes nine of its views as typed,
 * non-null fields. The concrete subclass finds those views and hands them to the protected
 * constructor. The static inflate and bind methods create the binding either by inflating the
 * layout or by attaching to a view already inflated from it. When no binding component is given,
 * they use DataBindingUtil's default component.
 */
package cn.callerio.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.callerio.news.R;
import cn.callerio.news.basic.widget.roundview.RoundRelativeLayout;
import cn.callerio.news.view.JdTextView;

public abstract class MoneyItemNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView leftTopTips;

  @NonNull
  public final TextView tvPp;

  @NonNull
  public final JdTextView tvScore;

  @NonNull
  public final TextView tvScoreDesc;

  @NonNull
  public final ImageView tvScoreImg;

  @NonNull
  public final ImageView tvScoreImgTag;

  @NonNull
  public final LinearLayout tvScoreLay;

  /**
   * Root view of the layout, taken from slot 0 of the mapped bindings array, unlike the other
   * fields which sit in slots 1 to 8.
   */
  @NonNull
  public final RoundRelativeLayout tvScoreLayRoot;

  @NonNull
  public final TextView tvScoreUnit;

  /**
   * The view arguments arrive already resolved from the layout, and _localFieldCount tells the
   * base class how many observable fields the binding watches.
   */
  protected MoneyItemNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView leftTopTips, TextView tvPp, JdTextView tvScore, TextView tvScoreDesc, ImageView tvScoreImg,
      ImageView tvScoreImgTag, LinearLayout tvScoreLay, RoundRelativeLayout tvScoreLayRoot,
      TextView tvScoreUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftTopTips = leftTopTips;
    this.tvPp = tvPp;
    this.tvScore = tvScore;
    this.tvScoreDesc = tvScoreDesc;
    this.tvScoreImg = tvScoreImg;
    this.tvScoreImgTag = tvScoreImgTag;
    this.tvScoreLay = tvScoreLay;
    this.tvScoreLayRoot = tvScoreLayRoot;
    this.tvScoreUnit = tvScoreUnit;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; root may be null only if
   * attachToRoot is false.
   */
  @NonNull
  public static MoneyItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoneyItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.money_item_new and returns the binding that the framework
    // creates for that layout id.
    return ViewDataBinding.<MoneyItemNewBinding>inflateInternal(inflater, R.layout.money_item_new, root, attachToRoot, component);
  }

  @NonNull
  public static MoneyItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with a null parent and attachToRoot
    // false, so the view is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoneyItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MoneyItemNewBinding>inflateInternal(inflater, R.layout.money_item_new, null, false, component);
  }

  /**
   * The view must be the root of an already inflated money_item_new layout, since binding is
   * resolved by that layout id.
   */
  public static MoneyItemNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoneyItemNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class's static bind looks the binding up by layout id and returns a generic
    // ViewDataBinding, hence the cast.
    return (MoneyItemNewBinding)bind(component, view, R.layout.money_item_new);
  }
}
