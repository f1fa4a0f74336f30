/*
 * Binds each service group to a row with its name, its image and a non-scrolling grid of its child
 * services. The image falls back to a built-in drawable when the group has none. Each bind builds
 * a new ServiceSupportChoiceAdapter over that group's child list, so the grid shows the children
 * the item holds at bind time.
 */
package com.zalbero.qilv.adapter.work;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.work.ServiceListBean;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Lists service groups, each with an image and a grid of its children shown through
 * ServiceSupportChoiceAdapter.
 */
public class PactAdapter extends BaseQuickAdapter<ServiceListBean,BaseViewHolder> {
    /**
     * Holds the list given to the constructor, the same list handed to the base adapter.
     */
    private List<ServiceListBean> data;

    public PactAdapter( List<ServiceListBean> data) {
        super(R.layout.item_service_norecommend,data);
        this.data=data;
    }

    public void setData(List<ServiceListBean> data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListBean item) {
        helper.setText(R.id.service_text_norecommend,item.getName());
        String img = item.getImg();
        if (!TextUtils.isEmpty(img)) {
            // A non-empty image path is completed into a full URL; the placeholder shows while it
            // loads and the error drawable if the load fails.
            Glide.with(MyApplication.context).load(BaseContent.getCompleteImageUrl(img)).apply(GlideUtils.defOptions().placeholder(R.drawable.logo_discover).error(R.drawable.logo_error)).into((ImageView) helper.getView(R.id.service_img_recommend));
        } else {
            Glide.with(MyApplication.context).load(R.drawable.logo_discover).into((ImageView) helper.getView(R.id.service_img_recommend));
        }

            NoScrollGridView gridView=helper.getView(R.id.service_bottom_child);
        // The child list is passed as is, and the grid adapter calls size on it, so getChild must
        // not return null.
        ServiceSupportChoiceAdapter adapter=new ServiceSupportChoiceAdapter(item.getChild(),MyApplication.context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        }
    }
