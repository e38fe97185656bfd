package com.calsalio.sdk;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calsalio.sdk.base.BaseActivity;

/**
 * 主页面: Home (news and today's progress) and Task (three reading rounds) tabs. Each fragment is
 * added once and then shown or hidden, so both reload in onHiddenChanged when shown again.
 * TaskOfNews.RegisterApp must have run first (it sets the identity and the task count).
 */
public class CalsaLioMainActivity extends BaseActivity implements View.OnClickListener {

    public HomeFragment2 homeFragment;
    public TaskFragment taskFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiantou_main);
        homeFragment = new HomeFragment2();
        taskFragment = new TaskFragment();
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_task).setOnClickListener(this);
        switchTab(0);
    }

    @Override
    public void onClick(View view) {
        switchTab(view.getId() == R.id.ll_task ? 1 : 0);
    }

    /** 0 = Home, 1 = Task. */
    public void switchTab(int index) {
        Fragment show = index == 0 ? homeFragment : taskFragment;
        Fragment hide = index == 0 ? taskFragment : homeFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (show.isAdded()) {
            transaction.show(show);
        } else {
            transaction.add(R.id.frameLayout, show);
        }
        if (hide.isAdded()) {
            transaction.hide(hide);
        }
        transaction.commitNow();
        findViewById(R.id.img_selector_home).setSelected(index == 0);
        findViewById(R.id.text_home).setSelected(index == 0);
        findViewById(R.id.img_selector_task).setSelected(index == 1);
        findViewById(R.id.text_task).setSelected(index == 1);
    }
}
