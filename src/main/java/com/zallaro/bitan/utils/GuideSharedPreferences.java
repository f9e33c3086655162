/*
 * Writes a string under the key "state" in a named private preferences file, and reports whether a
 * non-empty one is stored there.
 */
package com.zallaro.bitan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GuideSharedPreferences {

    /**
     * Reassigned by both methods before use, so they can be called in any order.
     */
    private SharedPreferences sp;

    /**
     * 保存首次进入应用数据的SharedPreferences
     *
     * @param key
     *            保存的状态内容
     * @param filename
     *            创建的SharedPreferences名称
     */
    public void saveSharedPreferences(Context caller, String key,
                                             String filename) {
        sp = caller.getSharedPreferences(filename, Context.MODE_PRIVATE); //  Context.MODE_PRIVATE 是默认操作模式
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("state", key);
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.commit();
    }

    /**
     * 判断指定的SharedPreferences中是否已保存状态
     *
     * @param filename
     *            SharedPreferences名称
     */
    public boolean takeSharedPreferences(Context caller, String filename) {
        sp = caller.getSharedPreferences(filename, Context.MODE_PRIVATE); //  Context.MODE_PRIVATE 是默认操作模式
        // A missing state and an empty one both count as not saved, so saving "" still reads back
        // as false.
        return !(sp.getString("state", "").equals(""));
    }
}
