/*
 * Adapts the generic name-list editor it extends to the circle's member groups as AudienceBean
 * items. Both ids come from the launching intent, and loading and saving send the same parameters.
 */
package com.zalbero.qilv.activity.circle.activity;

import com.zalbero.qilv.activity.circle.bean.AudienceBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分组管理：the member groups of the circle; add and delete them, "保存" stores the whole list.
 */
public class GroupingActivity extends EditNameListActivity<AudienceBean> {

    public GroupingActivity() {
        super("分组管理", "请输入分组名称", "https://api.example/api.php?m=circle.getEmployeeGroup",
                "https://api.example/api.php?m=circle.saveEmployeeGroup", AudienceBean.class);
    }

    @Override
    protected Map<String, String> params(boolean save) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", getIntent().getStringExtra("teamid"));
        params.put("utid", getIntent().getStringExtra("utid"));
        return params;
    }

    @Override
    protected String nameOf(AudienceBean item) {
        return item.getGroupName();
    }

    @Override
    protected AudienceBean newItem(String name) {
        AudienceBean bean = new AudienceBean();
        // Every group typed in here starts with groupid "0".
        bean.setGroupid("0");
        bean.setGroupName(name);
        return bean;
    }

    @Override
    protected void onSaved() {
        // Only a result code is set, so the launching screen learns that the list was saved.
        setResult(RESULT_OK);
    }
}
