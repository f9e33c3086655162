package com.zallaro.bitan.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Observer;
import rx.functions.Action0;
import rx.functions.Func0;

import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.LoadAnimationUtils;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 网络请求: Retrofit (AppApi) on Urls.dynamicBaseUrl(), every request carrying the headers of
 * CommonUtil2.getHeaderParamsMap(), with an optional loading dialog while a call runs.
 */
public class HttpUtils {

    /**
     * This limit applies separately to connect, read and write on every call.
     */
    private static final long TIMEOUT_SECONDS = 20;

    private static HttpUtils instance;

    /**
     * One AppApi per base URL; the headers are read again for every request.
     */
    private final Map<String, AppApi> apiCache = new HashMap<>();

    /**
     * Loading dialog per activity with the number of its calls still running; touched on the main
     * thread only.
     */
    private final Map<Activity, LoadingState> loadingStates = new HashMap<>();

    private HttpUtils() {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * @param loadingText 加载提示文字, 空时用默认文字
     * @param showLoading 请求期间显示加载对话框 (only when ctx is an Activity)
     * @param ctx         may be null
     */
    public AppApi getPost(String loadingText, boolean showLoading, Context ctx) {
        return getPost(loadingText, showLoading, ctx, null, Urls.dynamicBaseUrl());
    }

    /**
     * @param extraHeaders headers added to (or replacing) the common ones for this call; may be null
     * @param baseUrl      base address, e.g. "http://127.0.0.1:8080/"; null means Urls.dynamicBaseUrl()
     */
    public AppApi getPost(String loadingText, boolean showLoading, Context ctx, Map<String, String> extraHeaders, String baseUrl) {
        String base = normalizeBaseUrl(baseUrl);
        AppApi api;
        if (extraHeaders == null || extraHeaders.isEmpty()) {
            // apiCache is a HashMap and getPost may run on several threads, so every access goes
            // through this lock.
            synchronized (apiCache) {
                api = apiCache.get(base);
                if (api == null) {
                    api = createApi(base, null);
                    apiCache.put(base, api);
                }
            }
        } else {
            // Extra headers are captured in their own client. These APIs are never cached, and
            // each call builds a new OkHttpClient.
            api = createApi(base, extraHeaders);
        }
        // With a null context or a non-Activity context, the call runs without a dialog.
        if (showLoading && ctx instanceof Activity) {
            return withLoading(api, (Activity) ctx, loadingText);
        }
        return api;
    }

    private static String normalizeBaseUrl(String baseUrl) {
        String base = baseUrl == null || baseUrl.trim().isEmpty() ? Urls.dynamicBaseUrl() : baseUrl.trim();
        // AppApi paths are relative, so the base must end with "/".
        return base.endsWith("/") ? base : base + "/";
    }

    private AppApi createApi(String baseUrl, final Map<String, String> extraHeaders) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // Common headers go first and extra ones second. header() replaces, so an
                        // extra header with the same name wins.
                        addHeaders(builder, commonHeaders());
                        if (extraHeaders != null) {
                            addHeaders(builder, extraHeaders);
                        }
                        Request request = builder.build();
                        long start = System.currentTimeMillis();
                        LogUtil.LogD(HttpUtils.class, "--> " + request.method() + " " + request.url());
                        // If proceed throws, the exception propagates and the "<--" line is not
                        // logged.
                        Response response = chain.proceed(request);
                        LogUtil.LogD(HttpUtils.class, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
                        return response;
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(AppApi.class);
    }

    /**
     * Keys and values are only turned into strings, so any map type is accepted.
     */
    private static Map<?, ?> commonHeaders() {
        try {
            return CommonUtil2.getHeaderParamsMap();
        } catch (RuntimeException e) {
            // e.g. no UMENG_CHANNEL meta-data: send the request without the common headers.
            LogUtil.LogE(HttpUtils.class, "header params failed: " + e);
            return null;
        }
    }

    private static void addHeaders(Request.Builder builder, Map<?, ?> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : headers.entrySet()) {
            // Entries with a null key or null value are dropped, not sent as "null".
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            try {
                builder.header(entry.getKey().toString(), entry.getValue().toString());
            } catch (IllegalArgumentException e) {
                // OkHttp rejects characters outside ASCII in header values.
                LogUtil.LogE(HttpUtils.class, "header skipped: " + entry.getKey() + " " + e.getMessage());
            }
        }
    }

