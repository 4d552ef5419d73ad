package com.lorvetor.sdk.bridge;

/**
 * A channel's application plugin, named in xw_application_plugin.cfg and created by
 * PluginsManager.createApplicationPlugin with the whole config text.
 */
public interface ISDKApplication {
	void onApplicationPluginCreate(String config);
}
