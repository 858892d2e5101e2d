/*
 * Static logging entry points; every method body is empty, so calls produce no output.
 */
package co.taltevio.hide.me.utils;

public class LogUtil {

	public static void i(String msg) {
	}

	public static void d(String msg) {
	}

	public static void e(String msg) {
	}

	public static void e(String msg, Throwable ex) {
	}
}
