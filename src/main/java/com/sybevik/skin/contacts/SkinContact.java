/*
 * Shared skin-switching constants: the preference file name, keys for the applied plugin's path,
 * package and suffix, a view tag key, and an attribute prefix.
 */
package com.sybevik.skin.contacts;

public class SkinContact {
    /** app 保存换肤后插件路径&包名&资源后缀 */
    public static final String PREF_NAME = "skin_plugin_name";
    public static final String KEY_PLUGIN_PATH = "key_plugin_path";
    public static final String KEY_PLUGIN_PACKAGE = "key_plugin_package";
    public static final String KEY_PLUGIN_SUFFIX = "key_plugin_suffix";

    /** 皮肤tag */
    public static final int SKIN_TAG = 538317314;

    public static final String ATTR_PREFIX = "skin:";

}
