/*
 * Receives JPush broadcasts and dispatches on the intent action: registration, connection and
 * rich-push callbacks are only logged, an arriving notification may post an EventBus event, and a
 * tapped notification opens the screen matching its type. Both notification paths decode the same
 * two-level extras JSON into a JpushExtrasType and stop when no type can be found. Exceptions
 * raised while handling a broadcast, such as a null extras bundle or malformed JSON, are caught
 * and logged in onReceive instead of leaving the receiver.
 */
package com.zallaro.bitan.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dzq.util.CommonUtils;
import com.google.gson.Gson;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.JPushExtra;
import com.zallaro.bitan.bean.JPushExtraParent;
import com.zallaro.bitan.bean.JpushExtrasType;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.ui.activity.SplashActivity;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.MyAssetsActivity;
import com.zallaro.bitan.ui.activity.topic.CommentDetailActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole dispatch sits in one try, so a failure in any branch becomes a single log line
        // naming the action; for example, getExtras returning null makes the first bundle read
        // throw, and that exception is caught here.
        try {
            Bundle bundle = intent.getExtras();

            // Each branch compares the action with a JPush constant; only the
            // notification-received and notification-opened branches do more than logging.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

                LogUtil.LogE(MyReceiver.class, "JPush用户注册成功 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String data = bundle.getString(JPushInterface.EXTRA_MESSAGE);

                LogUtil.LogE(MyReceiver.class, "接收到推送下来的自定义消息: " + data);
                processCustomMessage(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtil.LogE(MyReceiver.class, "接收到推送下来的通知");
                LogUtil.LogE(MyReceiver.class, "接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

                receivingNotification(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtil.LogE(MyReceiver.class, "用户点击打开了通知");

                openNotification(context, bundle);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                    .getAction())) {
                LogUtil.LogE(MyReceiver.class, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // The connection state is read from the intent itself and defaults to false when
                // the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtil.LogE(MyReceiver.class, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.LogE(MyReceiver.class, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtil.LogE(MyReceiver.class, "[MyReceiver] " + intent.getAction() + " failed: " + e);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case JPushInterface.EXTRA_NOTIFICATION_ID:
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                    break;
                case JPushInterface.EXTRA_CONNECTION_CHANGE:
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                    break;
                case JPushInterface.EXTRA_EXTRA:
                    if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        LogUtil.LogE(MyReceiver.class, "This message has no Extra data");
                        continue;
                    }

                    try {
                        JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                        }
                    } catch (JSONException e) {
                        LogUtil.LogE(MyReceiver.class, "Get message extra JSON error!");
                    }

                    break;
                default:
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 收到通知时，按推送类型发送对应事件
     *
     * @param context
     * @param bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {

        LogUtil.LogE(MyReceiver.class, " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogUtil.LogE(MyReceiver.class, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.LogE(MyReceiver.class, "extras : " + extras);

        // Extras hold a JSON object whose params field is itself a JSON string, so decoding runs
        // twice: first into JPushExtraParent, then params into JPushExtra. Only a non-empty code
        // is turned into a type.
        JPushExtra jPushExtra = null;
        JpushExtrasType type = null;
        if (!TextUtils.isEmpty(extras)) {
            Gson gson = new Gson();
            JPushExtraParent jPushExtraParent = gson.fromJson(extras, JPushExtraParent.class);
            if (jPushExtraParent != null && !TextUtils.isEmpty(jPushExtraParent.params)) {
                jPushExtra = gson.fromJson(jPushExtraParent.params, JPushExtra.class);
                if (jPushExtra != null && !TextUtils.isEmpty(jPushExtra.code)) {
                    type = JpushExtrasType.createWithCode(jPushExtra.code);
                }
            }
        }

        // Empty extras, a missing params string, an empty code, or a code for which createWithCode
        // returns null all leave type null, and nothing is posted.
        if (type == null) {
            return;
        }

        switch (type) {
            case USER_REMIND:
                // USER_REMIND posts a REMIND event with the alert text; PRICE_WARNING posts a
                // PRICE_WARNING event and also passes busId. Other types post nothing on arrival.
                EventBus.getDefault().post(new MessageEvent(message, MessageEvent.REMIND));
                break;
            case PRICE_WARNING:
                EventBus.getDefault().post(new MessageEvent(message, MessageEvent.PRICE_WARNING, jPushExtra != null ? jPushExtra.busId : null));
                break;
            default:
                break;
        }
    }

    // 打开通知
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        LogUtil.LogE(MyReceiver.class, "extras : " + extras);

        // Same decoding as in receivingNotification; a non-null type implies jPushExtra is
        // non-null, which the branches below rely on when they read busId.
        JPushExtra jPushExtra = null;
        JpushExtrasType type = null;
        if (!TextUtils.isEmpty(extras)) {
            Gson gson = new Gson();
            JPushExtraParent jPushExtraParent = gson.fromJson(extras, JPushExtraParent.class);
            if (jPushExtraParent != null && !TextUtils.isEmpty(jPushExtraParent.params)) {
                jPushExtra = gson.fromJson(jPushExtraParent.params, JPushExtra.class);
                if (jPushExtra != null && !TextUtils.isEmpty(jPushExtra.code)) {
                    type = JpushExtrasType.createWithCode(jPushExtra.code);
                }
            }
        }

        if (type == null) {
            return;
        }

        // Each started activity gets FLAG_ACTIVITY_NEW_TASK, because the context here comes from
        // the receiver rather than from an activity.
        switch (type) {
            // 打开启动页
            case SYSTEM:
                // A system notification only brings up the splash screen, with no extras.
                CommonUtils.startActivity(context, SplashActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // 打开文章
            case INFORMATION_RECOMMEND:
                Bundle articleBundle = new Bundle();
                // busId is passed as the article id, together with a localized title.
                articleBundle.putString("intent_extra_id", jPushExtra.busId);
                articleBundle.putString("intent_extra_title", context.getString(R.string.activity_article_title));
                CommonUtils.startActivity(context, WebNativeActivity.class, articleBundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // 评论点赞时候跳转
            case USER_LIKE:
                Bundle commentDetailBundle = new Bundle();
                // Like and comment notifications both lead to CommentDetailActivity, with busId as
                // the id of the item to show.
                commentDetailBundle.putString("intent_extra_id", jPushExtra.busId);
                CommonUtils.startActivity(context, CommentDetailActivity.class, commentDetailBundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // 评论主贴时候跳转
            case USER_COMMENT:
                Bundle topicCommentDetailBundle = new Bundle();
                topicCommentDetailBundle.putString("intent_extra_id", jPushExtra.busId);
                CommonUtils.startActivity(context, CommentDetailActivity.class, topicCommentDetailBundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // 涨跌提醒
            case USER_REMIND:
                // Price-movement reminders open the assets screen without extras.
                CommonUtils.startActivity(context, MyAssetsActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // 打开交易对
            case PRICE_WARNING:
                // busId is expected in the form coinCode|exchangeCode|exchangeName; an id without
                // a pipe opens nothing.
                if (!TextUtils.isEmpty(jPushExtra.busId) && jPushExtra.busId.contains("|")) {
                    // The pipe is escaped because split takes a regex, where a bare | matches the
                    // empty string and would split between every character.
                    String[] split = jPushExtra.busId.split("\\|");
                    // Fewer than three parts opens nothing; String.split drops trailing empty
                    // parts, so "BTC/USDT||" yields a single part and is ignored.
                    if (split.length >= 3) {
                        String coinCode = split[0];

                        MarketDetailsParams marketDetailsParams = new MarketDetailsParams();
                        // A pair such as "BTC/USDT" splits at the first slash into currencyCode
                        // "BTC" and currencyCodeRelation "USDT". "A/B/C" gives "A" and "B/C". A
                        // code without a slash, such as "BTC", keeps the whole code and an empty
                        // relation.
                        boolean hasSlash = !TextUtils.isEmpty(coinCode) && coinCode.contains("/");
                        if (hasSlash) {
                            int slashIndex = coinCode.indexOf("/");
                            marketDetailsParams.currencyCode = coinCode.substring(0, slashIndex);
                            marketDetailsParams.currencyCodeRelation = coinCode.substring(slashIndex + 1, coinCode.length());
                        } else {
                            marketDetailsParams.currencyCode = coinCode;
                            marketDetailsParams.currencyCodeRelation = "";
                        }

                        // kind and kindCode both keep the full, unsplit code, e.g. "BTC/USDT".
                        marketDetailsParams.kind = coinCode;
                        marketDetailsParams.kindCode = coinCode;

                        marketDetailsParams.has = true;
                        // For "BTC/USDT|ex|Ex Name", exchangeCode becomes "ex" and exchangeName
                        // "Ex Name"; any parts after the third are ignored.
                        marketDetailsParams.exchangeCode = split[1];
                        marketDetailsParams.exchangeName = split[2];
                        Bundle marketDetailsBundle = new Bundle();
                        // The parameters are serialized with Gson into one string under
                        // intent_extra_data.
                        marketDetailsBundle.putString("intent_extra_data", new Gson().toJson(marketDetailsParams));
                        CommonUtils.startActivity(context, MarketDetailsActivity.class, marketDetailsBundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                break;
            default:
                break;
        }

    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }
}
