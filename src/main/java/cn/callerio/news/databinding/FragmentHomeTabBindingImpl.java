/*
 * Concrete binding for fragment_home_tab that finds its views and tracks whether a rebind is
 * pending. A static table maps each view id to a slot in a 24-entry array, and mapBindings walks
 * the inflated tree to fill those slots. The private constructor then casts each slot to its field
 * type and hands the views to the abstract base. The layout declares no variables and no observed
 * fields, so the dirty-flag cycle only runs from invalidateAll, which sets one bit and schedules a
 * rebind, to executeBindings, which clears it.
 */
package cn.callerio.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.callerio.news.R;

public class FragmentHomeTabBindingImpl extends FragmentHomeTabBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for includes.
        sIncludes = null;
        // Slot 0 is absent from this table; the constructor reads it back as the root FrameLayout,
        // and slots 1 to 23 hold the views with ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_view, 1);
        sViewsWithIds.put(R.id.titleLayout, 2);
        sViewsWithIds.put(R.id.topTabLayout, 3);
        sViewsWithIds.put(R.id.videoTabClickView, 4);
        sViewsWithIds.put(R.id.videoTabImage, 5);
        sViewsWithIds.put(R.id.articleTabImage, 6);
        sViewsWithIds.put(R.id.articleTabClickView, 7);
        sViewsWithIds.put(R.id.searchLayout, 8);
        sViewsWithIds.put(R.id.dramaTitleRewardWrapView, 9);
        sViewsWithIds.put(R.id.dramaTitleRewardView, 10);
        sViewsWithIds.put(R.id.viewPager, 11);
        sViewsWithIds.put(R.id.home_bottom_login_lay, 12);
        sViewsWithIds.put(R.id.home_bottom_login_child2, 13);
        sViewsWithIds.put(R.id.home_bottom_login_icon, 14);
        sViewsWithIds.put(R.id.home_bottom_login_button, 15);
        sViewsWithIds.put(R.id.home_bottom_login_close, 16);
        sViewsWithIds.put(R.id.home_bottom_login_title, 17);
        sViewsWithIds.put(R.id.home_bottom_login_price_progress, 18);
        sViewsWithIds.put(R.id.home_bottom_login_price, 19);
        sViewsWithIds.put(R.id.promoteMediaValueContainer, 20);
        sViewsWithIds.put(R.id.promoteMediaValueIcon, 21);
        sViewsWithIds.put(R.id.promoteMediaValuePrompt, 22);
        sViewsWithIds.put(R.id.promoteMediaValueCoin, 23);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentHomeTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: the root in slot 0 plus the 23 table entries. A new id needs a
        // slot number below this size and this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentHomeTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields. Each cast index must match the slot given to its id
        // above, such as 7 for articleTabClickView and 6 for articleTabImage, even though the
        // arguments follow the base constructor's field order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (cn.callerio.news.view.home.DramaTitleRewardView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (cn.callerio.news.view.FakeBoldTextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[12]
            , (cn.callerio.news.view.FakeBoldTextView) bindings[19]
            , (cn.callerio.news.view.LayoutHomeBottomProgressView) bindings[18]
            , (cn.callerio.news.view.FakeBoldTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (cn.callerio.news.basic.widget.CircleImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (android.widget.LinearLayout) bindings[1]
            , (cn.callerio.news.basic.widget.roundview.RoundLinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the layout placed on the root so it no longer reads as an unbound layout
        // view; setRootTag then records this binding on the root so it can be looked up from the
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the mDirtyFlags field initializer, so it replaces the all-ones start
        // value with 0x1 before any rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it stands for a full rebind and has no variable behind
                // it.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked on the same monitor that invalidateAll and executeBindings use when writing the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so the id and value are ignored and true is returned for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no local field id is handled and false requests
        // no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind; clearing the flags alone ends the pending state.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, so the binding reads as pending until the constructor's
     * invalidateAll narrows the flags.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
