/*
 * Lists the user's saved addresses and lets them add, edit, delete or mark one as the default.
 * When opened with isSelect, it lets the user pick one and return it to the caller. getAddress
 * loads the list into mList and the adapter, and item child clicks dispatch on the clicked view's
 * id. Add and edit open EditAddressActivity for a result, and editAddress posts the returned bean.
 * A successful delete or edit reloads the list through getAddress(-2), while a successful default
 * switch updates mList in place.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.AddressManageAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.SGQ_RequestParams;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.event.RefreshDefaultAddressEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.http.NetUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends BaseActivity {

    private EaseTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private AddressManageAdapter mAdapter;
    private VaryViewHelper mHelper;
    private List<AddressBean> mList = new ArrayList<>();
    /**
     * Used as the result code, not a request code, when an address is picked in select mode.
     */
    private final int CONFIRM_ORDER_TO_ADDRESS = 1010;
    /**
     * Request codes for the edit and add screens; onActivityResult uses them to decide whether a
     * returned bean goes to editAddress.
     */
    private static final int EDIT_REQUESTCODE = 0;
    private static final int SAVE_REQUESTCODE = 1;
    private int editPosition = -1;
    /**
     * True when the caller wants an address back. It enables pick-and-finish on row taps and the
     * event posted after deleting the caller's address.
     */
    private boolean isSelect;
    /**
     * The address id passed in by the caller; delet compares it with the deleted id.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adress_manage);
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancels pending requests tagged with this activity when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // Uses the caller's title extra, falling back to the default title when the extra is
        // missing or empty.
        mTitleBar.setTitle(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "地址管理":getIntent().getStringExtra("title"));
        mTitleBar.leftBack(this);
        mTitleBar.setRightText("添加");
        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManageActivity.this, EditAddressActivity.class);
                // A type of true opens the editor for a new address; the edit path passes false
                // together with the bean.
                intent.putExtra("type", true);
                startActivityForResult(intent, SAVE_REQUESTCODE);
            }
        });


        mRecyclerView = (RecyclerView) findViewById(R.id.sctivity_addressmanage_rv);
    }

    @Override
    public void initData() {
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        addressId = getIntent().getStringExtra("addressId");
        // mHelper wraps the list view, and getAddress switches it between loading, error, empty
        // and data states.
        mHelper = new VaryViewHelper(mRecyclerView);
        mAdapter = new AddressManageAdapter(mList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Positions index into mList, which getAddress also hands to the adapter, so the clicked
        // row and the list entry match.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.item_addressmanage_ll_main:
                        // Outside select mode, tapping the row does nothing.
                        if (isSelect){
                            Intent intent = new Intent();
                            intent.putExtra("address", (Serializable) mList.get(position));
                            setResult(CONFIRM_ORDER_TO_ADDRESS, intent);
                            finish();
                        }
                        break;
                    case R.id.item_addressmanage_ll_setmoren:
                        // Only a non-default address (isdefault "0") sends the request; tapping
                        // the current default does nothing.
                        if (TextUtils.equals("0", mList.get(position).getIsdefault())) {
                            setMoRen(mList.get(position).getId(),position);
                        }
                        break;
                    case R.id.item_addressmanage_ll_edit:
                        Intent intent = new Intent(AddressManageActivity.this, EditAddressActivity.class);
                        intent.putExtra("bean", (Serializable) mList.get(position));
                        intent.putExtra("type", false);
                        editPosition = position;
                        startActivityForResult(intent, EDIT_REQUESTCODE);
                        break;
                    case R.id.item_addressmanage_ll_delete:

                        // Deletion runs only after confirmation, using the id at the clicked
                        // position in mList.
                        DialogUtil.showCustomDialog(AddressManageActivity.this, "是否确定删除该地址", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {
                                delet(mList.get(position).getId(), position);
                            }

                            @Override
                            public void no() {

                            }
                        });
                        break;
                }
            }
        });
        // -1 shows the loading view for the first load.
        getAddress(-1);
    }


    @Override
    public void addListener() {

    }

    /**
     * isFirst selects how progress is shown. With -1 (first load and retry) the loading view
     * appears before the request. With -2 (reload after a delete or edit) the progress dialog is
     * hidden in both outcomes. On error, the error view offers a retry that reloads with -1.
     */
    private void getAddress(final int isFirst) {

        if (isFirst==-1){
            mHelper.showLoadingView();
        }
        OkHttpUtils.post()
                .url("https://app.example/index.php?m=api.users_address")
                .tag(this)
                .params(SGQ_RequestParams.getUserIdParams())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isFirst == -2) {
                            CustomProgress.hideProgress();
                        }

                        mHelper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               getAddress(-1);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            mHelper.showDataView();
                            if (isFirst == -2) {
                                CustomProgress.hideProgress();
                            }
                            if (TextUtils.equals("1", jsonObject.getString("status"))) {
                                // On status "1" the parsed list replaces mList and goes to the
                                // adapter. A null or empty list shows the empty view instead, and
                                // any other status shows the server's msg.
                                mList = FastJsonUtils.getObjectsList(jsonObject.getString("list"), AddressBean.class);
                                if (mList != null && mList.size() > 0) {
                                    mAdapter.setNewData(mList);
                                } else {
                                    mHelper.showAddressEmptyView();
                                }
                            } else {
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null bean is acted on. The request code is passed on so
        // editAddress knows whether an edit or an add came back, and both are posted to the same
        // endpoint.
        switch (requestCode) {
            case EDIT_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    AddressBean bean = (AddressBean) data.getSerializableExtra("bean");
                    if (bean != null) {
                        editAddress(EDIT_REQUESTCODE, bean);
                    }
                }
                break;
            case SAVE_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    AddressBean bean = (AddressBean) data.getSerializableExtra("bean");
                    if (bean != null) {
                        editAddress(SAVE_REQUESTCODE, bean);
                    }
                }
                break;
        }

    }

    /**
     * Returns with a toast when NetUtils reports no connection. The server's msg is shown whatever
     * the status.
     */
    private void setMoRen(String id,final int position){
        if(!NetUtils.isConnected(AddressManageActivity.this)){
            showToast("网络不可用");
            return;
        }
        CustomProgress.show(this,"操作中...",true,null);
        OkHttpUtils.post()
                .url("https://app.example/index.php?m=api.users_address_default")
                .tag(this)
                .params(SGQ_RequestParams.setDefaultAddress(id))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        showToast("网络不给力");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            CustomProgress.hideProgress();
                            showToast(jsonObject.getString("msg"));
                            // Updates mList locally instead of reloading: every flag becomes "0",
                            // then the chosen entry becomes "1", leaving exactly one default. For
                            // example, with the default at index 0 and a tap at index 2, index 0
                            // becomes "0" and index 2 becomes "1".
                            if (TextUtils.equals("1",jsonObject.getString("status"))){
                                for (int i = 0; i < mList.size(); i++) {
                                    mList.get(i).setIsdefault("0");
                                }
                                mList.get(position).setIsdefault("1");
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    /**
     * Returns with a toast when offline; otherwise shows a progress dialog and posts the address
     * id.
     */
    private void delet(final String addressid, final int position) {
        if(!NetUtils.isConnected(AddressManageActivity.this)){
            showToast("网络不可用");
            return;
        }
        CustomProgress.show(this,"删除中...",true,null);
        OkHttpUtils.post()
                .url("https://app.example/index.php?m=api.users_address_del")
                .tag(this)
                .params(SGQ_RequestParams.delDefaultAddress(addressid))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        showToast("网络不给力");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            CustomProgress.hideProgress();
                            // On status "1" the list is reloaded with -2. In select mode, deleting
                            // the same id the caller passed as addressId also posts
                            // RefreshDefaultAddressEvent(true) on the default EventBus. The msg is
                            // shown for any status.
                            if (TextUtils.equals("1",jsonObject.getString("status"))){
                                getAddress(-2);
                                if (isSelect) {
                                    if (TextUtils.equals(addressid, addressId)) {
                                        EventBus.getDefault().post(new RefreshDefaultAddressEvent(true));
                                    }
                                }
                            }
                            showToast(jsonObject.getString("msg"));
                        } catch (JSONException e) {

                        }
                    }
                });
    }
    /**
     * Posts the bean's fields for both new and edited addresses after checking connectivity.
     */
    private void editAddress(final int requestCode, final AddressBean bean) {
        if (!NetUtils.isConnected(AddressManageActivity.this)) {
            showToast("网络不可用");
            return;
        }

        CustomProgress.show(AddressManageActivity.this, "更新中...", true, null);
        OkHttpUtils.post()
                .url("https://app.example/index.php?m=api.users_address_add")
                .tag(this)
                .params(SGQ_RequestParams.editAddress(bean))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        showToast("网络不给力");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The progress dialog is hidden before parsing, so it closes even when
                            // the response isn't valid JSON; status "1" then reloads the list.
                            CustomProgress.hideProgress();
                            JSONObject jsonObject = new JSONObject(response);
                            showToast(jsonObject.getString("msg"));
                            if (TextUtils.equals(jsonObject.getString("status"), "1")) {
                                getAddress(-2);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }
}
