/*
 * Shows the company inquiry layout and nothing more: the view, data and listener hooks overridden
 * from BaseActivity and the click handler are all empty, so the screen has no behaviour of its
 * own.
 */
package com.zalbero.qilv.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;

public class CompanyInquiryActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_inquiy);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
