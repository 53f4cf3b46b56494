// Stand-in for the Baidu location SDK's result class (com.baidu.location.a, BDLocation in the
// SDK): carries the address that the stand-in client e reports.
package com.baidu.location;

public class a {
	/** 地址：a 省份, b 城市, c 区县, g 详细地址 */
	public final Address b = new Address();

	public static final class Address {
		public String a;
		public String b;
		public String c;
		public String g;
	}
}
