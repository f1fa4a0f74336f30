/*
 * Takes a search keyword and returns it to the caller, keeping a most-recent-first search history
 * in the app's shared preferences as a JSON array string. The keyword can come from the title's
 * search text, the keyboard's search action or a tap on a history row. All three go through
 * search, which checks the keyword, moves it to the front of the history, saves the whole list and
 * finishes with result 0x120. The clear button empties the list both on screen and in storage.
 */
package com.zalbero.qilv.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索：输入关键词或点选搜索历史，关键词以 resultCode 0x120 和 "searchkeyword" 交回调用方
 */
public class HistorySearchActivity extends BaseActivity {
    private EditText editSearch;
    /**
     * Backs the adapter directly, so edits to it show after notifyDataSetChanged.
     */
    private List<String> historyList = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_history_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("搜索");
        titleBar.leftBack(this);
        titleBar.setRightText("搜索");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(editSearch.getText().toString().trim());
            }
        });
        editSearch = findViewById(R.id.history_search_edit);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(editSearch.getText().toString().trim());
                }
                // Returning false also leaves the event to default handling.
                return false;
            }
        });
        ListView listView = findViewById(R.id.history_search_list);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, historyList);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Searching a history keyword again moves it to the front.
                search(historyList.get(position));
            }
        });
    }

    @Override
    public void initData() {
        try {
            // The stored history is parsed as a JSON array of strings.
            JSONArray array = new JSONArray(MyApplication.getInstance().getBaseSharePreference().getSearchHistory());
            for (int i = 0; i < array.length(); i++) {
                historyList.add(array.getString(i));
            }
        } catch (JSONException e) {
            // 还没有搜索历史
        }
        // Needed because rows were added to historyList after the adapter was built.
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void addListener() {
        findViewById(R.id.history_search_clear).setOnClickListener(this);
    }

    private void search(String keyword) {
        // Text from the title and the keyboard is trimmed before it gets here, so whitespace-only
        // input is refused too.
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入搜索内容");
            return;
        }
        // 最近一次搜索排在最前，不重复保存
        historyList.remove(keyword);
        // Example: history [a, b, c] with keyword b gives [b, a, c]; a new keyword d gives [d, a,
        // b, c].
        historyList.add(0, keyword);
        // The whole list is saved each time, with no cap on its length.
        MyApplication.getInstance().getBaseSharePreference().saveSearchHistory(new JSONArray(historyList).toString());
        Intent intent = new Intent();
        intent.putExtra("searchkeyword", keyword);
        // Callers look for result code 0x120 and the "searchkeyword" extra.
        setResult(0x120, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_search_clear:
                // Clears the list on screen, then stores an empty string in place of the saved
                // history.
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                MyApplication.getInstance().getBaseSharePreference().saveSearchHistory("");
                break;
        }
    }
}
