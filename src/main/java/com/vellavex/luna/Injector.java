/*
 * Wires an annotated Activity to its layout by reflection. injectActivity first calls l to set the
 * content view from the class-level L annotation. Only when that succeeds does it run v, a and m
 * against the window's decor view, so every id lookup sees the inflated layout. v fills fields
 * annotated with V with views, and a creates an AutoAdapter for each field annotated with A and
 * attaches it to an AdapterView. m turns methods annotated with M into listener proxies set on
 * views or field values, and init registers MyActivityLifecycleCallbacks on the Application.
 */
package com.vellavex.luna;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.vellavex.luna.adapter.AutoAdapter;
import com.vellavex.luna.annotation.A;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Injector {
    /**
     * Always returns true. A field qualifies when its type can hold an AutoAdapter, that is,
     * AutoAdapter itself or one of its supertypes.
     */
    public static boolean a(View root,Object obj){
        Class cls=obj.getClass();
        Field[] fields=cls.getDeclaredFields();
        for(Field field:fields){
            if (field.getType().isAssignableFrom(AutoAdapter.class)){
                A adapterBind=field.getAnnotation(A.class);
                if (adapterBind!=null){
                    int ly=adapterBind.layout();
                    int viewid=adapterBind.view();
                    int empty=adapterBind.empty();
                    AutoAdapter adapter=new AutoAdapter(ly);
                    try {
                        field.setAccessible(true);
                        // When the field cannot be written, the adapter is dropped and no view
                        // receives it.
                        field.set(obj,adapter);
                    } catch (IllegalAccessException e) {
                        Log.e("Injector","字段类型不匹配，"+cls.getName()+"类的"+field.getName()+"必须是AutoAdapter");
                        e.printStackTrace();
                        continue;
                    }
                    View found=root.findViewById(viewid);
                    // A missing id, or a view that is not an AdapterView, leaves the adapter in
                    // the field but attached to nothing. An empty id of 0 means no empty view is
                    // set.
                    if (found instanceof AdapterView){
                        AdapterView view=(AdapterView) found;
                        view.setAdapter(adapter);
                        if (empty!=0){
                            View eview=root.findViewById(empty);
                            if (eview!=null){
                                view.setEmptyView(eview);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
    /**
     * Resolves an id name to a view by reading the static int field of that name from the R$id
     * class under the application's package name. Any failure, such as an unknown name, is logged
     * and gives null.
     */
    public static View findViewByName(View root, String name){
        try {
            Class cls=Class.forName(root.getContext().getApplicationInfo().packageName+".R$id");

            Log.e("field",name);
            Field field=cls.getField(name);
            int id=field.getInt(null);

            return root.findViewById(id);
        } catch (Exception e) {
            Log.d("Injector", "找不到对应id");
        }
        return null;
    }
    /*
    * 初始化注入
    * */
    public static void init(Application app){
        app.registerActivityLifecycleCallbacks(MyActivityLifecycleCallbacks.getInstance());
    }

    public static boolean injectActivity(Activity activity){

        // Without an L annotation nothing is injected and false is returned.
        if (l(activity)){
            v(activity.getWindow().getDecorView(),activity);
            a(activity.getWindow().getDecorView(),activity);
            m(activity.getWindow().getDecorView(),activity);
            return true;
        }
        return false;
    }

    public static boolean l(Activity activity){
        L layout=activity.getClass().getAnnotation(L.class);
        if (layout==null){
            Log.e("ico","未能找到布局注解L");
            return false;
        }
        activity.setContentView(layout.value());
        return true;
    }

    /**
     * Each M method becomes a proxy of the interface cls that forwards every call to it. The proxy
     * is passed to the named setter on each view in ids and on each object held in a field listed
     * in fields.
     */
    public static void m(View root,final Object obj){
        Method[] methods=obj.getClass().getDeclaredMethods();
        for (final Method m:methods){
            M listener=m.getAnnotation(M.class);
            if (listener!=null){
                Log.e("M",listener.toString());
                int[] ids=listener.ids();
                String[] fs=listener.fields();
                final Class cls=listener.cls();
                String methodName=listener.method();
                m.setAccessible(true);

                InvocationHandler invocationHandler=new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                        // Every call on the proxy, whichever interface method, reaches this one
                        // method with the same arguments, so its parameters must fit the
                        // listener's callback.
                        return m.invoke(obj, args);
                    }
                };
                // Proxy.newProxyInstance accepts only interfaces, so cls must be one; this call
                // sits outside the try, so its failure is not caught here.
                Object listenerProxy=Proxy.newProxyInstance(cls.getClassLoader(),new Class[]{cls},invocationHandler);
                if (methodName.equals("")){
                    // For example, cls View.OnClickListener gives setOnClickListener.
                    methodName="set"+cls.getSimpleName();
                }
                Log.e("methodName",methodName);
                try {
                    // The first missing setter or failing call jumps to the catch, leaving the
                    // remaining ids and fields of this method unbound.
                    for (int id:ids){
                        View view=root.findViewById(id);
                        if (view!=null){
                            Method setmethod=view.getClass().getMethod(methodName,cls);
                            if (setmethod!=null){
                                setmethod.invoke(view,listenerProxy);
                            }
                        }
                    }
                    for (String name:fs){
                        Field field=obj.getClass().getDeclaredField(name);
                        if (field!=null){
                            field.setAccessible(true);
                            // The field must already hold an object; a null value makes the setter
                            // lookup below fail into the catch.
                            Object o=field.get(obj);

                            Method setmethod=o.getClass().getMethod(methodName,cls);
                            if (setmethod!=null){
                                setmethod.invoke(o,listenerProxy);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Injector", obj.getClass().getName() + "类中的" + m.getName() + "方法注入失败");

                }
            }
        }

    }
    public static void v(View root, Object obj){
        Class cls=obj.getClass();
        Field[] fields=cls.getDeclaredFields();
        for (Field field:fields){
            V vb=field.getAnnotation(V.class);

            if (vb!=null){
                int vid=vb.value();
                View view;
                // A value of 0 looks the view up by the field name itself, with no prefix. If the
                // view is not found, the field is still set, to null.
                if (vid==0){
                    view=findViewByName(root, field.getName());
                }else {
                    view=root.findViewById(vid);
                }
                field.setAccessible(true);
                try {
                    field.setAccessible(true);
                    field.set(obj, view);

                } catch (IllegalAccessException e) {
                    Log.e("ioc","传入参数有误");
                    e.printStackTrace();
                }
            }

        }
    }
}
