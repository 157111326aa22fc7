package com.elrevio.swap.driver.utils;

import android.util.Log;

import java.util.UUID;

import org.json.JSONObject;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    // Builds a JSON result with a random account id and a masked phone number for the given token.
    public static String getPhoneNumber(String token) {
        // Stays empty and is returned as "" if the sleep is interrupted or JSON building throws.
        String account = "";
        try {
            Log.i(TAG, "一键登录换号：token received");
            // Blocks the calling thread for 500 ms on every call.
            Thread.sleep(500);
            JSONObject json = new JSONObject();
            // A fresh UUID each call, so repeated calls never return the same account.
            json.put("account", UUID.randomUUID().toString());
            json.put("phoneNumber", "***********");
            account = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }
}
