/*
 * Turns IHttpService calls into form POSTs. The proxy from getHttpProxy reads each method's
 * HttpRequest annotation, maps the arguments after the first onto its field names, and posts to
 * SERVER_URL plus the method name. post shows a loading dialog, hides it on either outcome, and
 * drops the result if the caller has gone. deliver reads the status envelope and either parses it
 * into resultClass for the listener or passes status and info to the caller's showErrorMessage.
 * The first argument of every service call is the object that receives these reflective callbacks.
 */
package com.dalrevex.framework.common.base.tools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dalrevex.framework.common.base.annotation.HttpRequest;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.service.api.IHttpService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 说明 :网络请求代理. 接口方法名即 action, 注解的 arguments 为表单字段名;
 * 返回 {"status":1,"info":"…","data":…}, status 为 1 时回调调用者的 refreshMethod,
 * 否则回调 showErrorMessage(status, info); 网络错误显示 Error 对话框.
 */
public class ProxyUtils {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_NETWORK_ERROR = -1;

    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();
    private static final Gson GSON = new Gson();
    /**
     * Built lazily once, under the class lock, by getHttpProxy.
     */
    private static IHttpService proxy;

    private ProxyUtils() {
    }

    public static AsyncHttpClient getClient() {
        return CLIENT;
    }

    public static synchronized IHttpService getHttpProxy() {
        if (proxy == null) {
            proxy = (IHttpService) Proxy.newProxyInstance(IHttpService.class.getClassLoader(),
                    new Class<?>[]{IHttpService.class}, new InvocationHandler() {

                        @Override
                        public Object invoke(Object o, Method method, Object[] args) {
                            // Methods declared on Object are never sent as requests. Every call
                            // returns null, so results arrive only through callbacks.
                            if (method.getDeclaringClass() == Object.class) {
                                return null;
                            }
                            request(method, args);
                            return null;
                        }
                    });
        }
        return proxy;
    }

    private static void request(Method method, Object[] args) {
        HttpRequest annotation = method.getAnnotation(HttpRequest.class);
        // Values after the caller pair up with the annotation's names. With names {"a","b"}, a
        // call (caller, 5, null) posts a=5 and b="". Surplus values or names are dropped.
        Object caller = args[0];
        RequestParams params = new RequestParams();
        String[] names = annotation.arguments();
        for (int i = 0; i < names.length && i + 1 < args.length; i++) {
            params.put(names[i], args[i + 1] == null ? "" : String.valueOf(args[i + 1]));
        }
        // The method name is the action, e.g. a method share posts to SERVER_URL + "share".
        post(caller, Constant.SERVER_URL + method.getName(), params, annotation.resultClass(), refresher(caller, method.getName()));
    }

    /** 回调调用者上接口方法 action 的注解所指的 refreshMethod */
    public static ResultListener refresher(final Object caller, String action) {
        // Finds the IHttpService method named action; if several share the name, the last one in
        // getMethods order wins. Its refreshMethod is then looked up on the caller's class chain
        // with exactly resultClass as the parameter type. If it is not found, the listener does
        // nothing.
        HttpRequest annotation = null;
        for (Method method : IHttpService.class.getMethods()) {
            if (method.getName().equals(action)) {
                annotation = method.getAnnotation(HttpRequest.class);
            }
        }
        final Method refresh = ReflectUtils.findMethod(caller.getClass(), annotation.refreshMethod(), annotation.resultClass());
        return new ResultListener() {

            @Override
            public void onResult(Object bean) {
                if (refresh == null) {
                    return;
                }
                try {
                    // Exceptions from the refresh method are rethrown unchecked, labelled with its
                    // name.
                    refresh.invoke(caller, bean);
                } catch (Exception e) {
                    throw new IllegalStateException(refresh.getName(), e);
                }
            }
        };
    }

    /** 请求成功的回调 */
    public interface ResultListener {
        void onResult(Object bean);
    }

    /**
     * 发送请求, 显示 Loading, 结果按约定回调调用者
     */
    public static void post(final Object caller, String url, RequestParams params, final Class<?> resultClass,
                            final ResultListener listener) {
        // The same url is passed to showLoading and to both dismissLoading calls.
        DialogUtils.showLoading(caller, url);
        CLIENT.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // Dismissal comes before the isGone check, so it happens even when the result is
                // dropped.
                DialogUtils.dismissLoading(url);
                if (isGone(caller)) {
                    return;
                }
                deliver(caller, body, resultClass, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
                DialogUtils.dismissLoading(url);
                if (isGone(caller)) {
                    return;
                }
                // A transport failure shows the error dialog and also reports STATUS_NETWORK_ERROR
                // (-1) to the caller.
                DialogUtils.showError(caller);
                showError(caller, STATUS_NETWORK_ERROR, "网络连接失败");
            }
        });
    }

    /**
     * 解析返回信封并回调
     */
    private static void deliver(Object caller, String body, Class<?> resultClass, ResultListener listener) {
        Object bean;
        try {
            // A body that is not a JSON object, or that lacks status, throws and is reported as a
            // parse failure. {"status":0,"info":"x"} becomes showErrorMessage(0, "x").
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            int status = envelope.get("status").getAsInt();
            if (status != STATUS_SUCCESS) {
                JsonElement info = envelope.get("info");
                showError(caller, status, info == null || info.isJsonNull() ? "" : info.getAsString());
                return;
            }
            // The whole envelope is parsed, not only data, so result classes hold the status, info
            // and data fields themselves.
            bean = GSON.fromJson(envelope, resultClass);
        } catch (RuntimeException e) {
            showError(caller, STATUS_NETWORK_ERROR, "数据解析失败");
            return;
        }
        // The listener runs outside the try, so an exception it throws is not misreported as a
        // parse failure.
        listener.onResult(bean);
    }

    private static void showError(Object caller, int code, String msg) {
        // The parameters must be declared as Integer and String exactly; a showErrorMessage(int,
        // String) would not be found.
        Method method = ReflectUtils.findMethod(caller.getClass(), "showErrorMessage", Integer.class, String.class);
        try {
            method.invoke(caller, Integer.valueOf(code), msg);
        } catch (Exception e) {
            throw new IllegalStateException("showErrorMessage", e);
        }
    }

    /**
     * A fragment with no activity, or a finishing activity, counts as gone; callers of any other
     * type never do.
     */
    private static boolean isGone(Object caller) {
        if (caller instanceof Fragment) {
            return ((Fragment) caller).getActivity() == null;
        }
        return caller instanceof Activity && ((Activity) caller).isFinishing();
    }
}
