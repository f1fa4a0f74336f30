/*
 * Initializes the app's third-party SDKs, a shared HTTP client and global static handles in
 * onCreate, and hands out one lazily created BaseSharePreferences for stored user data. onCreate
 * fills the static context, handler and main-thread fields and the instance returned by
 * getInstance, so all of them stay null until it has run. removeUserAllinfomation clears login
 * keys through that preference object and can show a NoticeDialog. goReportError uploads the saved
 * crash log and records success in the same preferences.
 */
package com.zalbero.qilv.base;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zalbero.qilv.R;
import com.zalbero.qilv.service.LocationService;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.SystemUtil;
import com.zalbero.qilv.view.NoticeDialog;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files during attachBaseContext, before code in them is
		// loaded.
		MultiDex.install(this);

	}

	private static MyApplication instance;
	/**
	 * Static handles filled in onCreate; handler is created there on the main thread, so work
	 * posted to it runs on the UI thread.
	 */
	public static Context context;
	public static Handler handler;
	public static int mainThreadId;
	public static Thread mainThread;

	private BaseSharePreferences mBaseSharePreference;
	public LocationService locationService;

	/**
	 * Registers a JPush notification builder that shows the logo icon, with default sound,
	 * vibration and lights combined by bitwise OR.
	 */
	private void setSoundAndVibrate(boolean soundEnable, boolean vibrateEnable) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.mipmap.logo;
		builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS;  //设置显示灯光
		//设置声音、振动、灯光都要
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

		// Builder id 0 is the slot this builder is registered under.
		JPushInterface.setPushNotificationBuilder(0,builder);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		QbSdk.setDownloadWithoutWifi(true);
		//搜集本地tbs内核信息并上报服务器，服务器返回结果决定使用哪个内核。
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean arg0) {
				Log.e( "print","加载内核是否成功:"+arg0);
			}

			@Override
			public void onCoreInitFinished() {

			}
		};
		//x5內核初始化接口
		QbSdk.initX5Environment(this, cb);

		JPushInterface.setDebugMode(true);    //设置开启日志,发布时请关闭日志
		JPushInterface.init(this);

		setSoundAndVibrate(true, true);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		SpeechUtility.createUtility(MyApplication.this, "appid=YOUR_IFLYTEK_APP_ID");

		context = getApplicationContext();
		// The no-argument Handler binds to the current thread's Looper, which is the main one
		// because onCreate runs there.
		handler = new Handler();
		mainThread = Thread.currentThread();
		mainThreadId = android.os.Process.myTid();
		instance = this;
		MobSDK.init(this);

		// PersistentCookieStore keeps cookies across process restarts; connect and read timeouts
		// are each 10000 ms.
		CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS)
				.addInterceptor(new LoggerInterceptor("TAG"))
				.cookieJar(cookieJar)
				.build();

		// Makes this client the one OkHttpUtils uses for later requests, including the upload in
		// goReportError.
		OkHttpUtils.initClient(okHttpClient);

		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);//true是否开启测试信息
	}

	public static MyApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	/*
	 * 获取应用程序保存数据的工具
	 */
	public BaseSharePreferences getBaseSharePreference() {
		// Created on first use and opened with this application through init, so callers get an
		// object whose preference file is already open.
		if (mBaseSharePreference == null) {
			synchronized ("synchronized") {
				mBaseSharePreference = new BaseSharePreferences();
				mBaseSharePreference.init(this);
			}
		}
		return mBaseSharePreference;
	}

	// APP全局退出
	public void removeUserAllinfomation(String noticeType) {
		// The app's version code is passed to JPush as the sequence number of the alias deletion.
		JPushInterface.deleteAlias(MyApplication.getInstance(), SystemUtil.getVersionCode(MyApplication.this));
		delAccount();
		// 清空用户信息
		MyApplication.getInstance().getBaseSharePreference().saveUserId("0");
		MyApplication.getInstance().getBaseSharePreference().saveAvatar("");
		MyApplication.getInstance().getBaseSharePreference().saveRealname("");
		MyApplication.getInstance().getBaseSharePreference().saveMyAddress("");
		MyApplication.getInstance().getBaseSharePreference().saveRegion("");
		MyApplication.getInstance().getBaseSharePreference().saveUuId("");
		MyApplication.getInstance().getBaseSharePreference().saveCircleId("");
		MyApplication.getInstance().getBaseSharePreference().saveCircleType("");

		// A null or empty noticeType skips the dialog; otherwise the type is passed as the "type"
		// argument.
		if (!TextUtils.isEmpty(noticeType)) {
			NoticeDialog noticeDialog = new NoticeDialog();
			Bundle args = new Bundle();
			args.putString("type", noticeType);
			noticeDialog.setArguments(args);
			noticeDialog.showDI("ddddddd" + noticeType);
		}
	}

	private void delAccount() {
	}


	private void goReportError() {
		// An unset ERRORFILE reads "", and a File built from "" does not exist, so nothing is
		// sent.
		File file = new File(getBaseSharePreference().readErrorFile());
		if (!file.exists()) {
			return;
		}
		String url = BaseContent.updateUrl;
		// Posts the log as a multipart file under field "imgFile" with file name "exception.log".
		OkHttpUtils.post()
				.url(url)
				.addFile("imgFile", "exception.log", file)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.e("===============", e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("===============", response);
						try {
							JSONObject reply = new JSONObject(response);
							// getString throws if the reply is not JSON or lacks errno; the catch
							// below absorbs that and leaves ISERRORFILE unchanged.
							String code = reply.getString("errno");
							// Only errno "0" marks the log as sent by storing "0" in ISERRORFILE;
							// the log file itself stays in place.
							if (TextUtils.equals(code, "0")) {
								MyApplication.getInstance().getBaseSharePreference().saveIsErrorFile("0");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}


}
