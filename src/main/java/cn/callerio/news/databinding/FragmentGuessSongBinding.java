/*
 * Looks up the guess-song layout's views once and keeps them as fields. inflate builds the
 * FrameLayout root without a parent, and the constructor finds each child view by its id.
 */
package cn.callerio.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.callerio.news.R;

/**
 * Binds R.layout.fragment_guess_song: the quiz feed frame and the extra-reward banner.
 */
public final class FragmentGuessSongBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout drawStyle1Frame;
  /**
   * Typed as View, so any view class may carry this id in the layout.
   */
  @NonNull
  public final View guessSongExtraLayout;
  @NonNull
  public final TextView guessSongExtraTips;
  @NonNull
  public final TextView guessSongExtraRedText;

  private FragmentGuessSongBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    drawStyle1Frame = rootView.findViewById(R.id.draw_style1_frame);
    guessSongExtraLayout = rootView.findViewById(R.id.guessSongExtraLayout);
    guessSongExtraTips = rootView.findViewById(R.id.guessSongExtraTips);
    guessSongExtraRedText = rootView.findViewById(R.id.guessSongExtraRedText);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuessSongBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so its layout params are set only when the caller adds
    // it to a container.
    return new FragmentGuessSongBinding((FrameLayout) inflater.inflate(R.layout.fragment_guess_song, null, false));
  }
}
