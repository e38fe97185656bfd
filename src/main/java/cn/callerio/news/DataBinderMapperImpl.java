/*
 * Maps four layout resource ids to their binding classes. getDataBinder looks the id up in
 * LAYOUTS, checks that the root view's tag reads layout/<name>_0, then builds the matching
 * binding. getLayoutId walks the same table the other way, from tag to id. Ids outside the table
 * give null, and tags outside it give 0.
 */
package cn.callerio.news;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.callerio.news.databinding.FragmentHomeTabBindingImpl;
import cn.callerio.news.databinding.FragmentMainBindingImpl;
import cn.callerio.news.databinding.MobHomeBottomListFlowBindingImpl;
import cn.callerio.news.databinding.MoneyItemNewBindingImpl;

/**
 * Layout id to binding class, for the layouts kept in their processed data-binding form.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout id to layout name, used to build and match root tags.
     */
    private static final SparseArray<String> LAYOUTS = new SparseArray<>();

    static {
        LAYOUTS.put(R.layout.fragment_main, "fragment_main");
        LAYOUTS.put(R.layout.fragment_home_tab, "fragment_home_tab");
        LAYOUTS.put(R.layout.money_item_new, "money_item_new");
        LAYOUTS.put(R.layout.mob_home_bottom_list_flow, "mob_home_bottom_list_flow");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = LAYOUTS.get(layoutId);
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        // For fragment_main the root tag must be exactly layout/fragment_main_0; any other tag,
        // null included, throws.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.fragment_main) {
            return new FragmentMainBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_home_tab) {
            return new FragmentHomeTabBindingImpl(component, view);
        } else if (layoutId == R.layout.money_item_new) {
            return new MoneyItemNewBindingImpl(component, view);
        }
        // Once the id passed the table lookup and the three checks above,
        // mob_home_bottom_list_flow is the only layout left.
        return new MobHomeBottomListFlowBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not mapped, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < LAYOUTS.size(); i++) {
            // Linear search over the four entries; a tag that matches none of them gives 0.
            if (("layout/" + LAYOUTS.valueAt(i) + "_0").equals(tag)) {
                return LAYOUTS.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
