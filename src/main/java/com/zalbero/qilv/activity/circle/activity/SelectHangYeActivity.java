/*
 * Shows a three-column picker for a tree of linkage items fetched from the linkage.all endpoint,
 * where a tap in one column fills the next column with the tapped item's children. getData loads
 * the tree and caches its raw JSON under "hangyeList", and it rebuilds the list from that cache
 * when the server answers errno "-1". The three click handlers share the selection fields: each
 * records the tapped name and id, and the deepest chosen item sets parentId and linkageId. Once a
 * leaf is reached, a confirm button appears that either saves the choice through setIndustry or
 * returns the names and ids to the caller.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.HangYeAdapter1;
import com.zalbero.qilv.activity.circle.adapter.HangYeAdapter2;
import com.zalbero.qilv.activity.circle.adapter.HangYeAdapter3;
import com.zalbero.qilv.activity.circle.bean.HangYeBean;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.ACache;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all three adapters, which are built with this activity and lead
 * to itemOnClick1, itemOnClick2 and itemOnClick3 with the tapped position.
 */
public class SelectHangYeActivity extends BaseActivity implements HangYeAdapter1.itemOnCliclkListener_no1, HangYeAdapter2.itemOnCliclkListener_no2, HangYeAdapter3.itemOnCliclkListener_no3 {

