/*
 * Two buttons open FileManageActivity with the same extras except "type", which is "10" or "20".
 * Both forward the circle bean and the memberid2 and uuid2 strings that onCreateView reads from
 * the arguments.
 */
package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.activity.work.FileManageActivity;
import com.zalbero.qilv.base.BaseFragment;

public class WorkWordFragment extends BaseFragment {
    private CircleListBean circleListBean;
    private String memberid2;
    private String uuid2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_word, container, false);
        // setOnClickListener(this) only compiles because the base class is a View.OnClickListener;
        // the clicks end up in OnViewClick.
        view.findViewById(R.id.work_pact_manage).setOnClickListener(this);
        view.findViewById(R.id.work_book_manage).setOnClickListener(this);
        // Read once when the view is created; a Bundle gives null for a missing key, and that null
        // is forwarded as it is.
        circleListBean = (CircleListBean) getArguments().getSerializable("bean");
        memberid2 = getArguments().getString("memberid2");
        uuid2 = getArguments().getString("uuid2");
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()){
            case  R.id.work_pact_manage:
                Intent intent =new Intent(getActivity(), FileManageActivity.class);
                // "type" is the only extra that differs between the two cases.
                intent.putExtra("type", "10");
                intent.putExtra("memberid2",memberid2);
                intent.putExtra("uuid2",uuid2);
                intent.putExtra("bean",circleListBean);
                startActivity(intent);
                break;
            case R.id.work_book_manage:
                Intent intent1 =new Intent(getActivity(), FileManageActivity.class);
                intent1.putExtra("type", "20");
                intent1.putExtra("memberid2",memberid2);
                intent1.putExtra("uuid2",uuid2);
                intent1.putExtra("bean",circleListBean);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
