// Stand-in for the Baidu location SDK's listener interface (com.baidu.location.c): receives the
// result that the stand-in client e reports.
package com.baidu.location;

public interface c {
	void a(a result);
}
