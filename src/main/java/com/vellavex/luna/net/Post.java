/*
 * Builds a POST request. onConn enables output before connecting, and onSend writes either raw or
 * the URL-encoded params as a UTF-8 body.
 */
package com.vellavex.luna.net;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

class Post extends HttpRequest {
    /**
     * Body text; when it is null or empty, onSend replaces it with the encoded params.
     */
    String raw;
    /*
     * Post
     * 继承自HttpRequest类，负责构处理处POST请求
     *
     * */
    public Post(String toUrl,String raw, Map<String,String> params,Map<String,File> files, Map<String, String> properties, int key, Object callback) {
        super(toUrl,params,files, properties,key, callback);

        this.raw = raw;
    }

    public Post(String toUrl,String raw, Map<String,String> params,Map<String,File> files, Map<String, String> properties, int key, Object callback,Object obj) {
        super(toUrl,params,files, properties,key, callback,obj);

        this.raw = raw;
    }
    //重写onConn()方法，设置超时，connect
    @Override
    protected void onConn() throws IOException {
        // doOutput must be set before connect so onSend can write the body; 8 s to connect and
        // 8 s per read.
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(8000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.connect();
    }

    @Override
    //重写onSend发送数据
    protected void onSend() throws IOException {
        if (raw==null || raw.equals("")){
            raw="";
            // Pairs are joined with & in the map's iteration order, so {a: "1", b: "x y"} gives
            // "a=1&b=x+y". With no params, an empty body is written.
            if (params!=null && !params.isEmpty()){
                Iterator iterator = params.entrySet().iterator();
                Map.Entry<String,String> entry;
                while (iterator.hasNext()){
                    entry=(Map.Entry<String,String>) iterator.next();
                    if (raw.length()>0)
                        raw+="&";
                    raw+=URLEncoder.encode(entry.getKey(),"UTF-8")+"="+URLEncoder.encode(entry.getValue(),"UTF-8");
                }
            }

        }
        conn.getOutputStream().write(raw.getBytes("UTF-8"));
        // Closing the stream finishes the body before onReceive reads the reply.
        conn.getOutputStream().close();
    }
}
