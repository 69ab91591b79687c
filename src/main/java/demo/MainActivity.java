/*
 * Hosts the game: onCreate shows a splash dialog and starts the channel SDK through SdkProxy.
 * checkApkUpdate loads assets/config.ini, checks the network, and then either reports 1 directly
 * or lets AutoUpdateAPK decide. A result of 1 runs initEngine, which builds the GameEngine plugin,
 * shows its view, dismisses the splash and sets isLoad, and any other result finishes the
 * activity. With no network, a settings dialog opens, and its return through onActivityResult with
 * AR_CHECK_UPDATE re-runs the whole check. Lifecycle callbacks go to SdkProxy, and they also reach
 * the plugin once isLoad is true.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

import xinaiandroidsdk.AndroidNativeMgr;
import xinaiandroidsdk.XinAiActivity;
import xinaiandroidsdk.XinAiAndroidSdkMgr;
import xinaiandroidsdk.XinAiConchJs;

public class MainActivity extends XinAiActivity {
	/**
	 * Request code for the network settings screen; onActivityResult matches on it to start
	 * checkApkUpdate again.
	 */
	public static final int AR_CHECK_UPDATE = 0x01;
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Set only at the end of initEngine; onPause, onResume and onDestroy check it before calling
	 * mPlugin, which stays null until the engine is built.
	 */
	public boolean isLoad = false;

	/**
	 * Static so other classes can reach the splash; initEngine dismisses it once the engine view
	 * has replaced the content.
	 */
	public static SplashDialog mSplashDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SdkProxy.isFirst = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The SDK manager and JSBridge get a reference to this activity before the splash is shown
		// and the channel SDK is started.
		XinAiAndroidSdkMgr.getInstance().init(this);
		XinAiAndroidSdkMgr.getInstance().mainActivity = this;
		JSBridge.mMainActivity = this;

		// 显示启动页
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
		//初始化sdk
		SdkProxy.setListener();
		SdkProxy.onCreate(this, savedInstanceState);
		SdkProxy.sdkInit(this);
		AndroidNativeMgr.initMainActivity(this);
		AndroidNativeMgr.onCreate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Applied on every focus gain so the status and navigation bars stay hidden in sticky
		// immersive mode.
		if (hasFocus)
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																// nav bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * The runtime proxy and options are set before game_plugin_init, and the view is fetched only
	 * after init. isLoad is set last so lifecycle callbacks reach mPlugin only once it is fully
	 * set up.
	 */
	public void initEngine()
	{
		mProxy = new RuntimeProxy(this);

		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");
		mPlugin.game_plugin_set_option("gameUrl", XinAiAndroidSdkMgr.getInstance().getGameUrl());
		mPlugin.game_plugin_init(3);
		setContentView(mPlugin.game_plugin_get_view());
		mSplashDialog.dismiss();
		isLoad = true;
	}

	/**
	 * Returns true without querying anything when m_bCheckNetwork is off in the loaded config.
	 * Otherwise it returns true only if an active network exists and is both available and
	 * connected.
	 */
	public boolean isOpenNetwork(Context context) {
		if(!config.GetInstance().m_bCheckNetwork){
			return true;
		}
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * The dialog cannot be dismissed by touching outside it, so the user must choose: yes opens
	 * settings for result nType, and no closes the activity. context must be an Activity, because
	 * both buttons cast it to one.
	 */
	public void settingNetwork(final Context context, final int nType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				try {
					// Build.VERSION.SDK is a string parsed here, and a parse failure lands in the
					// catch below. Levels above 10 use the generic wireless settings action, and
					// older ones target the settings app's component directly.
					if (Integer.valueOf(Build.VERSION.SDK) > 10) {
						intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent,
							nType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();

			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * When IsHandleUpdateAPK is absent or "0", the callback gets 1 at once, and otherwise
	 * AutoUpdateAPK's value is forwarded unchanged. Without a network the callback is not called
	 * at all; the settings dialog takes over instead.
	 */
	public void checkApkUpdate(Context context, final ValueCallback<Integer> callback)
	{
		// 检查网络

		if(isOpenNetwork(context))
		{
			if("0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0")))
			{
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");

				callback.onReceiveValue(1);
			}else
			{
				Log.e("0", "==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context, new ValueCallback<Integer>() {

					@Override
					public void onReceiveValue(Integer value) {
						Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			}

		}
		else
		{
			settingNetwork(context, AR_CHECK_UPDATE);
		}

	}

	public void checkApkUpdate(Context context)
	{
		// The config is loaded from the classpath before checking, because isOpenNetwork and the
		// IsHandleUpdateAPK lookup both read from the config singleton.
		InputStream configStream = this.getClass().getResourceAsStream("/assets/config.ini");

		config.GetInstance().init(configStream);

		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {


				// The Integer is unboxed and compared with 1: 1 starts the engine, and any other
				// value, such as 0 from the updater, closes the activity.
				if(value == 1)
				{
					initEngine();
				}else
				{
					finish();
				}

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from the settings screen repeats the full check, config reload included;
		// every result is also passed on to the SDK.
		if (requestCode == AR_CHECK_UPDATE)
			checkApkUpdate(this);
		SdkProxy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {

		super.onPause();
		if(isLoad)
			mPlugin.game_plugin_onPause();
		SdkProxy.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isLoad)
			mPlugin.game_plugin_onResume();
		SdkProxy.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SdkProxy.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SdkProxy.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SdkProxy.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkProxy.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isLoad)
			mPlugin.game_plugin_onDestory();
		SdkProxy.onDestroy();
	}

	boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both the down and up events of the back key are consumed, so the default back action never
	 * runs. Only the up event asks the script side, through checkQuit2, to handle quitting.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				XinAiConchJs.checkQuit2();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}


	/**
	 * Hands quitting to the channel SDK, whose onQuit callback in SdkProxy finishes the activity
	 * and exits the process.
	 */
	public void clickBack() {
		SdkProxy.quit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SdkProxy.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SdkProxy.onConfigurationChanged(newConfig);
	}


	/**
	 * Expects string keys recipients, subject and messageBody. A missing key throws JSONException,
	 * which is only logged, so no chooser appears. recipients is wrapped as a one-element array,
	 * so the whole string counts as one address.
	 */
	public void openEmail(JSONObject jsonObject)
	{
		try {
			String recipients = jsonObject.getString("recipients");
			String subject = jsonObject.getString("subject");
			String messageBody = jsonObject.getString("messageBody");

			Intent msg=new Intent(Intent.ACTION_SEND);
			msg.setType("message/rfc822");//设置邮件格式
			msg.putExtra(Intent.EXTRA_EMAIL, new String[]{recipients});//接收人
			msg.putExtra(Intent.EXTRA_SUBJECT, subject); // 主题
			msg.putExtra(Intent.EXTRA_TEXT, messageBody);//正文
			startActivity(Intent.createChooser(msg, "Select email application."));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