    private HangYeAdapter1 adapter1;
    private HangYeAdapter2 adapter2;
    private HangYeAdapter3 adapter3;
    private ListView listView_1;
    private ListView listView_2;
    private ListView listView_3;
    private LinearLayout listview_1_lly;
    private LinearLayout listview_2_lly;
    private LinearLayout listview_3_lly;
    private HangYeBean mHangYeBean;
    public final int requestJobCODE = 0x300;
    /**
     * Result code set on the intent returned by every confirm listener, which carries the choice
     * under firstTag, firstId, secondTag, secondId, thirdTag and thirdId.
     */
    public final int resulteJobCODE = 0x301;
    /**
     * Rows of the three columns: list1 holds the top-level items, list2 the children of the chosen
     * top-level item and list3 the children of the chosen second-level item; each bean stores its
     * selection as isSelect "1" or "0".
     */
    private List<HangYeBean.DataBean> list1 = new ArrayList<>();
    private List<HangYeBean.DataBean.ChildBean> list2 = new ArrayList<>();
    private List<HangYeBean.DataBean.ChildBean.ChildrenBean> list3 = new ArrayList<>();
    /**
     * Name and linkageid of the pick in each column; the confirm listener sends empty strings for
     * levels below the chosen leaf.
     */
    private String firstTag = "";
    private String firstId = "";
    private String secondTag = "";
    private String secondId = "";
    private String thirdTag = "";
    private String thirdId = "";
    /**
     * parentid and linkageid of the deepest chosen item; a second-level leaf, for example, sets
     * them from its own row, and setIndustry posts these two values.
     */
    private String parentId = "";
    private String linkageId = "";
    /**
     * Read from the "type" extra; 0 and 2 request different keyid values in getData, and any other
     * value sends the request without a keyid.
     */
    private int type = 0;
    private EaseTitleBar titleBar;
    /**
     * When true, confirming saves the choice through setIndustry and opens MainActivity instead of
     * returning a result.
     */
    private boolean firstSelect;//是否是第一次进入的选择行业
    private ACache mCache;
    private String mTitle;
    private String mProvince;
    private String mCity;
    private String mCounty;
    private LinearLayout helperVeiw;
    private VaryViewHelper mHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_yangye);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        firstSelect = getIntent().getBooleanExtra("firstSelect", false);
        mTitle = getIntent().getStringExtra("title");
        mCache = ACache.get(this);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        if (TextUtils.isEmpty(mTitle)) {
            titleBar.setTitle("选择行业");
        } else {
            titleBar.setTitle(mTitle);
        }
        titleBar.leftBack(this);
        helperVeiw = (LinearLayout) findViewById(R.id.hangye_helperview);
        mHelper = new VaryViewHelper(helperVeiw);
        listView_1 = (ListView) findViewById(R.id.seclectHY_list1);
        listView_2 = (ListView) findViewById(R.id.seclectHY_list2);
        listView_3 = (ListView) findViewById(R.id.seclectHY_list3);
        listview_1_lly = (LinearLayout) findViewById(R.id.listview_1_lly);
        listview_2_lly = (LinearLayout) findViewById(R.id.listview_2_lly);
        listview_3_lly = (LinearLayout) findViewById(R.id.listview_3_lly);


        adapter1 = new HangYeAdapter1(this);
        adapter2 = new HangYeAdapter2(this);
        adapter3 = new HangYeAdapter3(this);

        listView_1.setAdapter(adapter1);
        listView_2.setAdapter(adapter2);
        listView_3.setAdapter(adapter3);

        // Mode -1 marks the first load and shows the loading view; the error view's retry uses
        // mode -2, which skips it.
        getData(-1, false);

    }

    /**
     * Posts the linkage.all request and fills the first column from the reply; showDialog is
     * handed to AsyncHttpUtil.post unchanged.
     */
    public void getData(final int mode, boolean showDialog) {

        if (-1 == mode) {
            mHelper.showLoadingView();
        }

        AsyncHttpUtil asyncHttpUtil = new AsyncHttpUtil<String>(
                this, String.class, new IUpdateUI<String>() {

            @Override
            public void updata(String result) throws JSONException {

                // The data view replaces the loading or error view for every reply, including an
                // errno other than "0" or "-1", which leaves the column as it was.
                mHelper.showDataView();

                JSONObject jsonObject = new JSONObject(result);
                if ("0".equals(jsonObject.getString("errno"))) {
                    // The fresh rst JSON replaces the cached copy, so a later errno "-1" reply can
                    // rebuild the list from it.
                    mCache.remove("hangyeList");
                    mCache.put("hangyeList", jsonObject.getString("rst"));

                    mHangYeBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), HangYeBean.class);
                    MyApplication.getInstance().getBaseSharePreference().saveMtime(mHangYeBean.getMtime());
                    // Top-level items are appended to list1, which is not cleared here, and are
                    // handed to adapter1.
                    for (int i = 0; i < mHangYeBean.getData().size(); i++) {
                        list1.add(mHangYeBean.getData().get(i));
                        adapter1.setList(list1);
                    }

                } else if ("-1".equals(jsonObject.getString("errno"))) {
                    // errno "-1" rebuilds the list from the copy stored by an earlier successful
                    // load, so it relies on such a load having filled the cache.
                    String rst = mCache.getAsString("hangyeList");
                    mHangYeBean = FastJsonUtils.parseObject(rst, HangYeBean.class);
                    for (int i = 0; i < mHangYeBean.getData().size(); i++) {
                        list1.add(mHangYeBean.getData().get(i));
                        adapter1.setList(list1);
                    }
                }

            }

            @Override
            public void sendFail(ExceptionType exceptionType) {

                // A network failure shows the error view, and its click retries with mode -2.
                mHelper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(-2, false);
                    }
                });
            }

            @Override
            public void finish() {

            }

        });

        RequestParams mAsyPars = new RequestParams();

        // keyid chooses the tree: type 0 sends "3376", type 2 sends "1" and other types send no
        // keyid.
        if (type == 0) {
            mAsyPars.put("keyid", "3376");
        } else if (type == 2) {
            mAsyPars.put("keyid", "1");
        }

        asyncHttpUtil.post("https://app.example/api.php?m=linkage.all", mAsyPars, showDialog);

    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void itemOnClick1(int position) {

        // After this loop and the next line, exactly one row of list1 is marked "1".
        for (int i = 0; i < list1.size(); i++) {
            list1.get(i).setIsSelect("0");
        }
        list1.get(position).setIsSelect("1");
        adapter1.setList(list1);
        // list2 is emptied so the children of the newly tapped item do not mix with those of the
        // previous one.
        list2.clear();
        firstTag = list1.get(position).getName();
        firstId = list1.get(position).getLinkageid();
        parentId = list1.get(position).getParentid();
        // Until a deeper level is picked, the first-level item is the one that setIndustry saves.
        linkageId = firstId;

        // A first-level item with children opens the second column. The third column and the
        // confirm button are hidden because any earlier choice below belonged to a different branch.
        if (list1.get(position).getChild() != null && list1.get(position).getChild().size() > 0) {
            listview_2_lly.setVisibility(View.VISIBLE);
            listview_3_lly.setVisibility(View.GONE);
            titleBar.setRightTextVisibility(View.GONE);
            for (int i = 0; i < list1.get(position).getChild().size(); i++) {
                list2.add(list1.get(position).getChild().get(i));
            }
            if (list2.size() > 0) {
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setIsSelect("0");
                }
                adapter2.setList(list2);
                listView_2.setSelection(0);
            }

        } else {
            // A first-level leaf ends the choice here, and the confirm button returns only the
            // first level with empty second and third values.
            listview_2_lly.setVisibility(View.GONE);
            titleBar.setRightText("确定");
            titleBar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstSelect) {
                        setIndustry();
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("firstTag", firstTag);
                        mIntent.putExtra("firstId", firstId);
                        mIntent.putExtra("secondTag", "");
                        mIntent.putExtra("secondId", "");
                        mIntent.putExtra("thirdTag", "");
                        mIntent.putExtra("thirdId", "");
                        setResult(resulteJobCODE, mIntent);
                        finish();
                    }
                }
            });
        }


    }

    @Override
    public void itemOnClick2(int position, View view) {
        for (int i = 0; i < list2.size(); i++) {
            list2.get(i).setIsSelect("0");
        }
        list2.get(position).setIsSelect("1");
        adapter2.setList(list2);
        // list3 is emptied before it is refilled, so only the tapped item's children appear.
        list3.clear();
        secondTag = list2.get(position).getName();
        secondId = list2.get(position).getLinkageid();
        // When the second-level item has children, its first third-level row sets parentId and
        // linkageId.
        if (list2.get(position).getChild() != null && list2.get(position).getChild().size() > 0) {
            listview_3_lly.setVisibility(View.VISIBLE);
            for (int i = 0; i < list2.get(position).getChild().size(); i++) {
                list3.add(list2.get(position).getChild().get(i));
            }
            if (list3.size() > 0) {
                for (int i = 0; i < list3.size(); i++) {
                    list3.get(i).setIsSelect("0");
                }
                // The first third-level row is chosen, as if tapped: itemOnClick3 marks it and
                // sets thirdTag, thirdId and the confirm listener.
                adapter3.setList(list3);
                itemOnClick3(0);
                listView_3.setSelection(0);
            }

        } else {
            // A second-level leaf overwrites the parentId and linkageId set by itemOnClick1, so
            // setIndustry saves this item.
            parentId = list2.get(position).getParentid();
            linkageId = secondId;
            listview_3_lly.setVisibility(View.GONE);
            // This confirm listener replaces any earlier one and returns the first two levels with
            // an empty third.
            titleBar.setRightText("确定");
            titleBar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstSelect) {
                        setIndustry();
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("firstTag", firstTag);
                        mIntent.putExtra("firstId", firstId);
                        mIntent.putExtra("secondTag", secondTag);
                        mIntent.putExtra("secondId", secondId);
                        mIntent.putExtra("thirdTag", "");
                        mIntent.putExtra("thirdId", "");
                        setResult(resulteJobCODE, mIntent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Marks the tapped third-level row, stores its name and id, and makes it the item setIndustry
     * saves. itemOnClick2 also calls it with position 0, which needs list3 to be non-empty.
     */
    @Override
    public void itemOnClick3(int position) {

        for (int i = 0; i < list3.size(); i++) {
            list3.get(i).setIsSelect("0");
        }
        list3.get(position).setIsSelect("1");
        // notifyDataSetChanged is enough because adapter3 already received list3 in itemOnClick2
        // and only the isSelect flags changed.
        adapter3.notifyDataSetChanged();
        thirdTag = list3.get(position).getName();
        thirdId = list3.get(position).getLinkageid();
        parentId = list3.get(position).getParentid();
        linkageId = thirdId;
        // A third-level pick always shows the confirm button, which returns all three levels.
        titleBar.setRightText("确定");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstSelect) {
                    setIndustry();
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("firstTag", firstTag);
                    mIntent.putExtra("firstId", firstId);
                    mIntent.putExtra("secondTag", secondTag);
                    mIntent.putExtra("secondId", secondId);
                    mIntent.putExtra("thirdTag", thirdTag);
                    mIntent.putExtra("thirdId", thirdId);
                    setResult(resulteJobCODE, mIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Posts parentId, linkageId and the stored uuid to save_industry. Both callbacks hide the
     * progress dialog. errno "0" starts MainActivity and closes this screen, any other errno only
     * shows errmsg, and a reply that is not JSON with these keys is only logged.
     */
    public void setIndustry() {

        CustomProgress.show(this, "加载中...", true, null);
        Map<String, String> mPmap = new LinkedHashMap<>();
        mPmap.put("parentid", parentId);
        mPmap.put("linkageid", linkageId);
        mPmap.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        OkHttpUtils
                .post()
                .url("https://app.example/api.php?m=login.save_industry")
                .tag(this)
                .params(mPmap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        CustomProgress.hideProgress();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if ("0".equals(jsonObject.getString("errno"))) {


                                Intent mainIntent = new Intent(SelectHangYeActivity.this, MainActivity.class);
                                // setFlags replaces any earlier flags and addFlags then combines.
                                // The result is CLEAR_TOP plus NEW_TASK and CLEAR_TASK, so MainActivity
                                // starts in a fresh task and back does not return here.
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainIntent);

                                showToast(jsonObject.getString("errmsg"));
                                finish();
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
