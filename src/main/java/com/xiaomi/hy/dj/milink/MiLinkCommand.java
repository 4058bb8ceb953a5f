/*
 * Maps request URLs to MiLink command names; the three order and pay-info URLs all map to the pay
 * command.
 */
package com.xiaomi.hy.dj.milink;

import com.xiaomi.hy.dj.config.URLConfig;

import java.util.HashMap;
import java.util.Map;

public class MiLinkCommand {

	/**
	 * url 映射Command
	 */
	public static Map<String, String> commandMap;
	public static final String MILINK_COMMAND = "misdk.http.";
	public static final String MILINK_COMMAND_PAY = "misdk.http.pay";
	static {
		commandMap = new HashMap<String, String>();
		commandMap.put(URLConfig.URL_CREATE_ORDER, MILINK_COMMAND_PAY);
		commandMap.put(URLConfig.URL_GET_PAYINFO, MILINK_COMMAND_PAY);
		commandMap.put(URLConfig.URL_QUERY_ORDER, MILINK_COMMAND_PAY);
	}

	/**
	 * 根据URL返回Command
	 */
	public static String getMilinkCommand(String url) {
		for (Map.Entry<String, String> entry : commandMap.entrySet()) {
			// Matching is by substring in HashMap iteration order. Any URL that contains a
			// registered key gets that key's command, and no match yields an empty string rather
			// than null.
			if (url.contains(entry.getKey())) {
				return entry.getValue();
			}
		}
		return "";
	}
}
