/*
 * Describes one outgoing HTTP request. A static factory checks the URL and body and picks a
 * content type, and the private constructor copies the body and settles the method. Callers then
 * add headers, set a read timeout and read the fields back. Headers live in a list created on
 * first use, where a repeated key overwrites the earlier value. release drops the header list and
 * the body once the request is done.
 */
package com.xiaomi.hy.dj.http.io;

import com.xiaomi.hy.dj.http.httputils.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public final class QHttpRequest {
    public enum RequestMethod {
        GET,
        POST,
        HEAD
    }
    
	String url;
	byte[] post;
	String contentType;
	RequestMethod method=RequestMethod.GET;
	ArrayList<Pair<String, String>> headers;
	String version="";
	boolean isHttps;
	boolean isNeedHttpReuqest=true;
	
	//超时时长 单位:ms
	private int requestReadTimeout = 20*1000;
	
	/**
	 * Returns null instead of throwing when the URL is null or a POST has no body. A POST with a
	 * null content type falls back to form encoding.
	 */
	public static QHttpRequest newHttpRequest(
			String url,RequestMethod method,
			byte[] post,String contentType,
			boolean isHttps){
	
		if(null == url){
			return null;
		}
		
		//判断POST的数据
		if(method == RequestMethod.POST && post == null){
			return null;
		}
		
		if(method == RequestMethod.POST &&
				contentType == null){
			contentType = "application/x-www-form-urlencoded";
		}
		
		return new QHttpRequest(url,post,method,
						contentType,isHttps);
	}
	
	private QHttpRequest(String url,byte[] post,
			RequestMethod method,String contentType,
			boolean isHttps){
		this.url = url;
		this.method = method;
		if(post!=null){
			// Any request with a body gets form encoding when its content type is null or empty,
			// whatever its method; a HEAD with a body keeps HEAD.
			if(null == contentType||contentType.length()==0){
				contentType = "application/x-www-form-urlencoded";
			}
			// The body is copied, so later writes to the caller's array do not reach this request.
			this.post = new byte[post.length];
			System.arraycopy(post, 0, this.post, 0, this.post.length);
			
			//有Post数据时，GET改为POST
			if(this.method == RequestMethod.GET){
				this.method = RequestMethod.POST;
			}
		}
		this.contentType = contentType;
		this.isHttps = isHttps;
	}
	
	//添加检测和设置
	private void addPairToList(Pair<String, String> pair){
		// Linear scan: a header whose key equals the new key has its value replaced in place and
		// keeps its position. Otherwise the pair is appended, so each key appears at most once.
		Iterator<Pair<String, String>> iter = headers.iterator();
		while(iter.hasNext()){
			Pair<String, String> existing = iter.next();
			if(pair.getKey().equals(existing.getKey())){
				existing.setValue(pair.getValue());
				return;
			}
		}
		headers.add(pair);
	}
	
	private void checkHeaderisNull(){
		if(headers==null){
			headers = new ArrayList<Pair<String,String>>(3);
		}
	}
	/**
	 * 添加head
	 * @param key
	 * @param value
	 */
	public final void addRequestHeader(String key,String value){
		checkHeaderisNull();
		addPairToList(new Pair<String, String>(key, value));
	}
	
	public final byte[] getPost() {
		return post;
	}
	
	public final String getContentType() {
		return contentType;
	}
	
	/**
	 * Null until the first addRequestHeader call, and null again after release.
	 */
	public final ArrayList<Pair<String, String>> getHeaders() {
		return headers;
	}
	
	public final int getRequestReadTimeout() {
		return requestReadTimeout;
	}
	
	/**
	 * 设置读取超时时长
	 * @param requestReadTimeout
	 */
	public final void setRequestReadTimeout(int requestReadTimeout) {
		// No range check: zero or negative values are stored as given.
		this.requestReadTimeout = requestReadTimeout;
	}
	
	public final boolean isNeedHttpReuqest() {
		return isNeedHttpReuqest;
	}
	
	public final void setNeedHttpReuqest(boolean isNeedHttpReuqest) {
		this.isNeedHttpReuqest = isNeedHttpReuqest;
	}
	
	public final String getUrl() {
		return url;
	}
	
	/**
	 * After this, getPost and getHeaders return null. A later addRequestHeader starts a fresh list
	 * through checkHeaderisNull.
	 */
	public final void release(){
		
		if(headers!=null)
			headers.clear();
		headers = null;
		post = null;
	}

}
