/*
 * Shows members with a selection tick, the full name and a round avatar. A member with an avatar
 * path has it loaded through Glide. Otherwise the avatar becomes text from the name on one of five
 * fill colours, chosen by row position, so neighbouring rows differ.
 */
package com.zalbero.qilv.adapter;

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

public class ChangeHeadAdapter extends BaseQuickAdapter<MembersDetailBean, BaseViewHolder> {

    public ChangeHeadAdapter() {
        super(R.layout.adapter_change_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, MembersDetailBean model) {
        helper.setVisible(R.id.img_selected, model.isSelect());
        helper.setText(R.id.tv_name, model.getFullName());
        CircleTextImageView civ_head = helper.getView(R.id.civ_head);
        if (!TextUtils.isEmpty(model.getAvatar())) {
            // Clears any initials a reused view still holds from a row that had no avatar.
            civ_head.setText("");
            Glide.with(mContext).load(BaseContent.getCompleteImageUrl(model.getAvatar())).into((ImageView) helper.getView(R.id.civ_head));
        } else {
            // Loading an empty string into the view replaces the earlier Glide request on it, so a
            // previous member's photo does not cover the text avatar.
            Glide.with(mContext).load("").into(civ_head);
            String fullName = model.getFullName();
            if (!TextUtils.isEmpty(fullName)) {
                // Two or more characters show the last two, so a four-character name shows its
                // third and fourth. One character shows as is. An empty name sets no text, so a
                // reused view keeps its old initials.
                if (fullName.length() > 1) {
                    civ_head.setText(fullName.substring(fullName.length() - 2));
                } else {
                    civ_head.setText(fullName);
                }
            }
            civ_head.setTextColor(Color.WHITE);
            // Position modulo 5 picks the colour; position 7 gives 2, the third colour. If
            // getAdapterPosition returns -1, the result is -1, no case matches and the old fill
            // stays.
            int i = helper.getAdapterPosition() % 5;
            switch (i) {
                case 0:

                    civ_head.setFillColor(Color.parseColor("#16c294"));

                    break;
                case 1:

                    civ_head.setFillColor(Color.parseColor("#5999FF"));

                    break;
                case 2:

                    civ_head.setFillColor(Color.parseColor("#f9d73a"));

                    break;
                case 3:

                    civ_head.setFillColor(Color.parseColor("#d188e2"));

                    break;
                case 4:

                    civ_head.setFillColor(Color.parseColor("#f7b45d"));

                    break;

            }
        }
    }
}
