/*
 * Multi-pick version of the album grid. It keeps the chosen file paths in a JSON array carried in
 * and out through the "drr" extra, and marks each picture of this album whose path is in it. Taps
 * add or remove paths up to size. Both the done button and going back hand the array back, with
 * result 24 or 25.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择图片（多选）：ticks pictures of one album on top of the earlier choice ("drr", a JSON array
 * of paths), at most "size". "完成" returns result 24 with the choice under "drr"; going back
 * returns result 25 with it, so the next album starts from it.
 */
public class ImageGridActivity extends PImageGridActivity {

    /**
     * Paths of all ticked pictures, across albums, in tick order.
     */
    private JSONArray drr = new JSONArray();
    private int size;

    @Override
    public void initData() {
        // The default limit is 9 pictures.
        size = getIntent().getIntExtra("size", 9);
        try {
            String drrString = getIntent().getStringExtra("drr");
            if (!TextUtils.isEmpty(drrString)) {
                drr = new JSONArray(drrString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < dataList.size(); i++) {
            // Relies on dataList and adapter being set up in the parent's initView.
            dataList.get(i).isSelected = indexOf(dataList.get(i).imagePath) >= 0;
        }
        adapter.notifyDataSetChanged();
        titleBar.setRightText("完成(" + drr.length() + "/" + size + ")");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(24, new Intent().putExtra("drr", drr.toString()));
                finish();
            }
        });
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void onPick(int position) {
        String path = dataList.get(position).imagePath;
        int index = indexOf(path);
        if (index >= 0) {
            drr.remove(index);
        } else if (drr.length() >= size) {
            showToast("最多选择" + size + "张图片");
            return;
        } else {
            drr.put(path);
        }
        // index < 0 means the path was just added, so the picture becomes ticked; otherwise it was
        // removed.
        dataList.get(position).isSelected = index < 0;
        adapter.notifyDataSetChanged();
        titleBar.setRightText("完成(" + drr.length() + "/" + size + ")");
    }

    /**
     * Linear search by exact path; returns -1 when the path is absent.
     */
    private int indexOf(String path) {
        for (int i = 0; i < drr.length(); i++) {
            if (TextUtils.equals(drr.optString(i), path)) {
                return i;
            }
        }
        return -1;
    }

    private void back() {
        setResult(25, new Intent().putExtra("drr", drr.toString()));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the current choice like the title's back button does, instead of
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
