// Stand-in for the Baidu location SDK's client options (com.baidu.location.k, LocationClientOption
// in the SDK): only holds what the app sets; the stand-in client ignores it.
package com.baidu.location;

public class k {
	public boolean openGps;
	public String coorType;
	public boolean addrType;
	public String prodName;

	/** 打开GPS */
	public void a() {
		openGps = true;
	}

	/** 坐标类型 */
	public void a(String type) {
		coorType = type;
	}

	/** 需要地址信息 */
	public void b() {
		addrType = true;
	}

	/** 产品线名称 */
	public void b(String name) {
		prodName = name;
	}
}
