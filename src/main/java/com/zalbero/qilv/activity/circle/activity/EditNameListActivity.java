/*
 * A generic editor for a list of named items. initData fills the adapter from listUrl; the add
 * button appends an item built by the subclass, and each row's delete control removes that row.
 * The title bar's "保存" posts the whole adapter list as JSON to saveUrl. Subclasses supply the
 * request fields, how to read a name, how to build a new item and what to do after saving, and
 * beanClass tells the parser which type the list holds. Edits stay local until the save, so
 * leaving without saving sends nothing.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.requestutils.ErrnoCallback;
import com.zalbero.qilv.view.EaseTitleBar;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of names loaded from one address; the user adds entries (id "0") and deletes them, "保存"
 * posts the whole list as "data" to the other address and closes the screen. The product
 * categories (EditSortActivity) and the member groups (GroupingActivity).
 */
public abstract class EditNameListActivity<T> extends BaseActivity {

    /**
     * The adapter's data list is the only copy of the entries; adding, deleting and saving all
     * work on it.
     */
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private EditText et_name;
    private String title, hint, listUrl, saveUrl;
    /**
     * Needed because T is erased at run time: FastJsonUtils parses the "rst" array into this
     * class.
     */
    private Class<T> beanClass;

    /**
     * hint is the input's hint and also the toast when "添加" is tapped with no name.
     */
    protected EditNameListActivity(String title, String hint, String listUrl, String saveUrl, Class<T> beanClass) {
        this.title = title;
        this.hint = hint;
        this.listUrl = listUrl;
        this.saveUrl = saveUrl;
        this.beanClass = beanClass;
    }

    /**
     * The fields of the list request, or of the save (true), which adds "data" to them.
     */
    protected abstract Map<String, String> params(boolean save);

    protected abstract String nameOf(T item);

    /**
     * A new entry with this name and the id "0".
     */
    protected abstract T newItem(String name);

    /**
     * Runs after a successful save, before the screen closes.
     */
    protected abstract void onSaved();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_name_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.leftBack(this);
        titleBar.setRightText("保存");
        titleBar.setRightTextClickListener(this);
        et_name = (EditText) findViewById(R.id.activity_edit_name_list_et);
        et_name.setHint(hint);
        findViewById(R.id.activity_edit_name_list_tv_add).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.activity_edit_name_list_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_edit_name) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // Each row shows nameOf(item) and registers its delete view for child clicks,
                // which the listener below turns into removals.
                helper.setText(R.id.item_edit_name_tv, nameOf(item)).addOnClickListener(R.id.item_edit_name_tv_delete);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The removal is local only; the server learns of it when the full list is saved.
                adapter.remove(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // params(false) gives the fields for the load. A null parse result leaves the adapter as
        // it was.
        OkHttpUtils.post().url(listUrl).params(params(false)).tag(this).build().execute(new ErrnoCallback(this) {
            @Override
            public void onOk(JSONObject json) throws JSONException {
                List<T> list = FastJsonUtils.getObjectsList(json.getString("rst"), beanClass);
                if (list != null) {
                    adapter.setNewData(list);
                }
            }
        });
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        // Two views route clicks here, the add button and the title bar's right text. Any click
        // that is not the add button is treated as a save.
        if (v.getId() == R.id.activity_edit_name_list_tv_add) {
            // The name is trimmed before the empty check and before use, so " ab " adds "ab". A
            // blank name only shows the hint as a toast.
            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                showToast(hint);
                return;
            }
            // New items go straight into the adapter's data list, so notifyDataSetChanged is
            // needed to show them.
            adapter.getData().add(newItem(et_name.getText().toString().trim()));
            adapter.notifyDataSetChanged();
            et_name.setText("");
        } else {
            save();
        }
    }

    private void save() {
        Map<String, String> params = params(true);
        // data is the JSON of every entry in its current order: loaded entries with their ids and
        // new ones with id "0".
        params.put("data", JSON.toJSONString(adapter.getData()));
        OkHttpUtils.post().url(saveUrl).params(params).tag(this).build().execute(new ErrnoCallback(this) {
            @Override
            public void onOk(JSONObject json) throws JSONException {
                // The server's message is shown, then onSaved runs, and only then does the screen
                // close.
                showToast(json.getString("errmsg"));
                onSaved();
                finish();
            }
        });
    }
}
