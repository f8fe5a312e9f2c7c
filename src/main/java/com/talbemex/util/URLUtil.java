/*
 * Builds URLs by appending Wicket page parameters as a query string, and wraps URL encoding and
 * decoding with a UTF-8 default. Pairs already after a "?" in the URL are kept verbatim, and the
 * new parameters follow them, encoded unless that is turned off.
 */
package com.talbemex.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.wicket.request.mapper.parameter.INamedParameters;
import org.apache.wicket.request.mapper.parameter.PageParameters;

public class URLUtil implements Serializable {

    private static final long serialVersionUID = 1L;

    public static String urlForQueryString(String url, PageParameters parameters) {
        // Defaults to encoding each parameter value.
        return urlForQueryString(url, parameters, true);
    }
    
    public static String urlForQueryString(String url, PageParameters parameters, boolean encEnabled) {
        if (parameters == null || parameters.isEmpty()) {
            // With nothing to add and no query part, the URL is returned untouched. A URL that
            // already contains "?" is still rebuilt below, even when there are no parameters.
            if(url.indexOf("?")<0){
                return url;
            }
        }
        StringBuilder queryString = new StringBuilder();
        if(url.indexOf("?")>=0){
            // Existing pairs are already part of the URL, so each non-empty one is kept as given,
            // without encoding it again.
            String[] ss = url.substring(url.indexOf("?")+1).split("&");
            // Keeps everything up to and including the first "?", and each pair that follows is
            // prefixed with "&". For example, "p?x=1&&y=2" with a parameter k="a b" becomes
            // "p?&x=1&y=2&k=a+b".
            url = url.substring(0,url.indexOf("?")+1);
            for (String params : ss) {
                if(params.length()==0){
                    continue;
                }
                queryString.append("&").append(params);
            }
            
        }else{
            url = url+"?";
        }
        if (parameters != null) {
            for (INamedParameters.NamedPair pair : parameters.getAllNamed()) {
                // Only values are encoded; keys are appended as given.
                queryString.append("&").append(pair.getKey()).append("=").append(encEnabled ? encode(pair.getValue()) : pair.getValue());
            }
        }
        url += queryString.toString();
        return url;
    }

    /**
     * 将源字符串进行转码后返回. 默认转为utf-8
     */
    public static String encode(String str) {
        return encode(str, "UTF-8");
    }

    /** 将源字符串进行转码后返回. */
    public static String encode(String str, String enc) {
        try {
            return URLEncoder.encode(str, enc);
        } catch (UnsupportedEncodingException e) {
            // If the charset name isn't supported, the input comes back unchanged instead of an
            // exception being raised.
            return str;
        }
    }

    /**
     * 将源字符串进行反转码(解码)后返回. 默认转为utf-8
     */
    public static String decode(String str) {
        return decode(str, "UTF-8");
    }

    /** 将源字符串进行反转码后返回. */
    public static String decode(String str, String enc) {
        try {
            // As with encode, an unsupported charset returns the input as is.
            return URLDecoder.decode(str, enc);
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

}
