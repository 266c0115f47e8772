/*
 * Moves values between a data object and the views under a root view. Each field declared directly
 * on the object's class is matched to the view whose id name is "auto__" plus the field name,
 * found through Injector.findViewByName. dataToView reads each matched field through its getter
 * and hands the value to AutoAdapter.injectView. viewToData goes the other way, copying TextView
 * text into String setters found by settingMethod.
 */
package com.vellavex.lock.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.vellavex.luna.Injector;
import com.vellavex.luna.adapter.AutoAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewInjectorUtil {
    /**
     * Prefix used in both directions, so a field "phone" pairs with the view id auto__phone.
     */
    private static final String prefix="auto__";

    /*
    *
    * 数据传递给View
    *
    * */
    public static void dataToView(Object t,View root){
        // getDeclaredFields skips inherited fields, so values kept in a superclass are never
        // shown.
        Field[] fields = t.getClass().getDeclaredFields();
        for (Field field:fields){
            View view = Injector.findViewByName(root, prefix + field.getName());
            if (view!=null){
                Method method= AutoAdapter.gettingMethod(field);
                if (method!=null){
                    method.setAccessible(true);
                    try {
                        // If the getter fails, the error is printed and the field is skipped; the
                        // loop goes on with the next field.
                        Object data=method.invoke(t);
                        AutoAdapter.injectView(view,data);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
    public static Method settingMethod(Field field,Class<?>... parameterTypes){
        Class dcls=field.getDeclaringClass();

        // Upper-cases the first letter of the field name, so "userName" gives "setUserName".
        String setName="set"+field.getName().replaceFirst(field.getName().substring(0,1),field.getName().substring(0,1).toUpperCase());
        Log.e("setName",setName);

        Method method = null;
        try {
            // getMethod finds only public setters, inherited ones included, whose parameters match
            // parameterTypes exactly; when none exists, it logs and returns null.
            method = dcls.getMethod(setName, parameterTypes);
        } catch (NoSuchMethodException e1) {
            Log.e("AutoAdapter", field.getDeclaringClass().getName() + "类中的" + field.getName() + "字段没有找到对应的set方法");
        }
        return method;
    }

    /**
     * Copies text from TextView views back into data through setters taking a String, and returns
     * the same instance; fields with no such setter are passed over.
     */
    public static  <T> T viewToData(T  data,View root){
        Field[] fields = data.getClass().getDeclaredFields();
        for (Field field:fields){
            View view = Injector.findViewByName(root, prefix + field.getName());
            if (view!=null){
                Method method= settingMethod(field,String.class);
                if (method!=null){
                    method.setAccessible(true);
                    // Only TextView views, subclasses included, are read; any other matched view
                    // leaves its field untouched.
                    if (view instanceof TextView){

                        try {
                            method.invoke(data,(!TextUtils.isEmpty( ((TextView) view).getText().toString()))?(((TextView) view).getText().toString()):"");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return data;
    }
}
