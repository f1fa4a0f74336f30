/*
 * Lists contracts in adapter_contract_list rows, each holding a name and a non-scrolling grid of
 * coloured tags. For each row, convert builds a new tagAdapter over the contract's tag strings, or
 * clears the grid when there are none. tagAdapter is an inner class that uses the outer adapter's
 * mContext and creates one fixed-size TextView per tag, coloured by its position.
 */
package com.zalbero.qilv.adapter.contract;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.work.PactBean;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.NoScrollGridView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ContractListAdapter extends BaseQuickAdapter<PactBean, com.chad.library.adapter.base.BaseViewHolder> {
    public ContractListAdapter() {
        super(R.layout.adapter_contract_list);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, PactBean item) {
        helper.setText(R.id.tv_name, item.getFileurl_name());
        // With null or empty tags the grid's adapter is cleared, so a recycled row shows no tags
        // of the contract it showed before.
        if (item.getTags() != null && item.getTags().size() > 0) {
            // tagAdapter keeps a reference to the bean's own tag list rather than a copy, so
            // getView reads whatever the list holds when the grid draws.
            tagAdapter adapter = new tagAdapter(item.getTags());
            ((NoScrollGridView) helper.getView(R.id.tag_lv)).setAdapter(adapter);
        } else {
            ((NoScrollGridView) helper.getView(R.id.tag_lv)).setAdapter(null);
        }


    }

    /**
     * Non-static so that getView can use the enclosing adapter's mContext to build views and load
     * drawables.
     */
    class tagAdapter extends BaseAdapter {
        private List<String> list;

        public tagAdapter(List<String> tags) {
            this.list = tags;
        }

        @Override
        public int getCount() {
            // The count is the tag list's size; convert only builds this adapter for non-null,
            // non-empty lists.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call builds a new TextView: 29dp wide, 15dp high,
            // with white, centered 9sp text.
            TextView textView = new TextView(mContext);
            textView.setHeight(UIUtils.dp2px(15));
            textView.setWidth(UIUtils.dp2px(29));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(9);

            textView.setText(list.get(position));
            // Colours cycle by position modulo 5: red, blue, green, yellow, purple.
            switch (position % 5) {
                // For example, the sixth tag (position 5) gives 5 % 5 = 0 and is red again.
                case 0:
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_red));
                    break;
                case 1:
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_blue));
                    break;
                case 2:
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_green));
                    break;
                case 3:
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_yellow));
                    break;
                case 4:
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_purple));
                    break;


            }
            return textView;
        }
    }
}
