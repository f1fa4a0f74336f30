/*
 * Shows a dialog that slides up from the bottom of the screen, where the user edits a link's
 * display text and URL. setLinkText reads a JSON object with text and href keys, and onStart
 * copies those values into the two fields. The finish button passes both fields to the registered
 * callback and then dismisses the dialog, so setLinkText must be called before the dialog starts
 * if the fields should be prefilled.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.EditLinkAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class EditLinkDialogFragment extends DialogFragment {
    private TextView tv_linkHint, title,finish;
    private EditText et_linkText;
    private EditText et_linkUrl;
    private TextView tv_linkUrlHint;
    private EditLinkAdapter adapter;
    private OnresultCallBack callBack;
    /**
     * Prefill values taken from setLinkText. They stay null until it parses a valid object.
     */
    private  String text,href;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before the view is inflated and attached, or
        // requesting it fails.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_editlink, container, false);
        slideToUp(view);// 绘制出从下到上的升起动画
        tv_linkHint = (TextView) view.findViewById(R.id.tv_linkHint);
        title = (TextView) view.findViewById(R.id.tv_title);
        finish = (TextView) view.findViewById(R.id.tv_finish);
        tv_linkHint = (TextView) view.findViewById(R.id.tv_linkHint);
        et_linkText = (EditText) view.findViewById(R.id.et_linkText);
        tv_linkUrlHint = (TextView) view.findViewById(R.id.tv_linkUrlHint);
        et_linkUrl = (EditText) view.findViewById(R.id.et_linkUrl);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置软键盘模式
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明背景
        return view;
    }

    /**
     * 绘制出从下到上的升起动画
     *
     * @param view 执行动画的视图
     */
    public void slideToUp(View view) {
        // The animation moves the view from one full view height below its final place (Y delta
        // 1.0) up to that place (0.0).
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(300);
        // fillAfter and fillEnabled together keep the view at its end position after the 300 ms
        // run.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //    调整dialog位置
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // These window settings are applied in onStart because the dialog window exists by then.
        // They pin the dialog to the bottom edge at full screen width.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        // A field is prefilled only when its value is non-empty, so empty or null values leave the
        // layout's default text in place.
        if (!TextUtils.isEmpty(text))
            et_linkText.setText(text);
        if (!TextUtils.isEmpty(href))
            et_linkUrl.setText(href);


    }

    /**
     * Null or empty input is ignored. getString throws JSONException when a key is missing, which
     * is caught. If "text" is present but "href" is missing, text is still set and href keeps its
     * old value.
     */
    public void setLinkText(String linkText) {
        if (!TextUtils.isEmpty(linkText)) {
            try {
                JSONObject jsonObject = new JSONObject(linkText);
                if (null != jsonObject ) {
                    text = jsonObject.getString("text");
                    href = jsonObject.getString("href");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached here because the finish view only exists once onCreateView has
        // run. The dialog closes even when no callback is registered, and empty fields are passed
        // on as empty strings.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callBack) {
                    callBack.onFinish(et_linkText.getText().toString(), et_linkUrl.getText().toString());
                }
                dismiss();
            }
        });
    }

    /**
     * Receives the edited display text and URL, as typed, when the finish button is pressed.
     */
    public interface OnresultCallBack {
        void onFinish(String text, String url);
    }

    public void setOnresultCallBack(OnresultCallBack onresultCallBack) {
        this.callBack = onresultCallBack;
    }
}
