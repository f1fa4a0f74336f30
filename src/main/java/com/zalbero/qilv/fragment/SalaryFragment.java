/*
 * Fetches one member's performance counts from the server and shows each count in its own text
 * view. The counts are contracts made, documents made, contracts checked, consultations ended,
 * task minutes and templates made. onCreateView binds the views, copies circleid, utid, memberid2,
 * uuid2 and isShowNum from the arguments into fields, and makes a first request with no period.
 * OnActCreate makes the time label open a year-month picker. Picking a month sets the label and
 * calls getPerfData again with that month, reusing the same argument fields.
 */
package com.zalbero.qilv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.work.JiXiaoBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.utils.dialog.ChooseDialogFragment;
import com.zalbero.qilv.view.CustomProgress;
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

public class SalaryFragment extends BaseFragment {


    private TextView tvTime;
    private String[] array = {"本月", "本季度", "本年度"};
    private ChooseDialogFragment cardPickerDialogFragment = new ChooseDialogFragment();
    private TimePickerView pvTime;
    private TextView pactMake;
    private TextView bookMake;
    private TextView pactCheck;
    private TextView quizEnd;
    private TextView taskTime;
    private TextView modelMake;
    private String circleid;
    private String utid;
    private String memberid2;
    private String uuid2;
    private LinearLayout zixunLiner;
    /**
     * Drives two things: whether the zixun layout is shown, and whether requests carry teamType=1.
     */
    private boolean isShowNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salary, container, false);
        tvTime = view.findViewById(R.id.tv_select_time);
        pactMake = view.findViewById(R.id.pact_num);
        bookMake = view.findViewById(R.id.make_book_num);
        pactCheck = view.findViewById(R.id.audit_pact_num);
        quizEnd = view.findViewById(R.id.end_quiz_num);
        taskTime = view.findViewById(R.id.task_all_time);
        modelMake = view.findViewById(R.id.make_model_num);
        zixunLiner = view.findViewById(R.id.fragment_salary_zixun);

        // The fragment must be created with an arguments Bundle, because getArguments() returning
        // null would make this line throw.
        circleid = getArguments().getString("circleid");
        utid = getArguments().getString("utid");
        memberid2 = getArguments().getString("memberid2");
        uuid2 = getArguments().getString("uuid2");
        isShowNum = getArguments().getBoolean("isShowNum");
        // This only ever switches the layout to visible, so when the flag is false the visibility
        // from the layout file applies.
        if (isShowNum) {
            zixunLiner.setVisibility(View.VISIBLE);
        }
        // A null period means no perfTime parameter is sent, so the first load uses whatever
        // period the server picks by default.
        getPerfData(null);

        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override

    public void OnActCreate(Bundle savedInstanceState) {
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTimePicker();
            }
        });
    }

    @Override
    public void OnViewClick(View v) {

    }

    /**
     * Builds the POST parameters from the stored login identity plus the argument fields, then
     * fills the count views when the response carries errno "0".
     */
    private void getPerfData(String perfTime) {
        HashMap<String, String> paramsPerf = new HashMap<>();
        paramsPerf.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        paramsPerf.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        paramsPerf.put("circleid", circleid);
        paramsPerf.put("utid", utid);
        // The second member's uuid2 and memberid2 are sent as a pair, gated on memberid2 alone.
        if (!TextUtils.isEmpty(memberid2)) {
            paramsPerf.put("uuid2", uuid2);
            paramsPerf.put("memberid2", memberid2);
        }
        if (isShowNum) {
            paramsPerf.put("teamType", "1");
        }
        // perfTime is only added when a month was picked; it is the "yyyy-MM" string from
        // getMonthParam.
        if (!StringUtils.isEmpty(perfTime)) {
            paramsPerf.put("perfTime", perfTime);
        }
        LogUtils.e("===89", paramsPerf.toString());
        OkHttpUtils.post().url("https://app.lawdesk.example/api.php?m=user.performanceCount").tag(this).params(paramsPerf).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the progress indicator is hidden, so the views keep
                        // whatever counts they showed before.
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            LogUtils.e("================", response + "");
                            String code = jsonObject.getString("errno");
                            // Any other errno leaves the views unchanged without telling the user.
                            // Each count gets a unit suffix, so a contractmake of 3 shows as "3个".
                            if ("0".equals(code)) {
                                JiXiaoBean rst = FastJsonUtils.parseObject(jsonObject.getString("rst"), JiXiaoBean.class);
                                pactMake.setText(rst.getContractmake() + "个");
                                bookMake.setText(rst.getOfficialmake() + "个");
                                pactCheck.setText(rst.getContractverify() + "个");
                                quizEnd.setText(rst.getEndConsultation() + "个");
                                // Task time is the one value shown with a minutes suffix instead
                                // of a count suffix.
                                taskTime.setText(rst.getTasktime() + "分钟");
                                modelMake.setText(rst.getMouldmake() + "个");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * A new picker is built on every tap of the time label. It allows year and month only, starts
     * on the current time, and ends at the last set day of 2029.
     */
    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();
        Date now = new Date();
        startDate.set(now.getYear(), now.getMonth(), now.getDay());

        Calendar endDate = Calendar.getInstance();
        endDate.set(2029, Calendar.DECEMBER, 28);
        //时间选择器
        pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The same picked Date is formatted twice: once for the label and once for the
                // request. A third month gives "…年03月" on screen and "…-03" in the request.
                tvTime.setText(getTime(date));
                getPerfData(getMonthParam(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH)
                .setLabel("年", "月", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(16)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        pvTime.show();
    }

    /**
     * A new SimpleDateFormat is made per call, in the default locale and time zone, and MM
     * zero-pads the month.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * Produces the "yyyy-MM" value that getPerfData sends as perfTime.
     */
    public static String getMonthParam(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

}
