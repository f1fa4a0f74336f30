/*
 * Shows one level of a server-side folder tree as two lists, folders and then files, and lets the
 * user browse it, page through it, search it, and create, rename, move or delete entries. initView
 * wires the lists, pull-to-refresh, the back handling and the row menus, and initData loads the
 * top level. getData posts a list request for one folder and fills both adapters; preid holds the
 * folder on screen, and upPreid holds the parent id from the last response. Each change request
 * reloads page 1 of the current folder when it succeeds. A row's menu must be opened before
 * rename, move or delete, because it sets fileType and classId, and those calls read them.
 */
package com.zalbero.qilv.activity.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.activity.common.HistorySearchActivity;
import com.zalbero.qilv.adapter.work.PublishBookSelectAdapter;
import com.zalbero.qilv.adapter.work.WorkFileAdapter;
import com.zalbero.qilv.adapter.work.WorkFolderAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollListView;
import com.zalbero.qilv.view.NoScrollRecyclerView;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileManageActivity extends BaseActivity {

	/**
	 * Holds the file rows. Page 1 replaces its data and later pages append to it, the same as
	 * folderAdapter.
	 */
	private WorkFileAdapter fileAdapter;
	private WorkFolderAdapter folderAdapter;

	private PullToRefreshScrollView mPullScrollView;
	private CircleListBean circleListBean;
	private VaryViewHelper helper;

	/**
	 * Starts at 1. A pull-up increments it before the request, and an empty later page steps it
	 * back so the next pull asks for the same page again.
	 */
	private int page = 1;//页数

	/**
	 * type comes from the launching intent and is sent with every list and create request ("10"
	 * also picks the title). fileType is "1" when the menu came from a folder row and "2" when it
	 * came from a file row. A non-empty memberid2 replaces the stored user id. searchkeyword stays
	 * in effect for every later list request once a search returns.
	 */
	private String type, fileType, memberid2, uuid2, searchkeyword;

	private Dialog dialog;
	/**
	 * Set to true by the add button and false by the rename option before the dialog opens, so
	 * dialog_ok knows whether to create or rename.
	 */
	private Boolean isAdd;
	private EditText fileNameEdit;

	/**
	 * Id of the row whose menu was opened last. Rename, move and delete act on it.
	 */
	private String classId;

	/**
	 * preid is the folder on screen and is null until a folder is tapped or back is used. upPreid
	 * is the parent reported by the server, with "-1" meaning there is no parent.
	 */
	private String preid, upPreid;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The layout is set before the base onCreate, so any view lookups the base class makes
		// during its own onCreate can find these views.
		setContentView(R.layout.activity_work_file_manage);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes up one folder instead of leaving. The screen finishes only when the last
		// response reported no parent. The method returns true for every key code, so other keys
		// get no default handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// preid moves to the parent before the reload, so later refreshes, creates and the
			// error retry target the parent folder.
			preid=upPreid;
			page = 1;
			if (TextUtils.equals("-1", upPreid)) {
				finish();
			} else {
				getData(upPreid);
			}
		}
		return true;
	}

	@Override
	public void initView() {
		type = getIntent().getStringExtra("type");
		EaseTitleBar title = findViewById(R.id.title_bar);
		if (TextUtils.equals("10", type)) {
			title.setTitle("文档管理");
		} else {
			title.setTitle("专项管理");
		}
		title.leftBack(this);
		// The title bar's back arrow repeats the back-key logic, so both go up one folder.
		title.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preid=upPreid;
				page = 1;
				if (TextUtils.equals("-1", upPreid)) {
					finish();
				} else {
					getData(upPreid);
				}

			}
		});

		mPullScrollView = findViewById(R.id.file_pulltorefreshScrollView);
		helper = new VaryViewHelper(mPullScrollView);
		// Pulling down reloads page 1 of the current folder, and pulling up asks for the next
		// page.
		mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH); //显示上拉刷新,下拉
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page = 1;
				getData(preid);
				// Called right after the asynchronous request is queued, so the refresh indicator
				// hides before the response arrives.
				mPullScrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page++;
				getData(preid);
				mPullScrollView.onRefreshComplete();
			}
		});

		//文件夹列表
		ArrayList<FileManageBean.ClassListBean> classListBeen = new ArrayList<>();
		//文件列表
		ArrayList<FileManageBean.FilesListBean> fileListBeens = new ArrayList<>();

		NoScrollRecyclerView recyclerViewFolder = findViewById(R.id.work_folder_list);
		folderAdapter = new WorkFolderAdapter(classListBeen);
		// Nested scrolling is off, so the outer pull-to-refresh scroll view moves both lists as
		// one page.
		recyclerViewFolder.setNestedScrollingEnabled(false);
		recyclerViewFolder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerViewFolder.setAdapter(folderAdapter);
		recyclerViewFolder.setFocusable(false);
		folderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Tapping a folder opens it: it becomes preid and paging restarts at 1.
				preid=folderAdapter.getData().get(position).getId();
				page = 1;
				getData(preid);
			}
		});
		folderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The folder menu offers only rename and delete. The popup reads fileType and
				// classId only when an option is tapped, so setting them after showing it still
				// works.
				if (view.getId() == R.id.work_img_more) {

					String[] strings = {"重命名", "删除"};
					initMorePopwimdow(strings);
					fileType = "1";
					classId = folderAdapter.getData().get(position).getId();
				}
			}
		});
		NoScrollRecyclerView recyclerView = findViewById(R.id.work_file_list);
		fileAdapter = new WorkFileAdapter(fileListBeens);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(fileAdapter);
		recyclerView.setFocusable(false);
		fileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// URLs ending in ".png" or matching ".*\.jpe?g" as a whole open in the image
				// viewer, and anything else opens the detail screen. The checks are
				// case-sensitive. For example, "a/b.jpeg" opens the viewer, while "a/b.JPG" and
				// "a/b.pdf" open the detail screen.
				if (!fileAdapter.getData().get(position).getFileUrl().endsWith(".png") &&
						!fileAdapter.getData().get(position).getFileUrl().matches(".*\\.jpe?g")) {
					Intent intent = new Intent(FileManageActivity.this, FileDetailNewActivity.class);
					intent.putExtra("id", fileAdapter.getData().get(position).getId());
					intent.putExtra("fileName", fileAdapter.getData().get(position).getFileName());
					intent.putExtra("fileUrl", fileAdapter.getData().get(position).getFileUrl());
					intent.putExtra("iscollect", fileAdapter.getData().get(position).getIscollect());
					intent.putExtra("memberid", fileAdapter.getData().get(position).getReleaseUid());
					intent.putExtra("uuid", fileAdapter.getData().get(position).getUuid());
					startActivity(intent);
				} else {
					// The viewer takes a JSON array of objects keyed "image". Here it holds the
					// single tapped file, shown from index 0.
					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("image", fileAdapter.getData().get(position).getFileUrl());
						jsonArray.put(jsonObject);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					BigImageActivity.startImagePagerActivity(FileManageActivity.this, jsonArray.toString(), 0);
				}
			}
		});

		fileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() == R.id.work_img_more) {

					// The file menu adds a move option, which the folder menu lacks.
					String[] strings = {"重命名", "移动", "删除"};
					initMorePopwimdow(strings);
					fileType = "2";
					classId = fileAdapter.getData().get(position).getId();
				}
			}
		});



		findViewById(R.id.et_searchKeyword).setOnClickListener(this);
		findViewById(R.id.work_file_add).setOnClickListener(this);

		// A null bean means no circle, and every request then leaves out circleid.
		circleListBean = (CircleListBean) getIntent().getSerializableExtra("bean");
		memberid2 = getIntent().getStringExtra("memberid2");
		uuid2 = getIntent().getStringExtra("uuid2");
		// The add button is shown and both adapters allow moving in every case, whatever the
		// intent extras are.
		findViewById(R.id.work_file_add).setVisibility(View.VISIBLE);
		fileAdapter.setCanMove(true);
		folderAdapter.setCanMove(true);
	}

	@Override
	public void initData() {

		// An empty id sends no fid, so the first load shows the top level.
		getData("");
	}

	@Override
	public void addListener() {
	}

	/**
	 * Requests one page of a folder. The parameters go in insertion order: memberid, optional
	 * circleid, page, type, then fid when classid is non-empty and keyword while a search is
	 * active. The current page field decides whether the result replaces or extends the lists.
	 */
	private void getData(String classid) {
		Map<String, String> requestParams = new LinkedHashMap<>();
		if (TextUtils.isEmpty(memberid2)) {
			requestParams.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
		} else {
			requestParams.put("memberid", memberid2);
		}
		if (circleListBean != null) {
			requestParams.put("circleid", circleListBean.getCircleid());
		}

		requestParams.put("page", page + "");
		requestParams.put("type", type);
		if (!TextUtils.isEmpty(classid)) {
			requestParams.put("fid", classid);
		}

		if (!TextUtils.isEmpty(searchkeyword)) {
			requestParams.put("keyword", searchkeyword);
		}

		LogUtils.e("====文件", requestParams.toString());



		OkHttpUtils.post().url("https://app.backend.example/api.php?m=netdisc.getList").tag(this)
				.params(requestParams)
				.tag(this)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				// The retry repeats the same folder with the page value that failed.
				helper.showErrorView(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getData(classid);
					}
				});
			}

			@Override
			public void onResponse(String s, int i) {
				if (CustomProgress.dialogIshowing()) {
					CustomProgress.hideProgress();

				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					LogUtils.e("=============文件", s);
					// Only errno "0" counts as success; any other value toasts errmsg and leaves
					// the lists as they were. A body without errno throws JSONException, which is
					// only printed.
					if ("0".equals(jsonObject.getString("errno"))) {
						helper.showDataView();
						if (jsonObject.has("rst")) {

							FileManageBean fileManageBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), FileManageBean.class);
							List<FileManageBean.ClassListBean> classListBeanList = fileManageBean.getClassList();
							List<FileManageBean.FilesListBean> filesListBeanList = fileManageBean.getFilesList();
							// An empty preid from the server is stored as "-1", and back treats
							// that as the top level, where the screen finishes.
							if (!TextUtils.isEmpty(fileManageBean.getPreid())) {
								upPreid = fileManageBean.getPreid();
							} else {
								upPreid = "-1";
							}

							// On page 1 an empty or missing list is passed as null, so rows from
							// the previous folder do not linger.
							if (page == 1) {
								if (classListBeanList != null && classListBeanList.size() > 0) {
									folderAdapter.setNewData(classListBeanList);
								} else {
									folderAdapter.setNewData(null);
								}
								if (filesListBeanList != null && filesListBeanList.size() > 0) {
									fileAdapter.setNewData(filesListBeanList);
								} else {
									fileAdapter.setNewData(null);
								}
							} else {
								// On later pages either list is appended on its own. Only when
								// both are empty does the page count roll back.
								if ((classListBeanList != null && classListBeanList.size() > 0) || (filesListBeanList != null && filesListBeanList.size() > 0)) {
									if (classListBeanList != null && classListBeanList.size() > 0) {
										folderAdapter.addData(classListBeanList);
									}
									if (filesListBeanList != null && filesListBeanList.size() > 0) {
										fileAdapter.addData(filesListBeanList);
									}
								} else {
									// For example, a pull-up to page 3 that returns nothing sets
									// page back to 2 and shows the no-more-data toast.
									page--;
									if (page == 0) {
										helper.showEmptyView("空文件夹", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												page = 1;
												getData(preid);

											}
										});
									} else {
										showToast("没有更多数据了！");
									}
								}
							}
						}


					} else {
						showToast(jsonObject.getString("errmsg"));
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});


	}


	/**
	 * Creates a folder named filename inside classid1, leaving classid out when it is empty. On
	 * success it closes the dialog and reloads page 1 of the current folder. The server's errmsg
	 * is toasted whether or not it succeeded.
	 */
	private void creatFile(String filename, String classid1) {

		Map<String, String> requestParams = new LinkedHashMap<>();
		if (circleListBean != null) {
			requestParams.put("circleid", circleListBean.getCircleid());
		}
		requestParams.put("page", page + "");
		requestParams.put("type", type);
		requestParams.put("name", filename);
		if (!TextUtils.isEmpty(classid1)) {
			requestParams.put("classid", classid1);
		}

		OkHttpUtils.post().url("https://app.backend.example/api.php?m=netdisc.addClass").tag(this)
				.params(requestParams)
				.tag(this)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				helper.showErrorView(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						page = 1;
						getData(preid);
					}
				});
			}

			@Override
			public void onResponse(String s, int i) {
				if (CustomProgress.dialogIshowing()) {
					CustomProgress.hideProgress();

				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					LogUtils.e("=============文件", s);
					if ("0".equals(jsonObject.getString("errno"))) {
						dialog.dismiss();
						page = 1;
						// A preid of "-1" is turned into an empty id, so the reload asks for the
						// top level.
						if (!TextUtils.equals("-1", preid)) {
							getData(preid);
						} else {
							getData("");
						}
					}
					showToast(jsonObject.getString("errmsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}

	/**
	 * The type parameter hides the field of the same name. Callers pass fileType, so the server
	 * gets the row kind rather than the listing type.
	 */
	private void delFile(String type, String id) {

		Map<String, String> requestParams = new LinkedHashMap<>();
		requestParams.put("type", type);
		requestParams.put("id", id);

		OkHttpUtils.post().url("https://app.backend.example/api.php?m=netdisc.del").tag(this)
				.params(requestParams)
				.tag(this)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				helper.showErrorView(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						page = 1;
						getData(preid);
					}
				});
			}

			@Override
			public void onResponse(String s, int i) {
				if (CustomProgress.dialogIshowing()) {
					CustomProgress.hideProgress();

				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					LogUtils.e("=============文件", s);
					// On success paging resets and the current folder reloads, so the deleted row
					// disappears.
					if ("0".equals(jsonObject.getString("errno"))) {
						page = 1;
						if (!TextUtils.equals("-1", preid)) {
							getData(preid);
						} else {
							getData("");
						}

					}
					showToast(jsonObject.getString("errmsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}

	/**
	 * Renames the row in classId, using the fileType set when its menu was opened. A success
	 * closes the dialog and reloads the current folder.
	 */
	private void updataFile(String filename) {

		Map<String, String> requestParams = new LinkedHashMap<>();
		requestParams.put("id", classId);
		requestParams.put("type", fileType);
		requestParams.put("name", filename);

		OkHttpUtils.post().url("https://app.backend.example/api.php?m=netdisc.updateClass").tag(this)
				.params(requestParams)
				.tag(this)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				helper.showErrorView(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						page = 1;
						getData(preid);
					}
				});
			}

			@Override
			public void onResponse(String s, int i) {
				if (CustomProgress.dialogIshowing()) {
					CustomProgress.hideProgress();

				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					LogUtils.e("=============文件", s);
					if ("0".equals(jsonObject.getString("errno"))) {
						dialog.dismiss();
						page = 1;
						if (!TextUtils.equals("-1", preid)) {
							getData(preid);
						} else {
							getData("");
						}
					}
					showToast(jsonObject.getString("errmsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}


	/**
	 * Builds a new dialog on every call and replaces the dialog field, which dialog_ok and
	 * dialog_no later act on. With isAdd false, only the title changes to the rename text. The
	 * input starts empty in both modes.
	 */
	public void showCreatFileDialog(Boolean isAdd) {
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_create_file, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (!isAdd)
			((TextView) view.findViewById(R.id.creat_file_title)).setText("重命名");

		fileNameEdit = view.findViewById(R.id.work_file_name_creat);
		view.findViewById(R.id.work_file_name_del).setOnClickListener(this);
		view.findViewById(R.id.dialog_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_no).setOnClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content fills the window, so the root click listener above catches taps anywhere a
		// child does not handle, and they close the dialog.
		dialog.getWindow().addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.show();


	}


	/**
	 * Shows a bottom sheet with the given labels and acts on the tapped label's text, so each
	 * label must match a case string exactly. The "收藏" label only closes the sheet. Move opens
	 * FileMoveActivity with request code 0, and a result code of 2 reloads the folder.
	 */
	public void initMorePopwimdow(String[] options) {
		View chooseWindowView = getLayoutInflater().inflate(R.layout.popwindow_publish_book, null);
		final PopupWindow selectBookTypeWindow = new PopupWindow(chooseWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectBookTypeWindow.setTouchable(true);
		selectBookTypeWindow.setOutsideTouchable(true);
		chooseWindowView.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		selectBookTypeWindow.setAnimationStyle(R.style.AnimBottom);
		final NoScrollListView listView = (NoScrollListView) chooseWindowView.findViewById(R.id.publish_book_style_select);
		Button cancel = (Button) chooseWindowView.findViewById(R.id.publish_book_sel_close);
		listView.setAdapter(new PublishBookSelectAdapter(options, this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (options[position]) {
					case "收藏":
						break;
					case "重命名":
						selectBookTypeWindow.dismiss();
						isAdd = false;
						showCreatFileDialog(isAdd);
						break;
					case "移动":
						Intent intent = new Intent(FileManageActivity.this, FileMoveActivity.class);
						intent.putExtra("id", classId);
						intent.putExtra("fileType", fileType);
						intent.putExtra("circleid", circleListBean == null ? "" : circleListBean.getCircleid());
						intent.putExtra("type",type);
						startActivityForResult(intent, 0);

						break;
					case "删除":
						selectBookTypeWindow.dismiss();
						delFile(fileType, classId);
						break;
				}
				// Runs after every option, so the sheet also closes for move and for the no-op
				// label.
				selectBookTypeWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBookTypeWindow.dismiss();
			}
		});
		// Full opacity comes back however the sheet closes, whether by an option, cancel or a tap
		// outside.
		selectBookTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpaha(FileManageActivity.this, 1.0f);
			}
		});
		View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		hideInputMethod();
		selectBookTypeWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Half opacity on the activity window marks that the sheet is open.
		backgroundAlpaha(this, 0.5f);  //0.0-1.0
	}

	/**
	 * Sets the opacity of the whole activity window, from 0.0 to 1.0. FLAG_DIM_BEHIND is added on
	 * every call and never cleared here.
	 */
	public void backgroundAlpaha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 2 reloads page 1 of the current folder after a move.
		if (resultCode == 2) {
			page = 1;
			getData(preid);
		}
		if (resultCode == 288) {
			// A search result stores the keyword, and it is then sent with every later list
			// request. The reload asks for the top level even though preid is left unchanged.
			searchkeyword = data.getStringExtra("searchkeyword");
			page = 1;
			getData("");
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.work_file_add:
				isAdd = true;
				showCreatFileDialog(isAdd);
				break;
			case R.id.work_file_name_del:
				fileNameEdit.setText("");
				break;
			case R.id.dialog_ok:
				// TextUtils.isEmpty checks only length, so a name made of spaces is still sent.
				if (!TextUtils.isEmpty(fileNameEdit.getText().toString())) {
					if (isAdd) {
						// The new folder goes into the folder on screen. A null preid, before any
						// navigation, leaves classid out and creates it at the top level.
						creatFile(fileNameEdit.getText().toString(), preid);
					} else {
						updataFile(fileNameEdit.getText().toString());
					}
				} else {
					showToast("文件名不可为空");
				}
				break;
			case R.id.dialog_no:
				dialog.dismiss();
				break;
			case R.id.et_searchKeyword:
				// The search screen's result is recognised by result code 288 in onActivityResult,
				// not by this request code.
				startActivityForResult(new Intent(this, HistorySearchActivity.class), 1);

				break;

		}
	}

}
