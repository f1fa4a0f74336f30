/*
 * Shows the replies under an answer as tinted nickname-plus-content lines, like the comment list.
 * It reports a tapped row's position to the listener passed to the constructor. setData replaces
 * the list and refreshes it, and a null list counts as empty. Each getView call sets a new click
 * listener, so a recycled row reports its current position, not the one it showed first.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.utils.UIUtils;

import java.util.List;

/**
 * 回答下的回复列表，每行“昵称：内容”，点击行回调其位置
 */
public class ShowCommentAdapter extends BaseAdapter {
    private List<IndexDetailBean> list;
    private OnClickCommentListener listener;

    /**
     * Receives the position of the tapped row within the list last passed to setData.
     */
    public interface OnClickCommentListener {
        void onClickComment(int position);
    }

    public ShowCommentAdapter(OnClickCommentListener listener) {
        this.listener = listener;
    }

    public void setData(List<IndexDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_comment, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_dynamic_comment_tv);
        String nickname = TextUtils.isEmpty(list.get(position).getNickname()) ? "" : list.get(position).getNickname();
        SpannableString span = new SpannableString(nickname + "：" + (TextUtils.isEmpty(list.get(position).getContent()) ? "" : list.get(position).getContent()));
        // Coloring stops after the colon. For nickname "Wang", characters 0 to 4 are tinted and
        // the content keeps the layout's color.
        span.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.colorPrimary)), 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        // The anonymous listener captures the final position, so it has to be replaced on every
        // bind for a reused row to report the right index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickComment(position);
            }
        });
        return convertView;
    }
}
