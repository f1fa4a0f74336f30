/*
 * Binds each AddressBean to an address row: the default marker, the name, a partly masked mobile
 * and the full address. Four areas of the row are registered as child click targets. Taps on the
 * main body, set-default, edit and delete go to whatever item-child click listener is set on the
 * adapter, and that listener receives the view and the row position.
 */
package com.zalbero.qilv.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressManageAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public AddressManageAdapter(List<AddressBean> data) {
        super(R.layout.item_addressmanage_layout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AddressBean item) {
        // The listener tells these four apart by view id, so each area needs its own id in the
        // item layout.
        helper.addOnClickListener(R.id.item_addressmanage_ll_main);
        helper.addOnClickListener(R.id.item_addressmanage_ll_setmoren);
        helper.addOnClickListener(R.id.item_addressmanage_ll_edit);
        helper.addOnClickListener(R.id.item_addressmanage_ll_delete);

        ImageView item_addressmanage_cb = (ImageView) helper.getView(R.id.item_addressmanage_cb);
        // Only the exact string "1" counts as default; null or any other value takes the else
        // branch. Both branches set the icon and the label colour, so a reused row never keeps the
        // previous row's state.
        if ("1".equals(item.getIsdefault())) {//是否是默认地址
            item_addressmanage_cb.setImageResource(R.drawable.agree_02);
            helper.setTextColor(R.id.item_addressmanage_tv_mr, UIUtils.getColor(R.color.colorPrimary));
        } else {
            helper.setTextColor(R.id.item_addressmanage_tv_mr, UIUtils.getColor(R.color.text_gray_999999));
            item_addressmanage_cb.setImageResource(R.drawable.agree_01);
        }

        helper.setText(R.id.item_addressmanage_tv_name, item.getName());
        // Masks characters 3 to 6 of the mobile, e.g. 12345678901 becomes 123****8901. A mobile
        // shorter than seven characters is shown as it is.
        if (!TextUtils.isEmpty(item.getMobile()) && item.getMobile().length() >= 7)
            helper.setText(R.id.item_addressmanage_tv_phone, item.getMobile().substring(0, 3) + "****" + item.getMobile().substring(7, item.getMobile().length()));
        else helper.setText(R.id.item_addressmanage_tv_phone, item.getMobile());
        // Province, city, area and street are joined with no separator; a null part would print as
        // the text "null".
        helper.setText(R.id.item_addressmanage_tv_address, item.getProvince() + item.getCity() + item.getArea() + item.getAddress());

    }
}
