/*
 * Shows a flat list of DataBean rows in which type 0 is a parent and type 1 is an expanded child
 * block, so expanding inserts a real row into the list. Each parent holder gets the shared
 * itemClickListener on bind. Its expand callback inserts one child row right after the parent, and
 * its hide callback removes the row after the parent. Parents are found by ID, compared
 * case-insensitively, at tap time, so positions stay correct after earlier insertions. The list
 * passed in is changed in place, and an optional OnScrollListener is asked to scroll after each
 * change.
 */
package com.zalbero.qilv.adapter.contract;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.DataBean;

import java.util.List;

public class ExpandRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * The constructor and setDataBeanList keep the caller's list itself, so add and remove change
     * that list directly.
     */
    private List<DataBean> dataBeanList;
    private LayoutInflater mInflater;
    private OnScrollListener mOnScrollListener;
    private OnItemClickListener mOnItemClickListener;

    public List<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onExpandChildren(DataBean dataBean) {
            // The position is looked up by ID at tap time because rows inserted above may have
            // moved the parent since it was bound.
            int currentPosition = getCurrentPosition(dataBean.getID());
            DataBean childDataBean = getChildDataBean(dataBean);
            if (childDataBean == null) return;
            add(childDataBean, currentPosition + 1);
            // After the insert, this is true only when the child is now the last row: with a
            // parent at 4 of 5 rows, the child goes to 5, the size becomes 6, 4 == 6 - 2, and the
            // list scrolls to 5.
            if (currentPosition == dataBeanList.size() - 2) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.scrollTo(currentPosition + 1);
                }

            }
        }

        @Override
        public void onHideChildren(DataBean dataBean) {
            int currentPosition = getCurrentPosition(dataBean.getID());
            List<DataBean.ChildBean> child = dataBean.getChild();
            if (child == null || child.size() == 0) return;
            // Removes only the single row after the parent, which relies on that row being the
            // child block that onExpandChildren inserted.
            remove(currentPosition + 1);
            if (mOnScrollListener != null) {
                // The list then scrolls back to the parent's own position.
                mOnScrollListener.scrollTo(currentPosition);
            }
        }
    };


    public ExpandRecyclerAdapter(Context context, List<DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        mInflater = LayoutInflater.from(context);
    }

    public void setDataBeanList(List<DataBean> list) {
        this.dataBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // viewType is the bean's type from getItemViewType; any value other than 0 or 1 also gets
        // the parent layout.
        switch (viewType) {
            case 0://Parent
                View pView = mInflater.inflate(R.layout.recycleview_item_parent, parent, false);
                holder = new ParentViewHolder(context, pView);
                break;
            case 1://Child
                View cView = mInflater.inflate(R.layout.recycleview_item_child, parent, false);
                holder = new ChildViewHolder(context, cView);
                break;
            default:
                View view = mInflater.inflate(R.layout.recycleview_item_parent, parent, false);
                holder = new ParentViewHolder(context, view);
                break;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Rows with a type other than 0 or 1 are inflated as parents but are not bound here.
        switch (getItemViewType(position)) {
            case 0://Parent
                ParentViewHolder pHolder = (ParentViewHolder) holder;
                pHolder.bindView(dataBeanList.get(position), position, itemClickListener);
                break;
            case 1://Child
                ChildViewHolder cHolder = (ChildViewHolder) holder;
                cHolder.bindView(dataBeanList.get(position), position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataBeanList.get(position).getType();
    }

    /**
     * notifyItemInserted is called after the list change, so RecyclerView inserts the one new row
     * instead of rebinding all rows.
     */
    public void add(DataBean bean, int position) {
        dataBeanList.add(position, bean);
        notifyItemInserted(position);
    }

    protected void remove(final int position) {
        dataBeanList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Linear scan that returns the first match, or -1 when no row has that ID; parentID must be
     * non-null because equalsIgnoreCase is called on it.
     */
    public int getCurrentPosition(String parentID) {
        for (int i = 0; i < dataBeanList.size(); i++) {
            if (parentID.equalsIgnoreCase(dataBeanList.get(i).getID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The child row is a new type-1 bean that shares the parent's child list and gets no ID of its
     * own here.
     */
    private DataBean getChildDataBean(DataBean parentDataBean) {
        DataBean dataBean = new DataBean();
        dataBean.setType(1);
        dataBean.setChild(parentDataBean.getChild());
        return dataBean;
    }


    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the position the host list should scroll to after an expand or a hide.
     */
    public interface OnScrollListener {
        void scrollTo(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
