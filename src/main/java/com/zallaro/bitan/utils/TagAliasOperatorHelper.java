/*
 * Forwards push-alias requests to the JPush SDK through a lazily created singleton. handleAction
 * checks its inputs, rejects beans not marked as alias actions, and maps the action code to
 * setAlias or deleteAlias with the sequence number passed in. Tag fields are carried by the bean
 * but never sent.
 */
package com.zallaro.bitan.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.zallaro.base.utils.LogUtil;

import java.util.Set;

/**
 * 极光推送别名操作 (after the JPush example helper): action 2 sets the alias, 3 deletes it; each
 * request carries its own sequence number.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * 请求序号, callers increment it before each request
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * The sequence parameter shadows the static field of the same name; only the passed value goes
     * to JPush. A caller would typically pass ++TagAliasOperatorHelper.sequence.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (context == null || tagAliasBean == null) {
            LogUtil.LogE(TagAliasOperatorHelper.class, "handleAction: no context or bean");
            return;
        }
        // Beans default to isAliasAction false, so a caller must set it to true or the request is
        // only logged and dropped.
        if (!tagAliasBean.isAliasAction) {
            // Only alias requests are used by this app.
            LogUtil.LogE(TagAliasOperatorHelper.class, "handleAction: tag actions are not supported");
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                LogUtil.LogD(TagAliasOperatorHelper.class, "setAlias sequence=" + sequence + " alias=" + tagAliasBean.alias);
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                LogUtil.LogD(TagAliasOperatorHelper.class, "deleteAlias sequence=" + sequence);
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                LogUtil.LogE(TagAliasOperatorHelper.class, "handleAction: unsupported alias action " + tagAliasBean.action);
                break;
        }
    }

    /**
     * Plain mutable holder filled in by the caller; handleAction reads action, alias and
     * isAliasAction, while tags only appear in toString.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='" + alias + "', isAliasAction=" + isAliasAction + "}";
        }
    }
}
