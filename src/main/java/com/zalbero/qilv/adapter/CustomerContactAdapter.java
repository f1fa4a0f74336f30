/*
 * Binds customer contacts: the avatar is loaded through Glide with no_info_head as placeholder.
 * The nickname, job, and prefixed mobile and email lines are filled in, and a tag shows only for
 * role "1".
 */
package com.zalbero.qilv.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CustomerContactAdapter extends BaseQuickAdapter<MembersDetailBean, BaseViewHolder> {

    public CustomerContactAdapter() {
        super(R.layout.adapter_customer_contact);
    }

    @Override
    protected void convert(BaseViewHolder helper, MembersDetailBean item) {
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar()))
                .apply(GlideUtils.defOptions()
                        .placeholder(R.drawable.no_info_head)
                        .dontAnimate())
                .into((ImageView) helper.getView(R.id.img_customer_thumb));
        helper.setText(R.id.tv_circle_name, item.getNickname())
                .setText(R.id.tv_contact_job, item.getJob())
                .setText(R.id.tv_phone, "手机号：" + item.getMobile())
                .setText(R.id.tv_email, "邮箱：" + item.getEmail());
        // Calls equals on getRole(), so the role must not be null; any value other than "1" hides
        // the tag.
        helper.setVisible(R.id.tv_contact_tag,item.getRole().equals("1"));


    }


}
