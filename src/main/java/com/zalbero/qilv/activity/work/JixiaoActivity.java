/*
 * Shows a user's performance figures: five counts fetched from the server and written into text
 * views with unit suffixes. The first load sends no perfTime while the label reads "累计". Tapping
 * the label opens a year-month picker, and choosing a month updates the label and reloads the
 * figures with that month as a "yyyy-MM" perfTime.
 */
package com.zalbero.qilv.activity.work;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.work.JiXiaoBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.utils.dialog.ChooseDialogFragment;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bigkoo.pickerview.TimePickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绩效
 */

public class JixiaoActivity extends BaseActivity {
    private TimePickerView pvTime;
    private TextView tvTime, pactMake, bookMake, pactCheck, taskTime, modelMake;
    private String[] array = {"本月", "本季度", "本年度"};
    private ChooseDialogFragment cardPickerDialogFragment = new ChooseDialogFragment();
    /**
     * Null here makes the first request from initView leave out the perfTime parameter.
     */
    private String perfTime = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_jixiao);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("绩效统计");
        titleBar.leftBack(this);
        tvTime = (TextView) findViewById(R.id.tv_select_time);
        pactMake = (TextView) findViewById(R.id.pact_num);
        bookMake = (TextView) findViewById(R.id.make_book_num);
        pactCheck = (TextView) findViewById(R.id.audit_pact_num);
        taskTime = (TextView) findViewById(R.id.task_all_time);
        modelMake = (TextView) findViewById(R.id.make_model_num);
        tvTime.setText("累计");

        getPerfData(perfTime);
    }

    /**
     * Identity values come from the app's shared preferences, with uuid and memberid each sent
     * twice under a second name. perfTime is added only when non-empty, so null means no period
     * filter.
     */
    private void getPerfData(String perfTime) {
        HashMap params = new HashMap<String, String>();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("uuid2", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid2", MyApplication.getInstance().getBaseSharePreference().readUserId());
        if (!StringUtils.isEmpty(perfTime))
            params.put("perfTime", perfTime);

        LogUtils.e("================", params.toString());

        OkHttpUtils.post()
                .url("https://app.sample-api.example/api.php?m=user.performanceCount")
                .tag(this)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                // On errno "0", rst is parsed into a bean and five labels are
                                // filled. Task time gets the "分钟" suffix and the others "个". Any
                                // other errno leaves the previous numbers on screen.
                                JiXiaoBean bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), JiXiaoBean.class);
                                pactMake.setText(bean.getContractmake() + "个");
                                bookMake.setText(bean.getOfficialmake() + "个");
                                pactCheck.setText(bean.getContractverify() + "个");
                                taskTime.setText(bean.getTasktime() + "分钟");
                                modelMake.setText(bean.getMouldmake() + "个");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a fresh month picker on every tap, with the initial selection taken from the current
     * calendar and the selectable range ending on December 28, 2059.
     */
    private void initTimePicker() {
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        Calendar normalDay = Calendar.getInstance();
        Date date = new Date();

        normalDay.set(date.getYear(), date.getMonth(), date.getDay());

        Calendar endDate = Calendar.getInstance();
        endDate.set(2059, Calendar.DECEMBER, 28);

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Label and request parameter are formatted from the same selected date. Months
                // are zero-padded to two digits, so the third month appears as "03" in both.
                tvTime.setText(getTime(date));
                String time = getMonthParam(date);
                getPerfData(time);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setLabel("年", "月", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(16)
                .setDate(calendar)
                .setRangDate(normalDay, endDate)
                .build();

        // Hides the soft keyboard before showing the picker.
        hideInputMethod();

        pvTime.show();
    }

    /**
     * Display form for the label, "yyyy年MM月", using a new formatter in the default locale on each
     * call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * Request form for perfTime, "yyyy-MM", built with a new formatter per call.
     */
    public static String getMonthParam(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
}
