/*
 * Holds the result of one HTTP exchange. Its package-private fields have no setters here, so they
 * are written from within the package and read through the getters; responseCode stays -1 until a
 * code is stored.
 */
package com.xiaomi.hy.dj.http.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QHttpResponse {
	
	int responseCode=-1;
	byte[] data;
	long contentLength;
	HashMap<String, List<String>> headers;
	String contentType;
	String charset;
	String url;
	ArrayList<String> cookies;
	String errorMessage="";
	
	public QHttpResponse(){
		cookies = new ArrayList<String>(1);
		headers = new HashMap<String, List<String>>(6);
	}
	
	public String getCharset(){
		return charset;
	}
	
	public long getContentLength(){
		return contentLength;
	}
	
	public String getContentType(){
		return contentType;
	}
	
	public final Map<String, List<String>> getHeaders() {
		return headers;
	}
	
	/**
	 * Builds a new array on each call, so callers cannot change the stored cookie list through it.
	 */
	public String[] getCookies(){
		return cookies.toArray(new String[0]);
	}
	
	public byte[] getData(){
		return data;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
	
	
	public int getResponseCode(){
		return responseCode;
	}
	
	/**
	 * Call this last: afterwards cookies is null, so getCookies throws NullPointerException.
	 */
	public void release(){
		
		cookies.clear();
		cookies = null;
		
		data = null;
		
		if(headers!=null)
			headers.clear();
		headers = null;
	}
	
}
