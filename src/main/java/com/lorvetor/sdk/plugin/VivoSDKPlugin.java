/*
 * Connects the host SDK's plugin calls to the Vivo union SDK. login reads appId and the policy
 * URLs from the plugin params, starts the Vivo SDK and registers account callbacks. It then either
 * shows the permission tips dialog once or goes straight to Vivo login. A Vivo login passes to
 * tokenCheck, which checks the token on a worker thread and sets the current user; pay later uses
 * that user to ask the server for signed Vivo order data before calling payV2. login must run
 * before pay, because appId and openId are set there.
 */
package com.lorvetor.sdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.plugin.bean.RoleInfoBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VivoSDKPlugin extends AbsSDKPlugin {
	/**
	 * Set on each Vivo login callback and sent as extUid when paying, so it stays null until a
	 * Vivo login completes.
	 */
	private String openId;
	/**
	 * Static and filled in by login; pay reads it back through getAppId.
	 */
	private static String appId;
	/**
	 * Points at the "isAgree" preferences, whose "tips" key is "-1" when never set, "1" after
	 * permissions were granted and "0" after they were denied.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * These role fields are filled by onEnterGame and stay null before it runs.
	 */
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String serverName;
	public static String userUrl;
	public static String privateUrl;


	public VivoSDKPlugin(Context context) {
		super(context);


	}

	@Override
	public void login(final Activity activity) {
		String sdkParamsStr = getSDKParams();
		try {
			JSONObject job = new JSONObject(sdkParamsStr);
			// A missing appId becomes "0". If the params are not valid JSON, the exception is only
			// logged, the statics keep their earlier values (null on a first call), and initSdk
			// still runs.
			appId = job.optString("appId", "0");
			userUrl = job.optString("userUrl");
			privateUrl = job.optString("privateUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		VivoUnionSDK.initSdk(mContext, appId, false);
		VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
			@Override
			public void onVivoAccountLogin(String userName, String openid, String authToken) {
				// Stored before verification so that a later payment can pass it as extUid.
				openId = openid;
				tokenCheck(activity, userName, openid, authToken);
			}

			@Override
			public void onVivoAccountLogout(int i) {
				// A Vivo logout restarts the whole app rather than asking the game to log in
				// again.
				restartApp(getContext());
			}

			@Override
			public void onVivoAccountLoginCancel() {


			}
		});

		mSharedPreferences = activity.getSharedPreferences("isAgree", Context.MODE_PRIVATE);
		String isShow = mSharedPreferences.getString("tips", "-1");
		Log.i("xwsdk", "isShow = " + isShow +",url = "+privateUrl);
		// The dialog appears only while "tips" is unset and a privacy URL exists. For example, a
		// first run gives "-1" and the dialog; after a denial, "0" sends later logins straight to
		// Vivo.
		if ("-1".equals(isShow) && !TextUtils.isEmpty(privateUrl))
			showDialog(activity);
		else
			VivoUnionSDK.login(activity);
	}

	public static String getAppId() {
		return appId;
	}

	public static String getUserUrl() {
		return userUrl;
	}

	public static String getPrivateUrl() {
		return privateUrl;
	}

	private void showDialog(final Activity activity) {

		// Both buttons dismiss the dialog and end in a Vivo login; the yes button goes through the
		// permission request first.
		final PermissionTipsDialog myDialog = new PermissionTipsDialog(activity, getOrientation());
		myDialog.setYesOnclickListener(new PermissionTipsDialog.onYesOnclickListener() {
			@Override
			public void onYesOnclick() {
				myDialog.dismiss();
				requestPermission(activity);
			}
		});

		myDialog.setNoOnclickListener(new PermissionTipsDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				myDialog.dismiss();
				VivoUnionSDK.login(activity);
			}
		});
		myDialog.show();
	}

	private void requestPermission(final Activity activity) {

		String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE};
		// Granted and denied both record the choice and then log in, so login will not show the
		// dialog again. tokenCheck can still show it.
		PermissionUtils.requestPermissions(activity, permissions, new PermissionUtils.OnPermissionListener() {
			@Override
			public void onPermissionGranted() {
				mSharedPreferences = activity.getSharedPreferences("isAgree", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("tips", "1");
				// commit writes the flag synchronously, so it is saved before the login starts.
				editor.commit();
				VivoUnionSDK.login(activity);

			}

			@Override
			public void onPermissionDenied() {
				mSharedPreferences = activity.getSharedPreferences("isAgree", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("tips", "0");
				editor.commit();
				VivoUnionSDK.login(activity);
			}
		});
	}

	@Override
	public void onApplicationCreate(Application app) {

	}

	@Override
	public PayResponse requestPayData(PayInfo payParams) {

		PayResponse pr = new PayResponse();
		// Only the price is passed on, and pay reads it back as "amount". A price of 6 gives
		// {"amount":6}.
		pr.setPayData("{\"amount\":" + payParams.getPrice() + "}");
		pr.setSuccess(true);
		return pr;
	}

	@Override
	public void pay(final Activity activity, final PayInfo payParams) {

		final String serverPayData = payParams.getServerPayData();
		// Empty server data fails at once, without any network request.
		if (TextUtils.isEmpty(serverPayData)) {

			notifyPayFailed("支付失败.");
			return;
		}

		startThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject serverPayDataJob = new JSONObject(serverPayData);
					// A missing amount gives 0, and optInt cuts off any fraction. money is sent as
					// amount×100, so 6 becomes 600.
					int amount = serverPayDataJob.optInt("amount", 0);
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					params.put("cmd", "1201");
					params.put("userid", getCurrentUser().getUserId());
					params.put("appid", VivoSDKPlugin.getAppId());
					params.put("money", amount * 100);
					params.put("apporderid", payParams.getOrderId());
					params.put("serverid", payParams.getServerId());
					params.put("role", payParams.getRoleId());
					params.put("rolename", payParams.getRoleName());
					params.put("rolelevel", payParams.getRoleLevel());
					params.put("servername", payParams.getServerName());
					params.put("ext", payParams.getExt());
					params.put("infojson", "");
					params.put("position", "");
					String respStr = httpRequest(params);
					Log.i("xwsdk", respStr);

					// The response must be a JSON array of command results. Entries whose cmd is
					// not 1201 are skipped by the switch, and any parse error goes to the catch
					// and fails the payment.
					JSONArray jsonArray = new JSONArray(respStr);
					int size = jsonArray.length();
					for (int index = 0; index < size; index++) {
						JSONObject jsonObj = jsonArray.getJSONObject(index);

						int cmd = jsonObj.getInt("cmd");
						int code = jsonObj.getInt("code");
						String msg = jsonObj.getString("message");

						switch (cmd) {
							case 1201:
								// Code 1 means the server built the order. Every paydata field is
								// read with getString, so a single missing field throws and the
								// payment fails.
								if (code == 1) {
									JSONObject data = jsonObj.getJSONObject("data");
									JSONObject job = data.getJSONObject("paydata");
									String productPrice = job.getString("orderAmount");
									String productName = job.getString("productName");
									String productDes = job.getString("productDesc");
									String orderNumber = job.getString("cpOrderNumber");
									String appid = job.getString("appId");
									String extInfo = job.getString("extInfo");
									String notifyUrl = job.getString("notifyUrl");
									VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
											.setAppId(appid)
											.setCpOrderNo(orderNumber)
											.setExtInfo(extInfo)
											.setNotifyUrl(notifyUrl)
											.setOrderAmount(productPrice)
											.setProductDesc(productDes)
											.setProductName(productName)
											.setBalance(job.getString("balance"))
											.setVipLevel(job.getString("vip"))
											.setRoleLevel(job.getString("level"))
											.setParty(job.getString("party"))
											.setRoleId(job.getString("roleId"))
											.setRoleName(job.getString("roleName"))
											.setServerName(job.getString("serverName"))
											.setVivoSignature(job.getString("vivoSignature"))
											.setExtUid(openId)
											.build();
									VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
										@Override
										public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
											Log.i("xwsdk", "onVivoPayResult: " + code);
											// 0 means paid, -1 means cancelled and -100 means the
											// state is unknown; any other code is a failure.
											if (code == 0) {
												notifyPaySuccess();
												// 客户端调用平台sdk上报订单完成
												List<String> list = new ArrayList<>();
												list.add(orderResultInfo.getTransNo());
												// After the success notification, the transaction
												// number is reported so that Vivo records the order
												// as complete.
												VivoUnionSDK.reportOrderComplete(list, false);
											} else if (code == -1) {

												notifyPayCancel();
											} else if (code == -100) {

												notifyPayFailed("未知状态，请查询订单");
											} else {

												notifyPayFailed("支付失败.");
											}
										}
									});
								} else {

									// The server's message is shown before the generic failure is
									// reported.
									showMsg(msg);
									notifyPayFailed("支付失败.");
								}

								break;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					notifyPayFailed("支付失败.");
				}

			}
		});

	}

	public RoleInfoBean getRoleInfoBean() {
		// balance, vip and party are fixed text; only the role fields come from onEnterGame.
		String balance = "用户余额";
		String vip = "用户vip等级";
		String party = "工会";
		return new RoleInfoBean(balance, vip, roleLevel, party, roleId, roleName, serverName);
	}

	@Override
	public void onEnterGame(RoleInfo gameInfo) {

		// Empty fields get defaults: id "1", level "1", name "角色"+roleId, server id "1" and server
		// name "区服"+serverId. For example, an empty id and empty name give "角色1". serverId is not
		// kept.
		roleId = TextUtils.isEmpty(gameInfo.getRoleId()) ? "1" : gameInfo.getRoleId();
		roleLevel = TextUtils.isEmpty(gameInfo.getRoleLevel()) ? "1" : gameInfo.getRoleLevel();
		roleName = TextUtils.isEmpty(gameInfo.getRoleName()) ? "角色" + roleId : gameInfo.getRoleName();
		String serverId = TextUtils.isEmpty(gameInfo.getServerId()) ? "1" : gameInfo.getServerId();
		serverName = TextUtils.isEmpty(gameInfo.getServerName()) ? "区服" + serverId : gameInfo.getServerName();
		VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, roleLevel, roleName, serverId, serverName));
	}

	@Override
	public void exit(Activity activity, RoleInfo roleInfo, final OnExitListener listener) {

		// On confirm, all activities are finished, the listener is told and then the process is
		// killed; cancel leaves the game running.
		VivoUnionSDK.exit(activity, new VivoExitCallback() {
			@Override
			public void onExitConfirm() {

				finishAllActivitys();
				if (listener != null) listener.onSdkExit();
				killProcess();
			}

			@Override
			public void onExitCancel() {


			}
		});
	}

	/*
	 * ================================================================================
	 * | 私有方法
	 * ================================================================================
	 */
	private void tokenCheck(final Activity activity, final String userName, final String openId, final String authToken) {
		// Verification runs on a new thread, so the login notifications below are sent from that
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Derived from the openId and used only when the server returns no unique key
					// of its own.
					String userid = createUniqueKey(openId);
					log("userName=" + userName + ",openId" + openId);
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					params.put("userName", userName);
					params.put("openId", openId);
					params.put("authToken", authToken);
					params.put("position","");
					TokenVerifyResponse resp = tokenVerify(activity, userid, params);
					// A null response is treated as a permissions problem: the message is shown
					// and the tips dialog is opened again, whatever "tips" holds.
					if (resp != null) {
						if (resp.isSuccess()) {
							UserInfo ui;
							if (TextUtils.isEmpty(resp.uSdkUniqueKey)) {
								ui = new UserInfo(userid, resp.uSdkToken);
							} else {
								ui = new UserInfo(resp.uSdkUniqueKey, resp.uSdkToken);
							}
							setCurrentUser(ui);
							notifyLoginSuccess(ui);
						} else {

							showMsg(resp.getRespMsg());
							notifyLoginFailed(resp.getRespMsg());
						}
					} else {

						showMsg("登录失败，请打开设备权限后重新登录！");
						// A Dialog needs the main thread; this runs on a worker thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showDialog(activity);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					notifyLoginFailed("登录失败.");
				}
			}
		}).start();
	}

	private void log(String msg) {

		// Prefixing "" turns a null msg into the text "null".
		Log.d("VivoSDKPlugin", "" + msg);
	}

}
