/*
 * Builds a GET request. Before the connection opens, onOpen appends params to url as a UTF-8
 * URL-encoded query string, then lets HttpRequest open it.
 */
package com.vellavex.luna.net;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

class Get extends HttpRequest {
    /*
     * GET
     * 继承自HttpRequest类，负责构处理处GET请求
     *
     * */
    public Get(String toUrl, Map<String,String> params, Map<String,File> files, Map<String, String> properties, int key, Object callback) {
        super(toUrl, params, files, properties, key, callback);
    }

    public Get(String toUrl, Map<String,String> params, Map<String,File> files, Map<String, String> properties, int key, Object callback,Object obj) {
        // The extra obj is stored on the request through HttpRequest's second constructor.
        super(toUrl, params, files, properties, key, callback,obj);
    }

    //重写onOpen()方法，把参数拼接到url后再open
    @Override
    protected HttpURLConnection onOpen() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        //如果params存在
        if (params!=null && !params.isEmpty()){
            //判断url是否包含？号识别；
            if (url.indexOf("?")==-1){
                System.out.println("-1");
                //不存在，连接？号
                url+="?";
            }
            // Each pair is joined with & unless url ends in ?. So "h/a" with {q: "x y"} becomes
            // "h/a?q=x+y", and "h/a?b=1" with {c: "2"} becomes "h/a?b=1&c=2". URLEncoder throws on
            // a null key or value.
            Iterator iterator = params.entrySet().iterator();
            Map.Entry<String,String> entry;
            while (iterator.hasNext()){
                entry = (Map.Entry<String,String>) iterator.next();
               //url末尾添加&符
                if (url.charAt(url.length()-1)!='?')
                                       url+="&";
                //添加url参数，参数是url对应编码
                url+=URLEncoder.encode(entry.getKey(),"UTF-8")+"="+URLEncoder.encode(entry.getValue(),"UTF-8");
            }
        }
        //调用父类的方法，通过url open conn
        return super.onOpen();
    }
}
