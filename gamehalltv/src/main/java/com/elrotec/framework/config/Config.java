package com.elrotec.framework.config;

public class Config {

	/**
	 * Interceptor matches PLUGABLE_EXPOSED_API_NAME_SPACE as a plain prefix, so every class name
	 * starting with it is looked up in plugins first.
	 */
	public interface Constants {
		//metafile file prefix and postfix
		String PLUGIN_META_FILE_PREFIX = "odin";
		String PLUGIN_META_FILE_SUFFIX = ".xml";

		//plugin addressing file
		String ASSETS_PLUGIN_INDEX_FILE = "odin_plugin_addressing";
		
		//plugin name prefix and postfix
		String PLUGIN_APK_PREFIX = "odin_plugin_";
		String PLUGIN_APK_SUFFIX = ".apk";
		
		//only consider plugable exposed api as exposed
		String PLUGABLE_EXPOSED_API_NAME_SPACE = "com.elrotec.plugable.api";
	}
	
	//plugin library version
	public static final String VERSION = "0.7.0";
	
}
