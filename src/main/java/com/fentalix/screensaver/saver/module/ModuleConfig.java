/*
 * Holds a module's name and the app Context it was created with; the name is null until setName is
 * called.
 */
package com.fentalix.screensaver.saver.module;

import android.content.Context;

/**
 * 动态模块配置类
 */
public class ModuleConfig {
    /*待机屏幕模块名称*/
	private String name;
	/*APP的Context*/
	private Context context;
    /*
     * 构造函数
     */
	public ModuleConfig(Context context) {
		this.context=context;
	}
	
    /*
     * 返回模块名称
     */
	public final String getName() {
		return name;
	}
	
    /*
     * 设置模块名称
     */
	public final void setName(String name) {
		this.name = name;
	}
	
    /*
     * 返回模块的Context
     */
	public final Context getContext() {
		return context;
	}
}
