/*
 * Keeps app-wide state for the whole process: on start it sets up the Sugar ORM store, saves
 * itself in a static field and seeds the private "PetsApplication" preferences file with marker
 * values and a default user name. Other code then stores strings in that file through
 * saveToSharePreference and getSharePreference, keeps objects in an in-memory map whose typed
 * getters fall back to 0 or "", and reads a channel name from the manifest metadata.
 */
package com.base.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.base.app.Manager.GlobalDataManager;
import com.orm.SugarContext;

import java.util.HashMap;

public class BaseApplicatiom extends Application {

    /**
     * Set in onCreate, so it stays null until the application object has been created.
     */
    public static BaseApplicatiom mPetsApplication;
    /**
     * Lives in memory only, so its entries are lost when the process ends.
     */
    private HashMap<String, Object> mGloabData =new HashMap<String, Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化sqlite
        SugarContext.init(this);

        mPetsApplication = this;
        // The marker is absent only on first launch or after app data is cleared, so this runs
        // once per install.
        if (TextUtils.isEmpty(getSharePreference("sqlite"))) {
            initSqlite();
        }

        //记录用户名信息，默认用户名为：手机用户[随机数]
        if(TextUtils.isEmpty(getSharePreference(GlobalDataManager.USER_NAME))){
            // Math.random() is in [0, 1), so the number ranges from 0 to 100000; for example
            // 0.123456 gives 12345.6, rounded up to 12346.
            int roundNum=(int)Math.ceil(Math.random()*100000);
            saveToSharePreference(GlobalDataManager.USER_NAME, String.format("手机用户%d",roundNum));
        }


        if (TextUtils.isEmpty(getSharePreference("key_first"))) {
            saveToSharePreference("key_first", "key");
        }


    }

    /**
     * 关闭数据库
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }

    /**
     * 初始化Sqlite标记
     */
    private void initSqlite(){
        saveToSharePreference("sqlite", "save");
    }

    /**
     * 保存数据到缓存
     * @param key
     * @param value
     */
    public void saveToSharePreference(String key, String value) {
        // An empty string is still stored; only a null value or an empty key is rejected.
        if (TextUtils.isEmpty(key) || value == null) return;
        SharedPreferences.Editor editor = getSharedPreferences("PetsApplication", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }
    /**
     * 获取缓存数据
     * @param key
     * @return
     */
    public String getSharePreference(String key) {
        if (TextUtils.isEmpty(key)) return null;
        // Returns null both for an empty key and for a key that was never saved.
        return getSharedPreferences("PetsApplication", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * 保存用户数据
     * @param key
     * @param value
     */
    public void saveGloabData(String key, Object value) {
        if(TextUtils.isEmpty(key)|| value == null)
            return;

        mGloabData.put(key, value);
    }

    /**
     * 获取 int 的数据
     * @param value
     * @return
     */
    public int getGloabIntData(String value){
        if(TextUtils.isEmpty(value))
            return 0;
        Object data=mGloabData.get(value);
        // A missing key gives null, which fails instanceof, so both missing and non-Integer values
        // return 0.
        if (data instanceof  Integer){
            return ((Integer)data).intValue();
        }
        return 0;
    }
    /**
     * 获取 String 的数据
     * @param value
     * @return
     */
    public String getGloabStrngData(String value){
        if(TextUtils.isEmpty(value))
            return "";

        Object data=mGloabData.get(value);
        if (data instanceof  String){
            return (String)data;
        }
        return "";
    }

    /**
     * 获取任意数据
     * @param value
     * @return
     */
    public Object getGloabData(String value){
        // An empty key returns "" while an unknown key returns null, so callers must handle both.
        if(TextUtils.isEmpty(value))
            return "";

        return mGloabData.get(value);
    }

    /**
     * 获取渠道信息
     * @return
     */
    public String getChannel() {
        String channel = "";
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Falls back to "" when the manifest has no MTA_CHANNEL entry.
            channel = info.metaData.getString("MTA_CHANNEL","");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
}
