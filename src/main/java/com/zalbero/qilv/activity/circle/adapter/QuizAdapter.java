/*
 * Binds QuizBean items to the item_quiz layout; convert fills no views, so each row shows only the
 * layout's own content.
 */
package com.zalbero.qilv.activity.circle.adapter;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.QuizBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuizAdapter extends BaseQuickAdapter<QuizBean, BaseViewHolder> {


    public QuizAdapter() {
        super(R.layout.item_quiz);
    }


    @Override
    protected void convert(BaseViewHolder helper, QuizBean item) {

    }
}
