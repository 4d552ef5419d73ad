/*
 * Resolves resource ids by name inside nested holder classes, using a context stored through
 * setAppContext. Each holder's static field initializers and static block run when the holder is
 * first touched, and every lookup calls getIdentifier against appContext. setAppContext must
 * therefore be called before any holder is used, and the ids are fixed for the rest of the process
 * after that. Some names are looked up in static blocks and the result is discarded. The holders
 * cover the same names as ResourceReader's holders but rely on this class's own context rather
 * than GameConfig's.
 */
package com.lorvetor.sdk.util;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceLoader {

	/**
	 * Read only while a holder class is initializing, so changing it later does not update ids
	 * that were already resolved.
	 */
	private static Context appContext;

	/**
	 * Searches the context's own package for the given name and type. getIdentifier returns 0 when
	 * there is no match, so a missing resource shows up as 0 and does not raise an error here. A
	 * null context throws when getResources is called, which during holder init surfaces as an
	 * ExceptionInInitializerError.
	 */
	private static int getResourceId(String name, String type, Context context) {
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		return res.getIdentifier(name, type, pkg);
	}

	/**
	 * Must run before the first access to any holder; calling it again afterwards does not change
	 * values already resolved.
	 */
	public static void setAppContext(Context context) {
		ResourceLoader.appContext = context;
	}

	/**
	 * Only the dialog style id is kept. Reading xiWanSdkDialog runs the whole static block, so
	 * every style lookup in it happens in the order written.
	 */
	public static final class StyleIds {

		public static int xiWanSdkDialog;

		static {
			// looked up without keeping the id
			getResourceId("XiWanSDK", "style", appContext);
			// Each lookup stands alone; a missing name yields 0 and does not stop the lookups that
			// follow.
			getResourceId("XiWanSDK.Divider", "style", appContext);
			getResourceId("XiWanSDK.Divider.Horizontal",
					"style", appContext);
			getResourceId("XiWanSDK.Divider.Vertical",
					"style", appContext);
			getResourceId("XiWanSDK.Permission",
					"style", appContext);
			// Stays 0 if the style is not in the app package.
			xiWanSdkDialog = getResourceId("XiWanSdkDialog", "style", appContext);
		}

	}

	/**
	 * Static field initializers and static blocks run in the order they appear in the source. All
	 * the layout fields below are therefore resolved first, and the discarded lookups in the block
	 * run after them.
	 */
	public static final class LayoutIds {
		public static int dialogDebugLogin = getResourceId("xiwan_dialog_debug_login", "layout",
				appContext);
		public static int dialogDebugRegister = getResourceId("xiwan_dialog_debug_register",
				"layout", appContext);
		public static int activityDebugPay = getResourceId("xiwan_activity_debug_pay", "layout",
				appContext);
		public static int dialogPaySelect = getResourceId("xiwan_dialog_pay_select", "layout",appContext);
		public static int commonDialog = getResourceId("xiwan_common_dialog", "layout",appContext);
		public static int commonDialogText = getResourceId("xiwan_common_dialog_text",
				"layout", appContext);
		public static int viewScControle = getResourceId("xiwan_view_sc_controle", "layout", appContext);
		public static int activityVipService = getResourceId("xiwan_activity_vip_service", "layout", appContext);
		public static int activityVipServiceLand = getResourceId("xiwan_activity_vip_service_land", "layout", appContext);

		static {
			// looked up without keeping the id
			getResourceId("xiwan_common_dialog_bottom_bar",
					"layout", appContext);
			getResourceId("xiwan_common_title_bar", "layout",
					appContext);
			getResourceId("xiwan_dialog_debug_pay", "layout", appContext);
			getResourceId("xiwan_layout_float_view", "layout", appContext);
		}
	}

	/**
	 * View ids used by the SDK's debug, dialog, float-view and web screens. They resolve together
	 * on first access, and any name missing from the app's package becomes 0.
	 */
	public static final class ViewIds {
		public static int etUsername = getResourceId("xiwan_et_username", "id", appContext);
		public static int etPassword = getResourceId("xiwan_et_password", "id", appContext);
		public static int tvUseTestAccount = getResourceId("xiwan_tv_use_test_account", "id",
				appContext);
		public static int tvGotoRegister = getResourceId("xiwan_tv_goto_register", "id", appContext);
		public static int tvGotoLogin = getResourceId("xiwan_tv_goto_login", "id", appContext);
		public static int tvWeixin = getResourceId("xiwan_tv_weixin", "id", appContext);
		public static int tvQqIntro = getResourceId("xiwan_tv_qq_intro", "id", appContext);
		public static int btnPay = getResourceId("xiwan_btn_pay", "id", appContext);
		public static int btnService = getResourceId("xiwan_btn_service", "id", appContext);
		public static int tvPayMoney = getResourceId("xiwan_tv_pay_money", "id", appContext);
		public static int tvPayIntro = getResourceId("xiwan_tv_pay_intro", "id", appContext);
		public static int tvAlipay = getResourceId("xiwan_tv_alipay", "id", appContext);
		public static int layerBackImage = getResourceId("xiwan_layer_back_image", "id", appContext);
		public static int layerTitleText = getResourceId("xiwan_layer_title_text", "id", appContext);
		public static int layerRightImage = getResourceId("xiwan_layer_right_image", "id", appContext);
		public static int commonDiaogTitleBar = getResourceId("xiwan_common_diaog_title_bar", "id",appContext);
		public static int commonDialogTitleText = getResourceId("xiwan_common_dialog_title_text", "id", appContext);
		public static int commonDialogCloseImg = getResourceId("xiwan_common_dialog_close_img", "id", appContext);
		public static int commonDialogContent = getResourceId("xiwan_common_dialog_content", "id", appContext);
		public static int tvDialogMessage = getResourceId("xiwan_tv_dialog_message", "id", appContext);
		/**
		 * This id shares its name with a layout looked up in LayoutIds; because the type differs,
		 * the two values differ too.
		 */
		public static int commonDialogBottomBar = getResourceId("xiwan_common_dialog_bottom_bar", "id", appContext);
		public static int commonDialogBtnCancel = getResourceId("xiwan_common_dialog_btn_cancel", "id", appContext);
		public static int commonDialogBtnOk = getResourceId("xiwan_common_dialog_btn_ok", "id", appContext);
		public static int commonDialogBtnDivider = getResourceId("xiwan_common_dialog_btn_divider", "id", appContext);
		public static int floatViewTitle = getResourceId("xiwan_float_view_title", "id",appContext);
		public static int floatViewText = getResourceId("xiwan_float_view_text", "id", appContext);
		public static int floatViewButton3 = getResourceId("xiwan_float_view_button3", "id",appContext);
		public static int layoutScUp = getResourceId("xiwan_layout_sc_up", "id", appContext);
		public static int layoutScDown = getResourceId("xiwan_layout_sc_down", "id", appContext);
		public static int ivClose = getResourceId("xiwan_iv_close", "id", appContext);
		public static int webview = getResourceId("xiwan_webview", "id", appContext);

		static {
			// looked up without keeping the id
			getResourceId("xiwan_common_layout", "id", appContext);
			getResourceId("xiwan_common_title_bar", "id", appContext);
			getResourceId("xiwan_dialog_btn_diver", "id", appContext);
			getResourceId("xiwan_float_view_menu", "id", appContext);
			getResourceId("xiwan_tv_money", "id", appContext);
		}
	}

	/**
	 * Only two colour ids are kept as fields. Touching either one also runs every lookup in the
	 * block below, after both fields have been set.
	 */
	public static final class ColorIds {
		public static int commonBlueLight = getResourceId("xiwan_common_blue_light", "color",appContext);
		public static int commonGrayLighter = getResourceId("xiwan_common_gray_lighter", "color",appContext);

		static {
			// looked up without keeping the id
			getResourceId("xiwan_common_white", "color",appContext);
			getResourceId("xiwan_common_black", "color",appContext);
			getResourceId("xiwan_common_red", "color",appContext);
			getResourceId("xiwan_common_green", "color",appContext);
			getResourceId("xiwan_common_blue", "color",appContext);
			getResourceId("xiwan_common_orange", "color",appContext);
			getResourceId("xiwan_common_blue_kugou", "color",appContext);
			getResourceId("xiwan_common_blue_deep", "color",appContext);
			getResourceId("xiwan_common_gray_darker", "color",appContext);
			getResourceId("xiwan_common_gray_normal", "color",appContext);
			getResourceId("xiwan_common_translucence", "color",appContext);
			getResourceId("xiwan_common_translucence_lighter", "color",appContext);
			getResourceId("xiwan_common_background", "color",appContext);
			getResourceId("xiwan_common_background_dark", "color",appContext);
			getResourceId("xiwan_common_divider", "color",appContext);
			getResourceId("xiwan_common_gray_pressed", "color", appContext);
			getResourceId("xiwan_common_btn_pressed", "color",appContext);
			getResourceId("xiwan_common_red_light", "color",appContext);
			getResourceId("xiwan_common_green_light", "color",appContext);
			getResourceId("xiwan_common_gray_more_lighter","color", appContext);
			getResourceId("xiwan_common_blue_lighter", "color",appContext);
			getResourceId("xiwan_common_hint_color", "color",appContext);
			getResourceId("xiwan_common_transparent", "color",appContext);
			getResourceId("xiwan_dialog_top_line", "color",appContext);
			getResourceId("xiwan_titlebar_btn_pressed","color",appContext);
		}
	}
}
