// Stand-in for the Baidu statistics service: accepts the call and does nothing else.
package com.baidu.mobstat;

public class StatService {
	public static void setDebugOn(boolean debugOn) {
	}
}
