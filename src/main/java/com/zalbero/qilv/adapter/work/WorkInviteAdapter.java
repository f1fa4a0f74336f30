/*
 * Binds each member to an invite row with a check box, full name, a manager badge, phone number
 * and avatar. An avatar is loaded from its completed URL. Without one, the avatar view shows the
 * last two characters of the full name on one of five fill colors picked by row position.
 */
package com.zalbero.qilv.adapter.work;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkInviteAdapter extends BaseQuickAdapter<MembersDetailBean,BaseViewHolder>{

    public WorkInviteAdapter(List<MembersDetailBean> data) {
        super(R.layout.item_invite_fellow,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MembersDetailBean membersBean) {
        // The check box is set from the bean's flag on every bind, so a recycled row takes this
        // member's state.
        if(membersBean.isCheck()){
            baseViewHolder.setChecked(R.id.invite_check,true);
        }else
            baseViewHolder.setChecked(R.id.invite_check,false);

        baseViewHolder.setText(R.id.tv_company,membersBean.getFullName());
        // The badge shows only for role "1"; getRole must not return null, because equals is
        // called on it.
        baseViewHolder.setVisible(R.id.tv_manager,membersBean.getRole().equals("1"));

        baseViewHolder.setText(R.id.tv_phone,"手机号： "+membersBean.getMobile());

        String avatar=membersBean.getAvatar();

        if(!TextUtils.isEmpty(avatar)){
            Glide.with(mContext).load(BaseContent.getCompleteImageUrl(avatar)).into((ImageView) baseViewHolder.getView(R.id.civ_head));
        }else{

            // Loading an empty string replaces any image left in this recycled view before the
            // initials are drawn.
            Glide.with(mContext).load("").into((ImageView) baseViewHolder.getView(R.id.civ_head));
            CircleTextImageView imageView=baseViewHolder.getView(R.id.civ_head);
            String name = membersBean.getFullName();
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 1) {
                    // A name of two or more characters shows its last two, so "ABCD" shows "CD"; a
                    // single character shows as is.
                    imageView.setText(name.substring(name.length() - 2));
                } else {
                    imageView.setText(name);
                }
            }
            imageView.setTextColor(Color.WHITE);
            // Position 6 gives 6 % 5 = 1, the second color; a negative position matches no case
            // and keeps the earlier fill.
            switch (baseViewHolder.getAdapterPosition() % 5){
                case 0:
                    imageView.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    imageView.setFillColor(Color.parseColor("#5999FF"));
                    break;
                case 2:
                    imageView.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    imageView.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    imageView.setFillColor(Color.parseColor("#f7b45d"));
                    break;
            }
        }
    }
}
