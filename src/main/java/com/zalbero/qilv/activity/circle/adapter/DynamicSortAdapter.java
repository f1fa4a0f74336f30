/*
 * Renders TitleListBean.ChildBean entries in a BaseQuickAdapter list. Each class name is black and
 * bold when its select flag is "1", and gray and normal otherwise. When is_role is "1", the last
 * row hides its name and shows item_dynamic_sort_btn in its place. Both views send taps through
 * the library's child click listener.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TitleListBean;
import com.zalbero.qilv.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DynamicSortAdapter extends BaseQuickAdapter<TitleListBean.ChildBean, BaseViewHolder> {
    //"1"是角色
    String is_role;

    public DynamicSortAdapter() {
        super(R.layout.item_dynamic_sort);
    }

    /**
     * Redraws every row, because how the last row looks depends on this flag.
     */
    public void setIs_role(String is_role) {
        this.is_role = is_role;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleListBean.ChildBean item) {
        helper.addOnClickListener(R.id.item_dynamic_sort_tv_name)
                .addOnClickListener(R.id.item_dynamic_sort_btn);
        // A null or empty class name becomes "", and the span ends below use 0 for that case, so
        // setSpan gets a zero-length range instead of calling length on a null name.
        SpannableString text = new SpannableString(TextUtils.isEmpty(item.getClassName()) ? "" : item.getClassName());
        if (TextUtils.equals(item.getSelect(), "1")) {
            text.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.mx_text_balck)), 0, TextUtils.isEmpty(item.getClassName()) ? 0 : item.getClassName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, TextUtils.isEmpty(item.getClassName()) ? 0 : item.getClassName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.text_gray)), 0, TextUtils.isEmpty(item.getClassName()) ? 0 : item.getClassName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.NORMAL), 0, TextUtils.isEmpty(item.getClassName()) ? 0 : item.getClassName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Example: with is_role "1" and five items, the row at adapter position 4 hides its name
        // and shows the button. Rows 0 to 3, and every row when is_role is anything else, show the
        // name and hide the button.
        helper.setText(R.id.item_dynamic_sort_tv_name, text)
                .setVisible(R.id.item_dynamic_sort_tv_name,
                        TextUtils.equals(is_role, "1") && helper.getAdapterPosition() == getData().size() - 1 ? false : true)
                .setVisible(R.id.item_dynamic_sort_btn,
                        TextUtils.equals(is_role, "1") && helper.getAdapterPosition() == getData().size() - 1);
    }
}
