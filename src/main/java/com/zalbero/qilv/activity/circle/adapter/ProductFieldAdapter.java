/*
 * Binds editable name/value field rows in a draggable list and keeps each row's ProductFieldBean
 * in step with its two EditTexts through text watchers. Each watcher is kept in its view's tag, so
 * a recycled view drops the watcher left by the row it showed before. When a name box gains focus,
 * getNTypeList builds candidate keys from recommendList minus the names already used. A
 * four-column grid shows those keys, and tapping one fills the name and value from its "key@value"
 * entry. setFlag switches edit mode, which shows the delete and drag icons and slides
 * delete-marked rows 63dp left; a focus change on either box slides the row back.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ProductFieldBean;
import com.zalbero.qilv.utils.UIUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductFieldAdapter extends BaseItemDraggableAdapter<ProductFieldBean, BaseViewHolder> {
    /**
     * Edit mode: when true, the delete and move icons are visible and rows marked "1" by
     * getIsDelClcked stay slid open.
     */
    private boolean flag;
    /**
     * Entries are "key" or "key@value". The constructor replaces this list with the caller's list.
     */
    private List<String> recommendList = new ArrayList<>();
    /**
     * Candidate keys shown as chips. getNTypeList refills this same list object, which convert
     * hands to each row's chip adapter.
     */
    private List<String> nTypeList = new ArrayList<>();
    public onGetViewHeightListener listener;

    public ProductFieldAdapter(List<String> recommendList) {
        super(R.layout.item_product_edit_layout, null);
        this.recommendList = recommendList;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        // Rebinds every row so icon visibility and slide offsets follow the new mode.
        notifyDataSetChanged();
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductFieldBean item) {
        final EditText name = helper.getView(R.id.item_menuedit_name_tv);
        EditText content = helper.getView(R.id.item_menuedit_content_tv);
        // 移除复用视图上旧的监听
        if (name.getTag() instanceof TextWatcher) {
            name.removeTextChangedListener((TextWatcher) name.getTag());
        }

        name.setText(item.getKeyname());
        // Stores empty text as "" in the bean, so after an edit the key is never null.
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.setKeyname("");
                } else {
                    item.setKeyname(s.toString());
                }
            }
        };
        name.addTextChangedListener(nameWatcher);
        // The tag lets the next bind on this reused view remove this watcher; without it, edits
        // would also be written into beans of rows shown earlier.
        name.setTag(nameWatcher);

        if (content.getTag() instanceof TextWatcher) {
            content.removeTextChangedListener((TextWatcher) content.getTag());
        }

        // This is set while no watcher is attached, so filling the box does not write back into
        // any bean.
        content.setText(item.getValue());
        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.setValue("");
                } else {
                    item.setValue(s.toString());
                }
            }
        };
        content.addTextChangedListener(contentWatcher);
        content.setTag(contentWatcher);
        helper.addOnClickListener(R.id.item_menuedit_del_iv);
        helper.addOnClickListener(R.id.item_menuedit_del_tv);
        // Only a delete-marked row in edit mode is scrolled 63dp left to expose the delete text.
        // Every other row is reset to 0, because a recycled view keeps its last scroll offset.
        if (flag && "1".equals(item.getIsDelClcked())) {
            helper.getView(R.id.item_menuedit_all).scrollTo(UIUtils.dp2px(63), 0);
        } else {
            helper.getView(R.id.item_menuedit_all).scrollTo(0, 0);
        }
        helper.setVisible(R.id.item_menuedit_del_iv, flag)
                .setVisible(R.id.item_menuedit_yidong_img, flag)
                .addOnClickListener(R.id.item_menuedit_view)
                .addOnClickListener(R.id.item_menuedit_del_iv)
                .addOnClickListener(R.id.item_menuedit_del_tv);
        //推荐模板
        RecyclerView dividerView = helper.getView(R.id.item_menuedit_divider_rv);
        // Lays the chips out four per row and refuses vertical scrolling, so the grid is not
        // scrolled on its own inside the row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                // Do not allow scrolling vertically
                return false;
            }
        };
        dividerView.setLayoutManager(layoutManager);
        // A fresh chip adapter is made on each bind, and each one is given the shared candidate
        // list.
        final ItemCompanyFieldAdapter mAdapter = new ItemCompanyFieldAdapter();
        dividerView.setAdapter(mAdapter);
        mAdapter.setNewData(nTypeList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String keyname = "";
                String value = "";
                // A chip holds only a key, so its recommendation is looked up. One without "@" fills
                // the name and clears the content. With "@", the text after the first "@" becomes
                // the content.
                String recommend = mAdapter.getData().get(position);
                // The first entry whose key part matches wins. With ["颜色@红色", "尺寸"], tapping 颜色
                // gives name 颜色 and value 红色. Tapping 尺寸 gives name 尺寸 and value "". "尺寸@" also
                // gives "", because split drops trailing empty parts.
                for (String entry : recommendList) {
                    if (entry.split("@")[0].equals(mAdapter.getData().get(position))) {
                        recommend = entry;
                        break;
                    }
                }
                if (recommend.split("@").length == 1) {
                    keyname = recommend.split("@")[0];
                } else {
                    keyname = recommend.split("@")[0];
                    value = recommend.split("@")[1];
                }
                // setText also fires this row's watchers, which write the same values into the
                // bean as the direct setters below.
                name.setText(keyname);
                content.setText(value);
                item.setKeyname(keyname);
                item.setValue(value);
            }
        });
        //名称+控制切换编辑框时，item的高度和状态
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus state is stored on the bean so that a rebind can reopen the chip panel
                // and refocus the box.
                item.setClicked(hasFocus);
                helper.setVisible(R.id.item_menuedit_divider_rv_parent, hasFocus);
                if (hasFocus) {
                    // Candidates are recomputed before the chip adapter refreshes. The panel stays
                    // hidden when every recommended key is already in use.
                    getNTypeList();
                    mAdapter.notifyDataSetChanged();
                    helper.setVisible(R.id.item_menuedit_divider_rv_parent, nTypeList.size() == 0 ? false : true);
                    // Calls the listener with no null check, so setOnNameClickListener must run
                    // before any name box gains focus. It passes the row's line view, the name box
                    // and 500 as the height.
                    listener.onGetViewHeight(helper.getView(R.id.item_menuedit_line), name, 500);//注意！处理好返回的参数！高度值修改注意！！！
                }
                // Gaining or losing focus closes a slid-open delete on this row and clears its
                // mark.
                if ("1".equals(item.getIsDelClcked())) {
                    item.setIsDelClcked("0");
                    helper.getView(R.id.item_menuedit_all).scrollTo(0, 0);
                    helper.addOnClickListener(R.id.item_menuedit_del_iv);
                }
            }
        });

        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ("1".equals(item.getIsDelClcked())) {
                    item.setIsDelClcked("0");
                    helper.getView(R.id.item_menuedit_all).scrollTo(0, 0);
                    helper.addOnClickListener(R.id.item_menuedit_del_iv);
                }
            }
        });
        // After a rebind, for example from setFlag, a row whose name had focus shows its panel
        // again and takes focus back.
        helper.setVisible(R.id.item_menuedit_divider_rv_parent, item.isClicked());
        if (item.isClicked()) {
            name.setFocusable(true);
            name.setFocusableInTouchMode(true);
            name.requestFocus();
        }
    }

    /**
     * Callback fired when a name box gains focus. It receives a view in the row, the edited view
     * and a height value.
     */
    public interface onGetViewHeightListener {
        void onGetViewHeight(View controlView, View editChangeView, int height);
    }


    public void setOnNameClickListener(onGetViewHeightListener listener) {
        this.listener = listener;
    }

    /**
     * 获取备选标签
     */
    private void getNTypeList() {
        //1、获取已有字段的名称
        List<String> theKeyList = new ArrayList<>();
        // Example: recommendList ["A@1", "B", "C@3"] with rows named "A" and "" gives candidates
        // [B, C]. removeAll deletes every copy of a used key.
        for (int i = 0; i < getData().size(); i++) {
            theKeyList.add(mData.get(i).getKeyname());
        }
        //2、获取所有的字段
        List<String> list = new ArrayList<>();
        for (int i = 0; i < recommendList.size(); i++) {
            list.add(recommendList.get(i).split("@")[0]);
        }
        //3、list移除一部分
        list.removeAll(theKeyList);
        // The list is cleared and refilled rather than reassigned, so the object passed to the
        // chip adapters stays the same.
        nTypeList.clear();
        nTypeList.addAll(list);
    }
}
