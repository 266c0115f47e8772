/*
 * Runs one HTTP exchange as a fixed sequence in exe. onOpen creates the connection,
 * onRequestProperty sets headers, onConn applies timeouts and connects, onSend writes a body, and
 * onReceive reads the reply. Subclasses override single steps and share conn, which exe sets.
 * Headers must be set before onConn connects, and the base class sends no body.
 */
package com.vellavex.luna.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
   public Map<String,String> params;
   public Map<String,File> files;
   public Map<String,String> properties;
    /**
     * Null until exe assigns it; every later step dereferences it.
     */
    protected HttpURLConnection conn=null;
   public Object callback;
    protected String url;//请求地址
    public int key;
    /**
     * Only the seven-argument constructor sets obj; otherwise it stays null until setObj is
     * called.
     */
    public Object obj;

    public Object getObj() {
        return obj;
    }
    public void setObj(Object obj) {
        this.obj = obj;
    }
    public HttpURLConnection getConn() {
        return conn;
    }

    public String getUrl() {
        return url;
    }

    HttpRequest(String url, Map<String,String> params, Map<String,File> files, Map<String, String> properties, int key, Object callback){
            this.url=url;
            this.params=params;
            this.files=files;
            this.properties=properties;
            this.key=key;
            this.callback=callback;
    }

    HttpRequest(String url, Map<String,String> params, Map<String,File> files, Map<String, String> properties, int key, Object callback,Object obj){
        this.url=url;
        this.params=params;
        this.files=files;
        this.properties=properties;
        this.key=key;
        this.callback=callback;
        this.obj = obj;
    }

    /*
    * onOpen打开连接
    * 根据url协议打开http或https连接，无协议时按http处理
    *
    * */
    protected HttpURLConnection onOpen() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection c;
        if (url.matches("https://.+")){
            //使用系统默认的证书与主机名校验
            c = (HttpsURLConnection) new URL(url).openConnection();
        }else if (url.matches("http://.+")){
            c = (HttpURLConnection) new URL(url).openConnection();
        }else {
            c = (HttpURLConnection) new URL("http://" + url).openConnection();
        }
        return c;

    }


    protected void onSend() throws IOException {}//发送信息

    /**
     * Caller properties are applied after the defaults, so a property named Content-Type replaces
     * the form type.
     */
    protected void onRequestProperty(){
        conn.setRequestProperty("Connection", "close");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (properties!=null && !properties.isEmpty()){
            for (Map.Entry<String,String> entry:properties.entrySet()){
                conn.setRequestProperty(entry.getKey(),entry.getValue());
            }
        }
    }

    //连接
    protected void onConn() throws IOException {
        // Allows 10 s to connect and 5 s per read; Post overrides these values.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(5000);
        conn.connect();
    }

    //读取主机返回的内容并以字符串返回
    protected String onReceive() throws IOException {
        try {
            // For an error status, HttpURLConnection throws here, so the caller gets an
            // IOException rather than the error body.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte buff[] = new byte[1024];
            int len;
            // Reads 1024-byte chunks until end of stream; the connection is closed once the body is
            // read, or when reading fails.
            while((len = is.read(buff, 0, buff.length)) != -1){
                baos.write(buff, 0, len);
            }
            baos.flush();
            String content = new String(baos.toByteArray(), "UTF-8");
            baos.close();
            conn.getInputStream().close();
            return content;
        } finally {
            conn.disconnect();
        }
    }


    //执行请求并返回响应内容
    public  final String exe() throws IOException {
        try {
            // Opening failures become an IOException with a fixed message, and onSend failures are
            // rewrapped the same way. IOExceptions from onConn and onReceive pass through
            // unchanged.
            conn=onOpen();
        } catch (Exception e) {
            e.printStackTrace();
            throw  new IOException("https初始化失败");
        }
        // Headers go before onConn because a connected HttpURLConnection rejects new request
        // properties.
        onRequestProperty();
        onConn();
        try {
            onSend();
        } catch (Exception e) {
            e.printStackTrace();

            throw  new IOException("https请求失败");
        }
        return  onReceive();

    }
}
