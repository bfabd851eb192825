/*
 * Application subclass that stores itself in the static app field during onCreate so getInstance
 * can hand it out anywhere, and holds shared string constants: the server base URL plus preference
 * file and key names. It also keeps an in-memory list of Quote objects.
 */
package com.ixvoto.eventapp.Utils;

import android.app.Application;

import com.ixvoto.eventapp.Models.Quote;

import java.util.ArrayList;

public class App extends Application
{

    public static String ipUrl = "https://eventapp.example/";
    public static String appPref = "IxvoTo_UlluEvent_Pref";
    public static String isStayLogin = "isStayLogin";
    public static String userName = "uName";
    public static String userId = "uID";
    public static String userKey = "userApiKey";
    public static String userGender = "userGender";

    public ArrayList<Quote> getQouteArr() {
        return qouteArr;
    }
    public void setQouteArr(ArrayList<Quote> qouteArr) {
        this.qouteArr = qouteArr;
    }

    public ArrayList<Quote> qouteArr = new ArrayList<>();
    @Override
    public void onCreate() {
        super.onCreate();

        app = this;

    }
    public static App app;
    /**
     * Returns null if called before onCreate has run.
     */
    public static App getInstance()
    {
        return app;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
