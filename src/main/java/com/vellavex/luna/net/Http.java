/*
 * Static entry point for HTTP calls. Each asynchronous method builds a Get, Post or From request,
 * hands it to one shared TaskCenter and returns its Future. Each sync method runs exe on the
 * calling thread and returns the response body as a string. Builder collects parameters, files,
 * headers, a raw body, key and obj before taking the same paths.
 */
package com.vellavex.luna.net;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public final class Http {

    //私有化成员变量
  private static TaskCenter taskCenter= TaskCenter.getInstents();

    /**
     * Private, so the class is used only through its static methods.
     */
    private Http(){

    }
    /*
    * post
    *
    * */
    public static Future post(String url, Map<String, String> param, Object callback) {
        // The map is sent as form parameters; key defaults to 0 when not given.
        return taskCenter.execute(new Post(url, null, param, null, null, 0, callback));
    }

    public static Future post(String url,Object callback){
        return taskCenter.execute(new Post(url, null, null, null, null, 0, callback));
    }

    public static String syncPost(String url) throws IOException {
        // Runs on the calling thread. Android refuses network access on the main thread, so call
        // it from a worker thread.
        return new Post(url, null, null, null, null, 0, null).exe();
    }

    public static String syncPost(String url, Map<String, String> property) throws IOException {
        // Despite its name, property is passed in the params slot and sent as form parameters, not
        // as headers.
        return new Post(url, null, property, null, null, 0, null).exe();
    }

    public static Future post(String url,int key,Object callback){
        return taskCenter.execute(new Post(url, null, null, null, null, key, callback));
    }

    public static Future post(String url,Map<String, String> param,int key,Object callback){
        return taskCenter.execute(new Post(url, null, param, null, null, key, callback));
    }

    /*
    * get
    *
    * */

    public static Future get(String url, Object callback) {
        // The GET variants put params in the URL. They pass no headers, so only the defaults from
        // HttpRequest apply.
        return taskCenter.execute(new Get(url, null, null, null, 0, callback));
    }

    public static Future get(String url, Map<String, String> params, Object callback) {
        return taskCenter.execute(new Get(url, params, null, null, 0, callback));
    }

    public static Future get(String url, Map<String, String> params,int key, Object callback) {
        return taskCenter.execute(new Get(url, params, null, null, key, callback));
    }

    public static Future get(String url,int key,Object callback){
        return taskCenter.execute(new Get(url, null, null, null, key, callback));
    }

    public static String syncGet(String url) throws IOException {
        return new Get(url, null, null, null, 0, null).exe();
    }

    public static String syncGet(String url,Map<String,String> params) throws IOException {
        return new Get(url, params, null, null, 0, null).exe();
    }
    /*
    * from
    *
    * */

    public static Future from(String url, Map<String, String> params,Map<String, File> files, Object callback) {
        // Form requests carry params and files to From; key defaults to 0 when not given.
        return taskCenter.execute(new From(url, params, files, null, 0, callback));
    }

    public static Future from(String url,Map<String, String> params,int key,Map<String, File> files, Object callback) {
        return taskCenter.execute(new From(url, params, files, null, key, callback));
    }

    public static Future from(String url,Map<String, File> files, Object callback) {
        return taskCenter.execute(new From(url, null, files, null, 0, callback));
    }

    public static Future from(String url,Map<String, File> files,int key, Object callback) {
        return taskCenter.execute(new From(url, null, files, null, key, callback));
    }

    public static String syncFrom(String url,Map<String, File> files) throws IOException {
        return new From(url, null, files, null, 0, null).exe();
    }

    public static String syncFrom(String url,Map<String, String> params,Map<String, File> files) throws IOException {
        return new From(url, params, files, null, 0, null).exe();
    }


    /**
     * Fluent holder: every adder returns this, the maps start empty, and a repeated key keeps its
     * last value.
     */
    public static class Builder{
        private int key;
        private Object obj;
        private String url;
        private String raw;
        private Map<String,String> params=new HashMap<>();
        private Map<String,File> files=new HashMap<>();
        private Map<String, String> properties=new HashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder addParam(String key,String value){
            params.put(key,value);
            return this;
        }
        public Builder addParams(Map<String, String> params){
            this.params.putAll(params);
            return this;
        }
        public Builder addfile(String key,File value){
            files.put(key,value);
            return this;
        }

        public Builder addfiles(Map<String, File> files){
            this.files.putAll(files);
            return this;
        }

        public Builder addproperties(Map<String, String> properties){
            this.properties.putAll(properties);
            return this;
        }

        public Builder addproperty(String key,String value){
            this.properties.put(key,value);
            return this;
        }
        public Builder key(int k){
            key = k;
            return this;
        }
        /**
         * Only post uses raw; a non-empty raw replaces the encoded params as the request body.
         */
        public Builder raw(String raw){
            this.raw=raw;
            return this;
        }
        public Builder obj(Object obj){
            this.obj = obj;
            return this;
        }
        /**
         * The synchronous forms pass no callback and leave obj out of the request.
         */
        public String get() throws IOException {
            return new Get(url, params, files, properties, key, null).exe();
        }
        public String post() throws IOException {
            return new Post(url, raw, params, files, properties, key, null).exe();
        }

        public String from() throws IOException {
            return new From(url, params, files, properties, key, null).exe();
        }

        /**
         * The asynchronous forms also pass obj, which the request carries alongside the callback.
         */
        public Future get(Object callback){
            return taskCenter.execute(new Get(url, params, files, properties, key, callback,obj));
        }
        public Future post(Object callback){
            return taskCenter.execute(new Post(url, raw, params, files, properties, key, callback,obj));
        }
        public Future from(Object callback){
            return taskCenter.execute(new From(url,params,files,properties,key,callback,obj));
        }
    }
}
