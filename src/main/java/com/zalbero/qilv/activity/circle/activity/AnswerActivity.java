package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.AnswerTaskActivity;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.view.EaseTitleBar;

/**
 * 回复咨询 / 回复会话 / 回复任务：AnswerTaskActivity posts the reply and returns 291; callers pass
 * "title", "dynamicid", "memberid" and "uuid", which are handed to it as its "dataBean".
 */
public class AnswerActivity extends AnswerTaskActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DynamicListBean bean = new DynamicListBean();
        bean.setDynamicid(getIntent().getStringExtra("dynamicid"));
        bean.setMemberid(getIntent().getStringExtra("memberid"));
        bean.setUuid(getIntent().getStringExtra("uuid"));
        getIntent().putExtra("dataBean", bean);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((EaseTitleBar) findViewById(R.id.title_bar)).setTitle(title);
        }
    }
}
