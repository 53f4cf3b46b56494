// Stand-in for the Baidu location SDK's client (com.baidu.location.e, LocationClient in the SDK).
// Instead of locating the device it reports the address the run gives it: the one set with
// setAddress (tests), else the system properties location.province, location.city,
// location.district and location.addr (start command). With no province given it reports nothing.
// The result is delivered on the main looper, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e {
	private static String[] address;

	private k option;
	private c listener;
	private boolean started;

	public e(Context context) {
	}

	/** 设置本次运行的位置（省份, 城市, 区县, 详细地址）；null 时改读系统属性 */
	public static void setAddress(String province, String city, String district, String text) {
		address = province == null ? null : new String[] { province, city, district, text };
	}

	/** 设置选项 */
	public void a(k option) {
		this.option = option;
	}

	/** 注册监听 */
	public void b(c listener) {
		this.listener = listener;
	}

	/** 是否已启动 */
	public boolean b() {
		return started;
	}

	/** 启动定位：有位置时在主线程回调监听 */
	public void c() {
		started = true;
		String[] addr = address;
		if (addr == null && System.getProperty("location.province") != null) {
			addr = new String[] { System.getProperty("location.province"), System.getProperty("location.city"),
					System.getProperty("location.district"), System.getProperty("location.addr") };
		}
		if (addr == null || listener == null) {
			return;
		}
		final a result = new a();
		result.b.a = addr[0];
		result.b.b = addr[1];
		result.b.c = addr[2];
		result.b.g = addr[3];
		final c l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started) {
					l.a(result);
				}
			}
		});
	}

	/** 停止定位 */
	public void d() {
		started = false;
	}
}
