/*
 * Supplies the section-category details to the generic name-list editor it extends: the title and
 * input hint, the load and save endpoints, the request parameters, and how a SortBean's name is
 * read and built. The team and user ids come from stored preferences and the section ids from the
 * launching intent. A successful save posts UpdateSortEvent on the default EventBus.
 */
package com.zalbero.qilv.activity.circle.activity;

import com.zalbero.qilv.activity.circle.bean.SortBean;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.UpdateSortEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑分类：the product categories of a section; add and delete them, "保存" stores the whole list
 * and tells the product screen to reload its tabs.
 */
public class EditSortActivity extends EditNameListActivity<SortBean> {

    public EditSortActivity() {
        super("编辑分类", "请输入分类名称", "https://app.product-team.example/api.php?m=marketingInfo.getSectionClass",
                "https://app.product-team.example/api.php?m=marketingInfo.saveSectionClass", SortBean.class);
    }

    @Override
    protected Map<String, String> params(boolean save) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("sectionid", getIntent().getStringExtra("sectionid"));
        // Only the save request carries syssectionid; the load request sends just teamid, utid and
        // sectionid.
        if (save) params.put("syssectionid", getIntent().getStringExtra("syssectionid"));
        return params;
    }

    @Override
    protected String nameOf(SortBean item) {
        return item.getClassName();
    }

    @Override
    protected SortBean newItem(String name) {
        SortBean bean = new SortBean();
        // Every entry typed in on this screen starts with classid "0".
        bean.setClassid("0");
        bean.setClassName(name);
        return bean;
    }

    @Override
    protected void onSaved() {
        EventBus.getDefault().post(new UpdateSortEvent());
    }
}
