/*
 * Two kinds of utilities share this class. Text readers join the lines of an asset or a raw
 * resource into one string. Holder classes resolve resource ids by name when first touched, using
 * GameConfig's context and package. The readers return null instead of throwing when the input is
 * missing or an IOException occurs. The holder lookups all run against GameConfig.getContext(), so
 * that context must be available before any holder is first accessed.
 */
package com.lorvetor.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvetor.sdk.core.GameConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceReader {

	/**
	 * 从assets目录下读取文本文件内容，并加载到字符串String类型中，一般用来读取配置文件
	 * 
	 * @param filename
	 *            文件名
	 */
	public static String readAssetText(Context context, String filename) {
		// Stays null unless the whole stream is read, so null means bad arguments or an I/O
		// failure, while an empty asset yields "".
		String text = null;
		// A null context or an empty filename returns null without touching the assets.
		if (context == null || TextUtils.isEmpty(filename)) {
			return text;
		}
		StringBuilder sb = new StringBuilder("");
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			// A missing asset makes open throw an IOException, which the catch turns into a null
			// result. The reader decodes with the platform default charset, which is UTF-8 on
			// Android.
			isr = new InputStreamReader(context.getResources().getAssets()
					.open(filename));
			br = new BufferedReader(isr);
			String line;
			// readLine strips line endings and the lines are joined with no separator, so "a\nb"
			// becomes "ab". Multi-line JSON still parses, but line breaks inside the text are
			// lost.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			text = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing br also closes isr. isr is closed separately so the stream is still released
			// when br was never assigned.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A second close on a reader that is already closed does nothing, so the double close
			// is harmless.
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}

	/**
	 * 根据资源Id读取资源中的文本内容，一般用来读取配置文件
	 * 
	 * @param resId
	 *            资源Id
	 */
	public static String readRawText(Context context, int resId) {
		String text = null;
		if (context == null) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			// The stream comes from the raw resource; the reading loop and cleanup that follow
			// match readAssetText.
			isr = new InputStreamReader(context.getResources()
					.openRawResource(resId));
			br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			text = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}

	/**
	 * getIdentifier returns 0 for a name that does not exist in that package.
	 */
	private static int getResourceId(String name, String type, String packageName) {
		// Calls GameConfig.getContext() on every lookup. If that returns null during holder init,
		// the NullPointerException becomes an ExceptionInInitializerError, and later accesses to
		// that holder then fail with NoClassDefFoundError.
		return GameConfig.getContext().getResources().getIdentifier(name, type, packageName);
	}

	/**
	 * Every holder lookup passes this value, so names resolve only in the app's own package.
	 */
	private static String getPackageName() {
		return GameConfig.getContext().getPackageName();
	}

	/**
	 * All layout ids are resolved together the first time any field is read and then stay fixed; a
	 * layout missing from the package gives 0.
	 */
	public static final class LayoutResources {
		public static int dialogDebugLogin = getResourceId("xiwan_dialog_debug_login",
				"layout", getPackageName());

		public static int dialogDebugPay = getResourceId("xiwan_dialog_debug_pay",
				"layout", getPackageName());

		public static int dialogDebugRegister = getResourceId("xiwan_dialog_debug_register",
				"layout", getPackageName());

		public static int activityDebugPay = getResourceId("xiwan_activity_debug_pay",
				"layout", getPackageName());

		public static int dialogPaySelect = getResourceId("xiwan_dialog_pay_select",
				"layout", getPackageName());

		public static int commonDialog = getResourceId("xiwan_common_dialog",
				"layout", getPackageName());

		public static int commonDialogText = getResourceId("xiwan_common_dialog_text",
				"layout", getPackageName());

		public static int commonDialogBottomBar = getResourceId("xiwan_common_dialog_bottom_bar",
				"layout", getPackageName());

		/**
		 * This is the layout id; IdResources.commonTitleBar uses the same name with type "id" and
		 * holds a different value.
		 */
		public static int commonTitleBar = getResourceId("xiwan_common_title_bar",
				"layout", getPackageName());

		public static int layoutFloatView = getResourceId("xiwan_layout_float_view",
				"layout", getPackageName());
		public static int viewScControle = getResourceId("xiwan_view_sc_controle",
				"layout", getPackageName());
		public static int activityVipService = getResourceId("xiwan_activity_vip_service",
				"layout", getPackageName());
		public static int activityVipServiceLand = getResourceId("xiwan_activity_vip_service_land",
				"layout", getPackageName());

	}

	/**
	 * View ids resolved once on first access. Several names also appear as layouts, and the "id"
	 * type argument keeps the two sets apart.
	 */
	public static final class IdResources {
		public static int etUsername = getResourceId("xiwan_et_username", "id",
				getPackageName());
		
		public static int etPassword = getResourceId("xiwan_et_password", "id",
				getPackageName());
		
		public static int tvUseTestAccount = getResourceId("xiwan_tv_use_test_account",
				"id", getPackageName());

		public static int tvGotoRegister = getResourceId("xiwan_tv_goto_register",
				"id", getPackageName());

		public static int tvGotoLogin = getResourceId("xiwan_tv_goto_login", "id",
				getPackageName());

		public static int tvWeixin = getResourceId("xiwan_tv_weixin", "id",
				getPackageName());

		public static int tvQqIntro = getResourceId("xiwan_tv_qq_intro", "id",
				getPackageName());

		public static int btnPay = getResourceId("xiwan_btn_pay", "id",
				getPackageName());

		public static int tvMoney = getResourceId("xiwan_tv_money", "id",
				getPackageName());

		public static int tvPayMoney = getResourceId("xiwan_tv_pay_money", "id",
				getPackageName());

		public static int tvPayIntro = getResourceId("xiwan_tv_pay_intro", "id",
				getPackageName());

		public static int tvAlipay = getResourceId("xiwan_tv_alipay", "id",
				getPackageName());

		public static int btnService = getResourceId("xiwan_btn_service", "id",
				getPackageName());

		public static int commonLayout = getResourceId("xiwan_common_layout",
				"id", getPackageName());

		public static int commonTitleBar = getResourceId("xiwan_common_title_bar",
				"id", getPackageName());

		public static int layerBackImage = getResourceId("xiwan_layer_back_image",
				"id", getPackageName());

		public static int layerTitleText = getResourceId("xiwan_layer_title_text",
				"id", getPackageName());

		public static int layerRightImage = getResourceId("xiwan_layer_right_image",
				"id", getPackageName());

		public static int commonDiaogTitleBar = getResourceId("xiwan_common_diaog_title_bar",
				"id", getPackageName());

		public static int commonDialogTitleText = getResourceId("xiwan_common_dialog_title_text",
				"id", getPackageName());

		public static int commonDialogCloseImg = getResourceId("xiwan_common_dialog_close_img",
				"id", getPackageName());

		public static int commonDialogContent = getResourceId("xiwan_common_dialog_content",
				"id", getPackageName());

		public static int tvDialogMessage = getResourceId("xiwan_tv_dialog_message",
				"id", getPackageName());

		/**
		 * The id of the view inside the layout that shares its name, not the layout itself.
		 */
		public static int commonDialogBottomBar = getResourceId("xiwan_common_dialog_bottom_bar",
				"id", getPackageName());

		public static int commonDialogBtnCancel = getResourceId("xiwan_common_dialog_btn_cancel",
				"id", getPackageName());

		public static int commonDialogBtnOk = getResourceId("xiwan_common_dialog_btn_ok",
				"id", getPackageName());

		public static int commonDialogBtnDivider = getResourceId("xiwan_common_dialog_btn_divider",
				"id", getPackageName());
		public static int dialogBtnDiver = getResourceId("xiwan_dialog_btn_diver",
				"id", getPackageName());

		public static int floatViewMenu = getResourceId("xiwan_float_view_menu",
				"id", getPackageName());

		public static int floatViewTitle = getResourceId("xiwan_float_view_title",
				"id", getPackageName());

		public static int floatViewText = getResourceId("xiwan_float_view_text",
				"id", getPackageName());

		public static int floatViewButton3 = getResourceId("xiwan_float_view_button3",
				"id", getPackageName());

		public static int layoutScUp = getResourceId("xiwan_layout_sc_up",
				"id", getPackageName());
		public static int layoutScDown = getResourceId("xiwan_layout_sc_down",
				"id", getPackageName());
		public static int ivClose = getResourceId("xiwan_iv_close",
				"id", getPackageName());
		/**
		 * If the layout holding this view is not in the package, the field stays 0, and the caller
		 * must check for that before using it.
		 */
		public static int webview = getResourceId("xiwan_webview",
				"id", getPackageName());
	}

	/**
	 * Dotted names are passed to getIdentifier unchanged, as separate lookups. Each field depends
	 * on no other, and any style that is missing becomes 0.
	 */
	public static final class StyleResources {
		public static int xiWanSdkDialog = getResourceId("XiWanSdkDialog", "style",
				getPackageName());

		public static int xiWanSDK = getResourceId("XiWanSDK", "style",
				getPackageName());

		public static int xiWanSDKDividerHorizontal = getResourceId("XiWanSDK.Divider.Horizontal",
				"style", getPackageName());

		public static int xiWanSDKDividerVertical = getResourceId("XiWanSDK.Divider.Vertical",
				"style", getPackageName());

		public static int xiWanSDKDivider = getResourceId("XiWanSDK.Divider",
				"style", getPackageName());
		public static int xiWanSDKPermission = getResourceId("XiWanSDK.Permission",
				"style", getPackageName());

	}
}
