/*
 * Builds and holds every server endpoint URL for one host. The constructor stores itself in the
 * static link field, so code reaches URLs as Link.link.x and the most recently constructed Link is
 * the one used. Each URL is the scheme prefix, the host, a fixed path, and the same username and
 * password query string.
 */
package com.vellavex.lock.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 连接
 */
public class Link {
    public final String server;//host地址
    /**
     * Session id shared by all requests, which MonitorActivity sends as the Cookie header; this
     * class never sets it.
     */
    public static String sessionId;
    public final String userName = "app_user";
    public final String pwd = "YOUR_PASSWORD";
    public static Link link;

    public final String head,
            login,//登录
            getPerson,//人员列表
            delReal,//删除单个人员
            getPersonDetail,//获取人员
            updatePerson,//更新|增加人员信息
            getDoor,//获取门禁开，辅助门/警号
            doorOperate,//门禁操作
            getDoorData,//获取实时门禁信息
            getMonitorData,//获取实时监控信息
            getAlarmData,//获取实时报警数据
            appAckAlarm,//根据id确认报警
            appGetReport,//获取并过滤记录
            appGetDepts,//获取部门信息
            appGetAccLevels,//获取权限信息
            appGetDataCount,//获取数据统计
            appBinding,//获取绑定信息
            appVersionDetection;//版本信息


    /**
     * Declares UnsupportedEncodingException only because URLEncoder.encode does so for a named
     * charset, and UTF-8 is always supported.
     */
    public Link(String http, String serverHost) throws UnsupportedEncodingException {
        link = this;
        server = serverHost;
        // Both credentials are URL-encoded so that reserved characters such as & or = cannot break
        // the query string.
        String baseUser = "?username=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8");

        head = http + serverHost;
        // Every endpoint appends baseUser after its path, so each URL already has a query string
        // starting with "?", and any extra parameters must be added with "&".
        login = head + ("/rs/zkBiosecurityApp/appCheckLogin" + baseUser);
        getPerson = head + "/rs/zkBiosecurityApp/appGetPersonByPinAndName" + baseUser;
        delReal = head + "/rs/zkBiosecurityApp/appDelRealById" + baseUser;
        getPersonDetail = head + "/rs/zkBiosecurityApp/appGetPersonByPin" + baseUser;
        updatePerson = head + "/rs/zkBiosecurityApp/appUpdatePerson" + baseUser;

        getDoor = head + "/rs/zkBiosecurityApp/appFilterDoorOrAuxInOutByUser" + baseUser;
        doorOperate = head + "/rs/zkBiosecurityApp/appOperateDoor" + baseUser;
        getDoorData = head + "/rs/zkBiosecurityApp/appGetDoorData" + baseUser;
        getMonitorData = head + "/rs/zkBiosecurityApp/appGetRTMonitorData" + baseUser;
        getAlarmData = head + "/rs/zkBiosecurityApp/appGetRTMonitorAlarmData" + baseUser;
        appAckAlarm = head + "/rs/zkBiosecurityApp/appAckAlarm" + baseUser;
        appGetReport = head + "/rs/zkBiosecurityApp/appGetReport" + baseUser;
        appGetDepts = head + "/rs/zkBiosecurityApp/appGetDepts" + baseUser;
        appGetAccLevels = head + "/rs/zkBiosecurityApp/appGetAccLevels" + baseUser;
        appGetDataCount = head + "/rs/zkBiosecurityApp/appGetDataCount" + baseUser;
        appBinding = head + "/rs/zkBiosecurityApp/appBinding" + baseUser;
        appVersionDetection = head + "/rs/zkBiosecurityApp/appVersionDetection" + baseUser;
    }
}
