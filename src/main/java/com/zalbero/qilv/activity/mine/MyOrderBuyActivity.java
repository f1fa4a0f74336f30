/*
 * Shows the user's ordered items under three tabs ("全部", "已处理", "未处理"), each backed by its own
 * OrderBuyFragment in a single FrameLayout. initView creates the fragments, then the tabs, then
 * shows the first fragment. show() adds a fragment to the container the first time it is needed,
 * hides the previously shown one and records the new one in mLastFragment. Switching tabs
 * therefore hides and shows fragments instead of replacing them, so each keeps its state.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.fragment.mine.OrderBuyFragment;
import com.zalbero.qilv.view.EaseTitleBar;

public class MyOrderBuyActivity extends BaseActivity{


	private TabLayout mTabTitle;
	private FrameLayout mFrameLayout;
	private Fragment[] mFragments;
	private FragmentManager fm;
	/**
	 * The initial value is a separate instance outside mFragments; after the first show() call it
	 * always holds the fragment on screen.
	 */
	private Fragment mLastFragment = new OrderBuyFragment();

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_buy);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {

		EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
		title_bar.leftBack(this);
		title_bar.setTitle("我订购的");

		mTabTitle = (TabLayout) findViewById(R.id.tab_order_buy);
		mFrameLayout = (FrameLayout) findViewById(R.id.frame_order_buy);

		fm = getSupportFragmentManager();
		// initFragment must run before initTab and show, because both index into mFragments.
		initFragment();
		initTab();
		show(mFragments[0]);

	}
	private void show(Fragment fragment) {
		FragmentTransaction transaction = fm.beginTransaction();
		// A fragment is added only once; later selections of its tab just show it again.
		if (!fragment.isAdded()) {
			transaction.add(R.id.frame_order_buy, fragment);
		}
		transaction.hide(mLastFragment).show(fragment).commit();
		mLastFragment = fragment;
	}


	private void initTab() {
		TabLayout.Tab tab0 = mTabTitle.newTab();
		tab0.select();
		tab0.setText("全部");
		mTabTitle.addTab(tab0);
		TabLayout.Tab tab1 = mTabTitle.newTab();
		tab1.setText("已处理");
		mTabTitle.addTab(tab1);
		TabLayout.Tab tab2 = mTabTitle.newTab();
		tab2.setText("未处理");
		mTabTitle.addTab(tab2);
		mTabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The tab position (0–2) indexes mFragments directly, so tabs and fragments must
				// stay in the same order and count.
				show(mFragments[tab.getPosition()]);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {}
		});


	}

	@Override
	public void initData() {

	}


	public void initFragment() {
		// All three slots are separate instances of the same fragment class, created without
		// arguments.
		mFragments = new Fragment[3];
		mFragments[0] = new OrderBuyFragment();
		mFragments[1] = new OrderBuyFragment();
		mFragments[2] = new OrderBuyFragment();
	}
	@Override
	public void addListener() {

	}

}
