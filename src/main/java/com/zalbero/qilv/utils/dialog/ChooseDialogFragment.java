/*
 * Builds a bottom-anchored dialog that lists the strings passed to setDataCallback, one tappable
 * row each, plus a cancel control from the layout. setDataCallback must run before the fragment is
 * shown, because onCreateDialog reads both the options and the callback while it builds the rows.
 * A row tap dismisses the dialog and then reports that row's position in the array; cancel only
 * dismisses.
 */
package com.zalbero.qilv.utils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.UIUtils;

/**
 * 底部弹出的选项列表，点击选项回调其下标
 */
public class ChooseDialogFragment extends DialogFragment {

    public interface ChooseDialogFragmentDataCallback {
        void onClickOptions(int index);
    }

    private String[] options;
    private ChooseDialogFragmentDataCallback dataCallback;

    public void setDataCallback(String[] options, ChooseDialogFragmentDataCallback dataCallback) {
        this.options = options;
        this.dataCallback = dataCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        LinearLayout llOptions = (LinearLayout) view.findViewById(R.id.dialog_choose_options);
        for (int i = 0; i < options.length; i++) {
            // A final copy of i is needed for the anonymous listener; it fixes each row's index,
            // so the third row reports 2.
            final int index = i;
            TextView tvOption = new TextView(getActivity());
            tvOption.setText(options[i]);
            tvOption.setTextSize(16);
            tvOption.setTextColor(UIUtils.getColor(R.color.text_black_333));
            tvOption.setGravity(Gravity.CENTER);
            tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    dataCallback.onClickOptions(index);
                }
            });
            // Each row is full width and 50 dp tall, converted to pixels by UIUtils.dp2px.
            llOptions.addView(tvOption, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(50)));
        }
        view.findViewById(R.id.dialog_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrap-content height makes the sheet hug the bottom
        // edge, sized to its rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        return dialog;
    }
}
