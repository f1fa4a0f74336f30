/*
 * Binds a member row with these parts: an avatar through Glide using GlideUtils' default options,
 * a display name, job, phone and email, a tag shown only for role "1", and an action button whose
 * label depends on the type set through setType. The button is registered for child clicks, so the
 * host decides what a tap does.
 */
package com.zalbero.qilv.adapter.work;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Team or customer members. The contract_lawyer button goes to the child-click listener: type "1"
 * (a customer's members) starts a consultation, other lists start a talk.
 */
public class WorkTeamAdapter extends BaseQuickAdapter<MembersDetailBean, BaseViewHolder> {

    /**
     * Read during each bind, so setType must come before rows are bound, or the list must be
     * refreshed afterwards. A null type shows 会话.
     */
    private String type;

    public WorkTeamAdapter() {
        super(R.layout.adapter_work_team);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MembersDetailBean item) {
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar()))
                .apply(GlideUtils.defOptions()
                        .placeholder(R.drawable.no_info_head)
                        .dontAnimate())
                .into((ImageView) helper.getView(R.id.img_customer_thumb));
        // The full name is preferred; when it is null or empty, the nickname is shown instead.
        helper.setText(R.id.tv_circle_name, TextUtils.isEmpty(item.getFullName()) ? item.getNickname() : item.getFullName())
                .setText(R.id.tv_contact_job, item.getJob())
                .setText(R.id.tv_phone, "手机号：" + item.getMobile())
                .setText(R.id.tv_email, "邮箱：" + item.getEmail())
                .setVisible(R.id.tv_contact_tag, "1".equals(item.getRole()))
                .setText(R.id.contract_lawyer, "1".equals(type) ? "咨询" : "会话")
                .addOnClickListener(R.id.contract_lawyer);
    }
}
