/*
 * Concrete binding for fragment_main that finds its views, builds the binding of the included
 * mob_home_bottom_list_flow layout and keeps the two in step. mapBindings fills a 30-slot array
 * from the id table and the include table, and the private constructor casts the slots into the
 * base fields and links the child binding. Invalidation, pending checks, the lifecycle owner and
 * binding execution are each passed on to the child. This binding's own dirty bits record only a
 * full rebind (0x2) and a change reported by the child (0x1).
 */
package cn.callerio.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.callerio.news.R;

public class FragmentMainBindingImpl extends FragmentMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 30, like the bindings array. Slot 1, the ConstraintLayout, contains one include
        // whose binding is stored in slot 2; the three arrays are parallel, pairing layout name,
        // slot and layout resource.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(1, 
            new String[] {"mob_home_bottom_list_flow"},
            new int[] {2},
            new int[] {cn.callerio.news.R.layout.mob_home_bottom_list_flow});
        // Slots 3 to 29 are views with ids; slot 0 is the root, and slots 1 and 2 are covered by
        // the include table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hideBillingView, 3);
        sViewsWithIds.put(R.id.fragmentContainer, 4);
        // This id is separate from fragmentContainer above; it fills slot 5 and becomes
        // fragmentContainer1.
        sViewsWithIds.put(R.id.fragment_container, 5);
        sViewsWithIds.put(R.id.bottom_tab_line, 6);
        sViewsWithIds.put(R.id.bottom_tab_group, 7);
        sViewsWithIds.put(R.id.ll_tab_home, 8);
        sViewsWithIds.put(R.id.lav_home, 9);
        sViewsWithIds.put(R.id.homeTabText, 10);
        sViewsWithIds.put(R.id.rl_tab_short_video, 11);
        sViewsWithIds.put(R.id.lav_short_video, 12);
        sViewsWithIds.put(R.id.lav_short_video_black, 13);
        sViewsWithIds.put(R.id.shortVideoTabText, 14);
        sViewsWithIds.put(R.id.guessSongLayout, 15);
        sViewsWithIds.put(R.id.guessSongImageWrap, 16);
        sViewsWithIds.put(R.id.guessSongImage, 17);
        sViewsWithIds.put(R.id.guessSongBlackImage, 18);
        sViewsWithIds.put(R.id.guessSongTips, 19);
        sViewsWithIds.put(R.id.guessSongTabText, 20);
        sViewsWithIds.put(R.id.rl_tab_welfare, 21);
        sViewsWithIds.put(R.id.lav_welfare, 22);
        sViewsWithIds.put(R.id.lav_welfare_black, 23);
        sViewsWithIds.put(R.id.welfareTabText, 24);
        sViewsWithIds.put(R.id.rl_tab_mine, 25);
        sViewsWithIds.put(R.id.lav_mine, 26);
        sViewsWithIds.put(R.id.lav_mine_black, 27);
        sViewsWithIds.put(R.id.mineTabText, 28);
        sViewsWithIds.put(R.id.mine_tab_point, 29);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 must cover every slot named in both tables, 0 through 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 of the observed-field table belongs to the child binding,
        // matching case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (cn.callerio.news.databinding.MobHomeBottomListFlowBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.ImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (android.widget.ImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.ImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[24]
            );
        // Marks this binding as the container of the included binding, linking the child to its
        // parent.
        setContainedBinding(this.bottomMediaContainer);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // viewGroup is not in the id table but was found through the include table, and its tag is
        // cleared like the root's.
        this.viewGroup.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind flag; the child is invalidated as well so its own
                // pending state is set.
                mDirtyFlags = 0x2L;
        }
        bottomMediaContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding is pending if either it or the child still has work.
        if (bottomMediaContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables either; every id is accepted and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that views in the included layout use the same lifecycle owner.
        this.bottomMediaContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the child binding, per the slot reserved in the constructor.
                return onChangeBottomMediaContainer((cn.callerio.news.databinding.MobHomeBottomListFlowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomMediaContainer(cn.callerio.news.databinding.MobHomeBottomListFlowBinding BottomMediaContainer, int fieldId) {
        switch (fieldId) {
            // 0 is the "all fields" id
            case 0: {
                // Sets bit 0x1 and returns true so the base class schedules a rebind; for example,
                // after invalidateAll the flags go from 0x2 to 0x3.
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any other field id leaves the flags alone and requests no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the child runs, so a change the child reports during its own binding
            // sets a bit again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings within this pass rather than on a separate schedule.
        executeBindingsOn(bottomMediaContainer);
    }
    /**
     * All bits are set until the constructor's invalidateAll resets them to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomMediaContainer
        flag 1 (0x2L): null
    flag mapping end*/
}