    /**
     * Wraps the shared AppApi so that each Observable it returns shows the activity's loading
     * dialog while it is subscribed.
     */
    private AppApi withLoading(final AppApi api, final Activity activity, final String loadingText) {
        // Every AppApi method goes through this handler. Results that are not an Observable pass
        // through unchanged.
        return (AppApi) Proxy.newProxyInstance(AppApi.class.getClassLoader(), new Class<?>[]{AppApi.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object result;
                try {
                    result = method.invoke(api, args);
                } catch (InvocationTargetException e) {
                    // Rethrows the method's own exception rather than the reflection wrapper.
                    throw e.getCause();
                }
                if (!(result instanceof Observable)) {
                    return result;
                }
                @SuppressWarnings("unchecked")
                final Observable<Object> observable = (Observable<Object>) result;
                // Deferred, so that every subscription gets its own show/hide pair.
                return Observable.defer(new Func0<Observable<Object>>() {
                    @Override
                    public Observable<Object> call() {
                        // One flag per subscription: terminate followed by unsubscribe must
                        // decrement the dialog count only once.
                        final AtomicBoolean finished = new AtomicBoolean(false);
                        final Action0 finish = new Action0() {
                            @Override
                            public void call() {
                                // Both doOnTerminate and doOnUnsubscribe can fire for the same
                                // subscription. Only the first one hides the dialog.
                                if (finished.compareAndSet(false, true)) {
                                    runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading(activity);
                                        }
                                    });
                                }
                            }
                        };
                        return observable
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        // Subscription may happen off the main thread, and showing
                                        // the dialog touches views.
                                        runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                showLoading(activity, loadingText);
                                            }
                                        });
                                    }
                                })
                                .doOnTerminate(finish)
                                .doOnUnsubscribe(finish);
                    }
                });
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread, this runs inline, so show and hide keep their order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private void showLoading(Activity activity, String loadingText) {
        // A finishing activity gets no dialog and no count.
        if (activity.isFinishing()) {
            return;
        }
        LoadingState state = loadingStates.get(activity);
        if (state == null) {
            state = new LoadingState(new LoadAnimationUtils(activity));
            loadingStates.put(activity, state);
        }
        // The count tracks overlapping calls. For example, with two calls running the count is 2,
        // and after the first finishes the dialog stays up at 1.
        state.count++;
        // Called again for every call, so the latest loadingText is shown.
        state.loading.showProcessAnimation(loadingText);
    }

    private void hideLoading(Activity activity) {
        LoadingState state = loadingStates.get(activity);
        if (state == null) {
            return;
        }
        state.count--;
        // The dialog closes only when the last running call has finished.
        if (state.count <= 0) {
            state.loading.closeProcessAnimation();
            // The state holds the activity, so it is kept only while calls are running.
            loadingStates.remove(activity);
        }
    }

    private static class LoadingState {
        final LoadAnimationUtils loading;
        int count;

        LoadingState(LoadAnimationUtils loading) {
            this.loading = loading;
        }
    }

    /**
     * 请求回调: onNext 交给 onSuccess; 出错时记日志并上传错误日志 (no toast: callers add their
     * own). It implements Observer rather than extending Subscriber, so one instance can be
     * subscribed again for every refresh or page.
     */
    public static abstract class RxObserver<T> implements Observer<T> {

        private final String apiPath;
        private final Object obj;

        /**
         * @param apiPath 接口路径, 出错时随错误日志上传
         */
        public RxObserver(String apiPath) {
            this(apiPath, null);
        }

        /**
         * @param obj 随请求带上的对象 (e.g. the liked list item), read back with getObj()
         */
        public RxObserver(String apiPath, Object obj) {
            this.apiPath = apiPath;
            this.obj = obj;
        }

        public Object getObj() {
            return obj;
        }

        /**
         * @param t the parsed answer; null when the body could not be parsed
         */
        public abstract void onSuccess(T t);

        @Override
        public void onNext(T t) {
            onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            // String.valueOf also copes with a null throwable.
            String errorMsg = String.valueOf(e);
            LogUtil.LogE(RxObserver.class, apiPath + " onError: " + errorMsg);
            // A failed upload of the error log is not uploaded again, which would loop.
            if (ApiConstant.SAVEERRORLOG.equals(apiPath)) {
                return;
            }
            try {
                ApiClient.saveErrorLog(null, apiPath, errorMsg, new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.LogE(RxObserver.class, "saveErrorLog failed: " + throwable);
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                    }
                });
            } catch (RuntimeException uploadError) {
                LogUtil.LogE(RxObserver.class, "saveErrorLog failed: " + uploadError);
            }
        }

        @Override
        public void onCompleted() {
        }
    }
}
