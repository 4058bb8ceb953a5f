/*
 * Contract for encoding and decoding message bytes, reporting a supported URL, and signing bytes
 * with a key.
 */
package com.xiaomi.hy.dj.milink;

/**
 * 消息加密器
 * 
 * 
 */
public interface MessageEncipher {

	public byte[] encode(byte[] b) throws Exception;

	public byte[] decode(byte[] b) throws Exception;

	public String get_Support_Url();
	
	public String signature(byte[] arrbyte, String keyString);

}
