/*
 * Shows a comment input box docked at the bottom of the screen with the keyboard up, prefilled
 * with the draft and hint given through setText. While the user types, each change is passed to
 * the callback's setCommentText so the caller can keep the draft. The send button trims the text,
 * rejects empty input, and otherwise passes it to sendComment and dismisses the box.
 */
package com.zalbero.qilv.activity.circle.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbero.qilv.R;

/**
 * 评论输入框：docked at the bottom. The typed text is reported back as a draft
 * (setCommentText), "发送" hands it to sendComment and closes the box.
 */
public class CommentDialogFragment extends DialogFragment {

    /**
     * May be null; then typing and sending reach nobody, but send still closes the box.
     */
    private DialogFragmentDataCallback dataCallback;
    private String content = "";
    private String hint = "";

    public interface DialogFragmentDataCallback {
        void setCommentText(String commentText);

        void sendComment(String commentText);
    }

    public void setDataCallback(DialogFragmentDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * content is the draft shown again in the box, hint the grey text (e.g. "回复: nickname").
     */
    public void setText(String content, String hint) {
        // Must be called before the dialog is created, since onCreateDialog reads both fields
        // once.
        this.content = content;
        this.hint = hint;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(R.layout.dialog_comment);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the soft keyboard to show as soon as the box appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText et_comment = (EditText) dialog.findViewById(R.id.dialog_comment_et);
        et_comment.setText(content);
        et_comment.setHint(hint);
        // Puts the cursor after the prefilled draft.
        et_comment.setSelection(et_comment.length());
        // Added after setText, so filling in the draft does not fire setCommentText.
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (dataCallback != null) {
                    // The draft is reported untrimmed, unlike the text that is sent.
                    dataCallback.setCommentText(s.toString());
                }
            }
        });
        dialog.findViewById(R.id.dialog_comment_tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_comment.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and leaves the box open.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dataCallback != null) {
                    dataCallback.sendComment(text);
                }
                dismiss();
            }
        });
        return dialog;
    }
}
