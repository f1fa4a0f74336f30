/*
 * Binds each member to a name chip with an optional delete icon. Members with role "1" get a gold
 * border and text, and all others a gray border and dark text.
 */
package com.zalbero.qilv.adapter.work;

import android.graphics.Color;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuizInviteAdapter  extends BaseQuickAdapter<MembersDetailBean,BaseViewHolder>{

    public QuizInviteAdapter() {
        super(R.layout.item_quiz_invite);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MembersDetailBean membersDetailBean) {
        // The delete icon shows only when the member can be removed, and its click goes to the
        // host's child click listener.
        baseViewHolder.setText(R.id.invite_name,membersDetailBean.getNickname())
                .setVisible(R.id.iv_del,membersDetailBean.isCanRemove()).addOnClickListener(R.id.iv_del);

        if("1".equals(membersDetailBean.getRole())){
            baseViewHolder.setBackgroundRes(R.id.invite_name,R.drawable.shape_storke_gold)
                    .setTextColor(R.id.invite_name,Color.parseColor("#B5A373"));
        } else {
            baseViewHolder.setBackgroundRes(R.id.invite_name,R.drawable.border_gray)
                    .setTextColor(R.id.invite_name,mContext.getResources().getColor(R.color.text_black_333));
        }
    }
}
