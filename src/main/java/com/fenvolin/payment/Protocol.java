/*
 * Holds the base server address the payment module sends requests to, in a mutable static HOST
 * that starts as the production address. Each changeTo method overwrites HOST with one of the
 * fixed addresses, and isOnline and isPreOnline test which one is active. Switch before building
 * request URLs, since only later reads of HOST see the change.
 */
package com.fenvolin.payment;

/**
 * 接口域名配置统一维护处
 */
public class Protocol {

	//日常环境地址 测试环境
	public static final String TEST_URL = "http://payteam.test.shop.example/cashier-server/";

	//预上线地址 使用者使用Protocol.isPreOnline()判断，根据提供请求地址方式统一使用。
	public static final String PRE_ONLINE_URL = "https://payteam.test.shop.example/pay79/cashier-server/";

	//线上环境地址
	public static final String ONLINE_URL = "https://shop.example/cashier-server/";

	//日常环境地址 环境95
	public static final String DEV_URL_95 = "http://payteam.test.shop.example/pay95/cashier-server/";

	//日常环境地址 环境96
	public static final String DEV_URL_96 = "http://payteam.test.shop.example/pay96/cashier-server/";

	//页面帮助FAQ
	public static final String PAGE_FAQ = "https://shop.example/wdcashier/faq/list.html?isApp=true";

	//当前访问服务器地址
	public static String HOST = ONLINE_URL;

	public static void changeToTest() {
		HOST = TEST_URL;
	}

	public static void changeToPreOnline() {
		HOST = PRE_ONLINE_URL;
	}

	public static void changeToOnline() {
		HOST = ONLINE_URL;
	}

	public static void changeToDev95() {
		HOST = DEV_URL_95;
	}

	public static void changeToDev96() {
		HOST = DEV_URL_96;
	}

	/**
	 * True only while HOST is the production address or a string ending with it, so any changeTo
	 * call other than changeToOnline makes this false.
	 */
	public static boolean isOnline() {
		return HOST.endsWith(ONLINE_URL);
	}

	public static boolean isPreOnline() {
		return HOST.endsWith(PRE_ONLINE_URL);
	}

}
