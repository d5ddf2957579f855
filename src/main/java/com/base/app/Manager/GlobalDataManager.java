/*
 * Holds the preference key for the user name and a single instance that is created on first
 * request.
 */
package com.base.app.Manager;

public class GlobalDataManager {
    //用户信息 key
    public static final String USER_NAME = "user_name_key";


    private static GlobalDataManager instance;


    public static GlobalDataManager getInstance(){
        if (instance == null){
            instance = new GlobalDataManager();
        }

        return instance;
    }

}
