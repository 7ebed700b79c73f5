/*
 * Keeps one shared OkHttp client and Retrofit ApiService, sends signed requests described by
 * RequestAction values, and hands parsed replies to an OnHttpResponse callback. sendRequest and
 * sendRequestResponse pass through initSendSendRequest, which adds timestamp and sign, drops
 * secret_key, and remembers the last token-bearing request. When a reply carries status 314,
 * OnSubscriber keeps the caller's callback and selectToken sends one of three token-update
 * actions; a successful update replays the remembered request through sendCacheRequestHttp,
 * otherwise the login screen opens. sendTokenStatus is a 0/1 flag guarding that refresh cycle.
 * File download and upload paths share the single onProgressListener field that the client's
 * progress hook reads.
 */
package com.sybevik.jhqd.http.request;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.oss.OssBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.HttpConstant;
import com.sybevik.jhqd.http.HttpBean;
import com.sybevik.jhqd.http.HttpBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.dns.OkHttpDns;
import com.sybevik.jhqd.http.download.OnProgressListener;
import com.sybevik.jhqd.http.download.ProgressHelper;
import com.sybevik.jhqd.http.interfaces.ApiService;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.utils.AESCipher;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.Base64;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.LogUtils;
import com.sybevik.jhqd.utils.NetWorkUtils;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.gson.GsonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton; every caller shares the same client, service, cached request and
 * token-refresh state.
 */
public class RetrofitManage {

    /**
     * Client currently bound into retrofit; replaced whenever setItemOut or initRetrofit(Context)
     * rebuilds from builder.
     */
    private OkHttpClient client;
    /**
     * Kept after building so timeouts and certificates can be changed later; changes reach
     * requests only once client, retrofit and service are rebuilt from it.
     */
    private OkHttpClient.Builder builder;
    private Retrofit retrofit;
    private ApiService service;
    private Gson gson;
    /**
     * 0 means no token refresh is running, 1 means one was started; set to 1 just before
     * selectToken and reset to 0 by sendCacheRequestHttp, by a failed token update, or when the
     * login screen is opened.
     */
    private int sendTokenStatus;
    /**
     * Last sent request whose params held a "token" key, other than the token-update actions; this
     * is what gets replayed after a refresh.
     */
    private RequestAction cacheRequestAction;
    /**
     * Copy of that request's params taken when it was cached, so later edits to the action's own
     * map do not change what is replayed.
     */
    private Map<String, Object> cacheParams = new HashMap<>();
    /**
     * Callback of the most recent non-null caller that received status 314; the replayed request
     * reports to it.
     */
    private OnHttpResponse cacheOnHttpResponse;

    /**
     * Private so the holder class is the only creator; initRetrofit here fills client, retrofit,
     * service and gson before first use.
     */
    private RetrofitManage() {
        initRetrofit();
    }

    /**
     * The instance is built when RetrofitManager is first touched, which is the first call here.
     */
    public synchronized static RetrofitManage getInstance() {
        return RetrofitManager.retrofitManage;
    }

    /**
     * Holder class; class loading makes creation of the single instance happen once.
     */
    private static class RetrofitManager {
        private static final RetrofitManage retrofitManage = new RetrofitManage();
    }

    /**
     * Drops the remembered callback; afterwards sendCacheRequestHttp skips the replay but still
     * resets sendTokenStatus.
     */
    public void clear() {
        cacheOnHttpResponse = null;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Rebuilds everything if service is null; the constructor always sets it, so this is a
     * fallback path.
     */
    public ApiService getService() {
        if (service == null) {
            initRetrofit();
        }
        return service;
    }


    //初始化retrofit
    public void initRetrofit() {
        // Milliseconds, applied by setItemOut to connect, read and write timeouts alike (15 s
        // each).
        int VALUE_DEFAULT_TIME_OUT = 15000;
        ProgressHelper progressHelper = new ProgressHelper();

        //日志拦截器
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        // Logs full request and response bodies, headers included, through LogUtils at debug
        // level.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            public void log(String message) {
                LogUtils.d("OkHttp====Message:" + message);
            }
        });
        loggingInterceptor.setLevel(level);

        // Host name lookups go through OkHttpDns instead of the system resolver.
        builder = new OkHttpClient.Builder()
                .dns(OkHttpDns.getInstance());
        // The listener reads the onProgressListener field at callback time, so progress goes to
        // whichever listener downloadFile or uploadFile set last; while it is null progress is
        // ignored.
        builder = progressHelper.addProgress(builder, new OnProgressListener() {
            @Override
            public void onProgress(double progress, double total, long transferred) {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress, total, transferred);
                }
            }
        });
        // On the first call retrofit is still null, so this only sets the builder's timeouts; on a
        // later call it also builds an interim client and service that the lines below replace.
        setItemOut(VALUE_DEFAULT_TIME_OUT);//默认
        // Must follow setItemOut so the built client includes the timeouts.
        client = neglectHttps(builder);
        // The base URL comes from the "api.base.url" system property when set; the RxJava adapter
        // lets ApiService methods return Observables, and the Gson converter parses bodies into
        // the declared types.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.service.example/"))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())//设置数据解析器
                .build();
        service = retrofit.create(ApiService.class);
        // Plain Gson used for upload replies, the Response branch and OSS config parsing.
        gson = new Gson();
    }

    /**
     * Used both to open the PKCS12 store and to unlock its private key in setCertificates.
     */
    private static final String CLIENT_KET_PASSWORD = "CLIENT_KEY_PASSWORD_PLACEHOLDER"; //客户端密钥密码

    /**
     * Order matters: the plain setup builds a client first, setCertificates then changes builder,
     * so client, retrofit and service must be rebuilt for the certificate to be used.
     */
    public void initRetrofit(Context context) {
        initRetrofit();
        setCertificates(context);
        client = builder.build();
        retrofit = retrofit.newBuilder().client(client).build();
        service = retrofit.create(ApiService.class);
    }

    /**
     * Despite the name, this installs the platform's default trust manager; initializing the
     * factory with a null KeyStore loads the system CA set. Any failure is logged and the client
     * is built with OkHttp's own defaults instead.
     */
    private OkHttpClient neglectHttps(OkHttpClient.Builder builder) {
        OkHttpClient client = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager returned and assumes it is X509; a different type
            // would throw and fall into the catch.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // Passing the trust manager alongside the factory lets OkHttp use it for certificate
            // chain cleaning.
            client = builder.sslSocketFactory(sslSocketFactory, trustManager).build();
        } catch (Exception p) {
            LogUtils.e("配置错误：" + p.getMessage());
            client = builder.build();
        }
        return client;
    }

    /**
     * Sets one value for all three timeouts, e.g. setItemOut(30000) gives 30 s each. Once retrofit
     * exists the client and service are rebuilt, so code holding an earlier ApiService reference
     * keeps the old timeouts.
     */
    public void setItemOut(long VALUE_DEFAULT_TIME_OUT) {
        builder.connectTimeout(VALUE_DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(VALUE_DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(VALUE_DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        if (retrofit != null) {
            client = builder.build();
            retrofit = retrofit.newBuilder().client(client).build();
            service = retrofit.create(ApiService.class);
        }
    }

    /**
     * Loads the PKCS12 asset and offers its key as a client certificate; null trust managers make
     * SSLContext use the default trust. Replaces the socket factory set in neglectHttps. On any
     * exception the stack trace is printed and builder is left as it was.
     */
    private void setCertificates(Context context) {
        try {
            InputStream certificates = context.getResources().getAssets().open("test.pfx");
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try {
                keyStore.load(certificates, CLIENT_KET_PASSWORD.toCharArray());
            } finally {
                certificates.close();
            }
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, CLIENT_KET_PASSWORD.toCharArray());
            sslContext.init(keyManagerFactory.getKeyManagers(), null, new SecureRandom());
            SSLSocketFactory factory = sslContext.getSocketFactory();
            builder.sslSocketFactory(factory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存当前请求，不是token更新请求的情况
     */
    private synchronized void cacheRequestAction(RequestAction requesteAction) {
        Map<String, Object> params = requesteAction.getParams();
        // Token-update actions are skipped so the refresh itself never overwrites the request that
        // should be replayed.
        if (requesteAction == RequestAction.cacheUpdateTokenByAccount || requesteAction == RequestAction.cacheUpdateTokenByWx || requesteAction == RequestAction.cacheUpdateTokenByQQ)
            return;
        // Only requests carrying a token are worth replaying after a token refresh.
        if (params.containsKey("token")) {
            try {
                // Clears before copying so keys from an earlier cached request cannot leak into
                // this one.
                cacheParams.clear();
                cacheParams.putAll(requesteAction.getParams());
                cacheRequestAction = requesteAction;
            } catch (Exception e) {
                // Any failure while copying is sent to the crash reporter and the previous cache
                // may be partly cleared.
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * token过期后，重新发送上一次请求
     */
    private void sendCacheRequestHttp() {
        // Nothing is replayed before the first 314 reply or after clear() removed the callback.
        if (cacheRequestAction != null && cacheParams != null && cacheOnHttpResponse != null) {
            // Works on a copy so cacheParams stays intact; the new token from the refresh reply
            // overwrites the old one, and sendRequest then adds a fresh timestamp and sign.
            Map<String, Object> params = new HashMap<>(cacheParams);
            params.put("token", MvpAppliaction.getInstance().token);
            cacheRequestAction.setParams(params);
            // Because the params hold a token, initSendSendRequest caches this replay again as the
            // latest request.
            sendRequest(cacheRequestAction, cacheOnHttpResponse);
            LogUtils.e("请求最后一次网络请求：" + cacheRequestAction.toString());
        }
        // Runs whether or not a replay happened, ending the refresh cycle.
        sendTokenStatus = 0;
    }


    //初始化请求对象参数
    private synchronized RequestAction initSendSendRequest(RequestAction requesteAction) {
        // Edits the action's own parameter map in place, so the same RequestAction sent twice
        // carries the previous call's timestamp and sign until overwritten here.
        Map<String, Object> params = requesteAction.getParams();
        params.put("timestamp", DateUtils.getSystemTime());
        // Signed after the timestamp is added and before secret_key is removed, so the signature
        // covers both while secret_key itself is not sent.
        params.put("sign", SignUtils.getSign(requesteAction.getParams()));
        params.remove("secret_key");
        // Cached after removal, so the stored copy never holds secret_key.
        cacheRequestAction(requesteAction); //缓存请求
        // Builds the action's observable field, which the callers subscribe to right after this
        // returns.
        requesteAction.getRequest(); //获取网络请求
        return requesteAction;
    }

    /**
     * 发送网络请求
     *
     * @param requesteAction
     */
    public synchronized Subscription sendRequestResponse(RequestAction requesteAction, final OnHttpResponse onHttpResponse) {
        // Behaves exactly like sendRequest.
        initSendSendRequest(requesteAction);
        // The call runs on a new thread and results are delivered on the Android main thread; keep
        // the returned Subscription to cancel with unsubscribe.
        return requesteAction.observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnSubscriber(requesteAction, onHttpResponse));
    }


    /**
     * 发送网络请求
     *
     * @param requesteAction
     */
    public synchronized Subscription sendRequest(RequestAction requesteAction, final OnHttpResponse onHttpResponse) {
        // With a null callback, as selectToken uses, results are still processed for token
        // handling but nothing is reported to a caller.
        initSendSendRequest(requesteAction);
        return requesteAction.observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnSubscriber(requesteAction, onHttpResponse));
    }


    /**
     * The reply's object arrives as an encrypted string; it is decrypted to JSON and parsed into
     * the given type. A null object is left untouched.
     */
    private HttpBeanNew getHttpBean(HttpBeanNew httpBeanNew, Type type) {
        if (httpBeanNew.getObject() != null) {
            String json = AESCipher.aesDecryptString(httpBeanNew.getObject().toString());
            Object obj = GsonUtils.getInstance().fromJson(json, type);
            httpBeanNew.setObject(obj);
        }
        return httpBeanNew;
    }

    /**
     * 调用token更新接口，更新到最新token
     */
    private void selectToken() {
        // Requires a stored user with a positive id; otherwise the login screen opens and the
        // refresh flag is cleared so a later 314 can retry.
        if (MvpAppliaction.getInstance().getUserInfo() != null && MvpAppliaction.getInstance().getUserInfo().getUserId() > 0) {
            // Starts from the common signed parameter set and adds device details and the login
            // type for a token login.
            Map<String, Object> params = SignUtils.getParameters();
            params.put("device", 0);
            params.put("deviceVersion", AppUtils.getPhoneInfomation());
            params.put("loginPackage", "com.sybevik.targetlist");
            params.put("loginType", HttpConstant.loginType_token);
            // Reads ANDROID_ID through Settings.System as the phone identifier.
            params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID));
            // Account name preference: userName, then phone, then email; the first non-empty one
            // is used with the stored password.
            String username = "";
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())) {
                username = MvpAppliaction.getInstance().getUserInfo().getUserName();
            } else if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())) {
                username = MvpAppliaction.getInstance().getUserInfo().getPhone();
            } else if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail())) {
                username = MvpAppliaction.getInstance().getUserInfo().getEmail();
            }
            // With no account name, the openId login is tried, then the QQ openId login, and if
            // neither exists the user is sent to log in.
            if (TextUtils.isEmpty(username)) {
                if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getOpenId())) {
                    params.put("openId", MvpAppliaction.getInstance().getUserInfo().getOpenId());
                    RequestAction.cacheUpdateTokenByWx.setParams(params);
                    // Null callback: OnSubscriber recognizes the token-update action and either
                    // replays the cached request or opens login.
                    sendRequest(RequestAction.cacheUpdateTokenByWx, null);
                } else if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getQq_openId())) {
                    params.put("qq_openId", MvpAppliaction.getInstance().getUserInfo().getQq_openId());
                    params.put("packageName", "com.sybevik.targetlist");
                    params.put("qq_unionId", MvpAppliaction.getInstance().getUserInfo().getQq_unionId());
                    RequestAction.cacheUpdateTokenByQQ.setParams(params);
                    sendRequest(RequestAction.cacheUpdateTokenByQQ, null);
                } else {
                    VersionUtils.startUserLoginActivity(MvpAppliaction.getInstance());
                    sendTokenStatus = 0;
                }
            } else {
                params.put("userName", username);
                params.put("password", MvpAppliaction.getInstance().getUserInfo().getPassword());
                RequestAction.cacheUpdateTokenByAccount.setParams(params);
                sendRequest(RequestAction.cacheUpdateTokenByAccount, null);
            }
        } else {
            VersionUtils.startUserLoginActivity(MvpAppliaction.getInstance());
            sendTokenStatus = 0;
        }
    }

    /**
     * 取消订阅，以免内存泄露
     *
     * @param subscription
     */
    public void unsubscribe(Subscription subscription) {
        // Unsubscribing twice is avoided; a null subscription throws NullPointerException here.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 下载文件
     */
    public void downloadFile(String downUrl, final Callback<ResponseBody> callback) {
        // Hands the raw body to the caller's callback; nothing is written to disk and the progress
        // listener is not changed.
        Call<ResponseBody> call = getService().getDownFile(downUrl);
        call.enqueue(callback);
    }

    /**
     * 上传、下载进度监听
     */
    private OnProgressListener onProgressListener;

    /**
     * Streams the body into filename and reports through onHttpResponse tagged as GET_DOWN_APK:
     * 200 on success, 300 for a non-2xx reply or any exception while writing, 500 or -1 from
     * onFailure.
     */
    public void downloadFile(final String filename, final String fileUrl, OnProgressListener onProgressListener, final OnHttpResponse onHttpResponse) {
        this.onProgressListener = onProgressListener;
        Call<ResponseBody> call = getService().getDownFile(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                HttpBean httpBean = new HttpBean();
                try {
                    if (response.isSuccessful()) {
                        InputStream is = response.body().byteStream();
                        try {
                            File file = new File(filename);
                            // Creates the file or truncates an existing one at that path.
                            FileOutputStream fos = new FileOutputStream(file);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            try {
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream.
                                byte[] buff = new byte[1024];
                                int len;
                                while ((len = bis.read(buff)) != -1) {
                                    fos.write(buff, 0, len);
                                    // Flushes after every chunk, so data reaches the file even if
                                    // a later read fails.
                                    fos.flush();
                                }
                            } finally {
                                // Both streams are closed even if a read or write throws; the
                                // outer finally also closes the original body stream.
                                fos.close();
                                bis.close();
                            }
                        } finally {
                            is.close();
                        }

                        ResponseSuccessAction responseAction = new ResponseSuccessAction();
                        httpBean.setStatusCode(200);
                        httpBean.setMessage("文件下载成功!");
                        responseAction.setRequestAction(RequestAction.GET_DOWN_APK);
                        responseAction.setHttpBean(httpBean);
                        onHttpResponse.httpSuccess(responseAction);
                        // Returns so the failure report below is not also sent.
                        return;
                    }
                    // Reached only for a non-2xx HTTP status.
                    ResponseFinalAction responseAction = new ResponseFinalAction();
                    httpBean.setStatusCode(300);
                    httpBean.setMessage("服务器繁忙!");
                    responseAction.setRequestAction(RequestAction.GET_DOWN_APK);
                    responseAction.setHttpBean(httpBean);
                    onHttpResponse.httpFinal(responseAction);
                } catch (Exception e) {
                    // Any exception while saving, such as an unwritable path, ends up here with
                    // status 300.
                    ResponseFinalAction responseAction = new ResponseFinalAction();
                    responseAction.setRequestAction(RequestAction.GET_DOWN_APK);
                    httpBean.setStatusCode(300);
                    responseAction.setHttpBean(httpBean);
                    httpBean.setMessage("文件解析错误!");
                    onHttpResponse.httpFinal(responseAction);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                ResponseFinalAction responseAction = new ResponseFinalAction();
                HttpBean httpBean = new HttpBean();
                // While connected the exception message is passed on with 500; offline, the code
                // ends as -1 because the second setStatusCode replaces 500.
                if (NetWorkUtils.isConnected(MvpAppliaction.getInstance())) {
                    httpBean.setMessage(e.getMessage());
                    httpBean.setStatusCode(500);
                } else {
                    httpBean.setMessage("网络连接已断开");
                    httpBean.setStatusCode(500);
                    httpBean.setStatusCode(-1);
                }
                responseAction.setHttpBean(httpBean);
                responseAction.setRequestAction(RequestAction.GET_DOWN_APK);
                responseAction.setThrowable(e);
                onHttpResponse.httpFinal(responseAction);
            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadFile(RequestAction requestAction, OnHttpResponse onHttpResponse, File[] files) {
        // Signs like initSendSendRequest but does not cache the request, so it is never replayed
        // after a token refresh.
        Map<String, Object> params = requestAction.getParams();
        params.put("timestamp", DateUtils.getSystemTime());
        params.put("sign", SignUtils.getSign(requestAction.getParams()));
        requestAction.getParams().remove("secret_key");
        // The worker thread calls onHttpResponse directly, so callbacks run off the main thread.
        new OnThread(files, requestAction, onHttpResponse).start();
    }

    /**
     * 上传文件
     * 修改用户头像
     */
    public void uploadFile(final RequestAction requestAction, final OnHttpResponse onHttpResponse, File[] files, OnProgressListener onProgressListener) {
        // Each key becomes `file"; filename="<name>` so the part header Retrofit writes carries
        // the file name; for a.png the key is `file"; filename="a.png`.
        Map<String, RequestBody> photos = new HashMap<>();
        for (File file : files) {
            RequestBody photo = RequestBody.create(MediaType.parse("txt/plain"), file);
            photos.put("file\"; filename=\"" + file.getName(), photo);
        }
        // Unlike the other uploadFile overload, no timestamp is added before signing.
        String sign = SignUtils.getSign(requestAction.getParams());
        requestAction.getParams().put("sign", sign);
        requestAction.getParams().remove("secret_key");
        this.onProgressListener = onProgressListener;
        Observable.create(new Observable.OnSubscribe<Response<ResponseBody>>() {
            @Override
            public void call(Subscriber<? super Response<ResponseBody>> subscriber) {
                try {
                    // Runs synchronously on the new thread from subscribeOn; results are observed
                    // on the main thread.
                    Call<ResponseBody> call = service.getUpdateUserIcon(photos, requestAction.getParams());
                    Response<ResponseBody> response = call.execute();
                    subscriber.onNext(response);
                } catch (IOException e) {
                    // An IO failure reaches onError and is reported with status 500.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ResponseFinalAction responseAction = new ResponseFinalAction();
                        HttpBean httpBean = new HttpBean();
                        httpBean.setStatusCode(500);
                        httpBean.setMessage(e.getMessage());
                        responseAction.setRequestAction(requestAction);
                        responseAction.setHttpBean(httpBean);
                        responseAction.setThrowable(e);
                        onHttpResponse.httpFinal(responseAction);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        HttpBean httpBean = new HttpBean();
                        if (responseBodyResponse.isSuccessful()) {
                            try {
                                // Any 2xx reply is passed to httpSuccess with whatever statusCode
                                // the JSON body carries.
                                String json = new String(responseBodyResponse.body().bytes());
                                httpBean = gson.fromJson(json, HttpBean.class);
                                ResponseSuccessAction responseAction = new ResponseSuccessAction();
                                responseAction.setRequestAction(requestAction);
                                responseAction.setHttpBean(httpBean);
                                onHttpResponse.httpSuccess(responseAction);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ResponseFinalAction responseAction = new ResponseFinalAction();
                                // Reading the body failed, so the fresh HttpBean is reported with
                                // 300.
                                httpBean.setStatusCode(300);
                                httpBean.setMessage("上传失败!");
                                responseAction.setRequestAction(requestAction);
                                responseAction.setHttpBean(httpBean);
                                onHttpResponse.httpFinal(responseAction);
                            }
                        } else {
                            // A non-2xx HTTP status is reported as 300 with the upload-failed
                            // message.
                            ResponseFinalAction responseAction = new ResponseFinalAction();
                            httpBean.setStatusCode(300);
                            httpBean.setMessage("上传失败!");
                            responseAction.setRequestAction(requestAction);
                            responseAction.setHttpBean(httpBean);
                            onHttpResponse.httpFinal(responseAction);
                        }
                    }
                });
    }

    /**
     * Worker thread for the multipart upload: each file becomes a part named "files" and each
     * parameter a plain form field. Every outcome passes null to the callback, so listeners get no
     * action or message here.
     */
    private class OnThread extends Thread {
        File[] files;
        RequestAction requestAction;
        OnHttpResponse onHttpResponse;

        OnThread(File[] files, RequestAction requestAction, OnHttpResponse onHttpResponse) {
            this.files = files;
            this.requestAction = requestAction;
            this.onHttpResponse = onHttpResponse;
        }

        @Override
        public void run() {
            super.run();
            try {
                List<MultipartBody.Part> parts = new ArrayList<>();
                // Null or empty files skip the network and report httpFinal(null).
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
                        parts.add(part);
                    }
                    // One form part per parameter; a null value makes toString throw, which the
                    // outer catch reports as httpFinal(null).
                    MultipartBody.Part[] param = new MultipartBody.Part[requestAction.getParams().size()];
                    int j = 0;
                    for (Map.Entry<String, Object> entry : requestAction.getParams().entrySet()) {
                        param[j] = MultipartBody.Part.createFormData(entry.getKey(), entry.getValue().toString());
                        j++;
                    }
                    Call<ResponseBody> call = getService().subLogFileCommon(param, parts);
                    Response<ResponseBody> response = call.execute();
                    if (response.isSuccessful()) {
                        onHttpResponse.httpSuccess(null);
                    } else {
                        onHttpResponse.httpFinal(null);
                    }
                } else {
                    onHttpResponse.httpFinal(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onHttpResponse.httpFinal(null);
            }
        }
    }


    //自定义观察者
    private class OnSubscriber<T> extends Subscriber<T> {

        /**
         * Subscriber used by sendRequest; onNext branches on the emitted type, HttpBeanNew,
         * HttpBean or a raw Response, and each branch handles token saving, status 314 and
         * token-update replies.
         */
        private RequestAction requesteAction;
        private OnHttpResponse onHttpResponse;
        /**
         * Created lazily the first time a reply carries a token.
         */
        private SharedPreferencesUtils sharedPreferencesUtils;

        OnSubscriber(RequestAction requesteAction, OnHttpResponse onHttpResponse) {
            this.requesteAction = requesteAction;
            this.onHttpResponse = onHttpResponse;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            ResponseFinalAction responseAction = new ResponseFinalAction();
            HttpBean httpBean = new HttpBean();
            responseAction.setThrowable(e);
            responseAction.setRequestAction(requesteAction);
            if (!NetWorkUtils.isConnected(MvpAppliaction.getInstance())) {
                httpBean.setMessage(MvpAppliaction.getInstance().getResources().getString(R.string.network_error));
                httpBean.setStatusCode(-1);
            } else {
                httpBean.setMessage(MvpAppliaction.getInstance().getResources().getString(R.string.network_error));
                httpBean.setStatusCode(500);
            }
            responseAction.setHttpBean(httpBean);
            if (requesteAction == RequestAction.cacheUpdateTokenByAccount || requesteAction == RequestAction.cacheUpdateTokenByWx || requesteAction == RequestAction.cacheUpdateTokenByQQ)
                sendTokenStatus = 0;
            // Token-update requests have no callback, so their failures are not reported further.
            if (onHttpResponse != null)
                onHttpResponse.httpFinal(responseAction);
        }

        @Override
        public void onNext(T t) {
            if(t instanceof HttpBeanNew) {
                HttpBeanNew httpBeanNew = (HttpBeanNew) t;

                // Any non-empty token in a reply becomes the app's current token and is persisted
                // under "token".
                if (!TextUtils.isEmpty(httpBeanNew.getToken())) { //有更新或者有token的情况下
                    MvpAppliaction.getInstance().token = httpBeanNew.getToken();
                    if (sharedPreferencesUtils == null)
                        sharedPreferencesUtils = new SharedPreferencesUtils();
                    sharedPreferencesUtils.saveString("token", httpBeanNew.getToken());
                }
                // Status 314: the caller's callback is kept for the replay, and a refresh starts
                // only when none is running; further 314 replies while it runs just update the
                // kept callback. The replay uses the last cached token-bearing request, which may
                // differ from this one.
                if (httpBeanNew.getStatusCode() == 314) {    //token失效
                    LogUtils.e("token失效new：缓存请求" + cacheRequestAction + "------当前请求:" + onHttpResponse);
                    if (onHttpResponse != null)
                        cacheOnHttpResponse = onHttpResponse;
                    if (sendTokenStatus == 0) {
                        sendTokenStatus = 1;
                        selectToken();
                    }

                } else if (requesteAction != RequestAction.cacheUpdateTokenByAccount && requesteAction != RequestAction.cacheUpdateTokenByWx && requesteAction != RequestAction.cacheUpdateTokenByQQ) {
                    // Success: the encrypted object is decrypted and parsed into the action's JSON
                    // class before delivery.
                    if (httpBeanNew.getStatusCode() == 200) {
                        ResponseSuccessAction responseAction = new ResponseSuccessAction();
                        httpBeanNew = getHttpBean(httpBeanNew, requesteAction.getJsonClass());
                        // For the two OSS actions, the toString() of the parsed object is
                        // Base64-decoded, seven characters are cut from each end, and the rest is
                        // decoded again into an OssBean; a 30-character first result keeps
                        // characters 7 to 22.
                        if (requesteAction == RequestAction.selectOssUploadConfig || requesteAction == RequestAction.selectOssUpdate) {
                            String bytestr = httpBeanNew.getObject().toString();
                            String ossBase64 = new String(Base64.decode(bytestr));
                            ossBase64 = ossBase64.substring(7, ossBase64.length() - 7);
                            String json = new String(Base64.decode(ossBase64));
                            OssBean ossBean = gson.fromJson(json, OssBean.class);
                            httpBeanNew.setObject(ossBean);
                        }
                        responseAction.setHttpBean(httpBeanNew);
                        responseAction.setRequestAction(requesteAction);
                        if (onHttpResponse != null)
                            onHttpResponse.httpSuccess(responseAction);
                    } else {
                        ResponseFinalAction responseAction = new ResponseFinalAction();
                        // Failures get their object decrypted to a string but not parsed.
                        if (httpBeanNew.getObject() != null)
                            httpBeanNew.setObject(AESCipher.aesDecryptString(httpBeanNew.getObject().toString()));
                        responseAction.setHttpBean(httpBeanNew);
                        responseAction.setRequestAction(requesteAction);
                        if (onHttpResponse != null)
                            onHttpResponse.httpFinal(responseAction);
                    }
                } else {        //更新token请求返回
                    // Reply to a token update: 200 replays the cached request, anything else opens
                    // login and clears the flag.
                    if (httpBeanNew.getStatusCode() == 200) {
                        LogUtils.e("token更新成功，重新发送上一个请求");
                        sendCacheRequestHttp();
                    } else {
                        LogUtils.e("token更新失败，跳转登录页面");
                        VersionUtils.startUserLoginActivity(MvpAppliaction.getInstance());
                        sendTokenStatus = 0;
                    }
                }
            }
            else if (t instanceof HttpBean) {
                HttpBean httpBean = (HttpBean) t;
                if (!TextUtils.isEmpty(httpBean.getToken())) { //有更新或者有token的情况下
                    MvpAppliaction.getInstance().token = httpBean.getToken();
                    if (sharedPreferencesUtils == null)
                        sharedPreferencesUtils = new SharedPreferencesUtils();
                    sharedPreferencesUtils.saveString("token", httpBean.getToken());
                }
                if (httpBean.getStatusCode() == 314) {    //token失效
                    LogUtils.e("token失效：缓存请求：" + cacheRequestAction + "------当前请求：" + requesteAction.toString());
                    if (onHttpResponse != null)
                        cacheOnHttpResponse = onHttpResponse;
                    if (sendTokenStatus == 0) {
                        sendTokenStatus = 1;
                        selectToken();
                    }

                } else if (requesteAction != RequestAction.cacheUpdateTokenByAccount && requesteAction != RequestAction.cacheUpdateTokenByWx && requesteAction != RequestAction.cacheUpdateTokenByQQ) {
                    if (httpBean.getStatusCode() == 200) {
                        ResponseSuccessAction responseAction = new ResponseSuccessAction();
                        if (requesteAction == RequestAction.selectOssUploadConfig || requesteAction == RequestAction.selectOssUpdate) {
                            String bytestr = httpBean.getObject().toString();
                            String ossBase64 = new String(Base64.decode(bytestr));
                            ossBase64 = ossBase64.substring(7, ossBase64.length() - 7);
                            String json = new String(Base64.decode(ossBase64));
                            OssBean ossBean = gson.fromJson(json, OssBean.class);
                            httpBean.setObject(ossBean);
                        }
                        responseAction.setHttpBean(httpBean);
                        responseAction.setRequestAction(requesteAction);
                        if (onHttpResponse != null)
                            onHttpResponse.httpSuccess(responseAction);
                    } else {
                        ResponseFinalAction responseAction = new ResponseFinalAction();
                        responseAction.setHttpBean(httpBean);
                        responseAction.setRequestAction(requesteAction);
                        if (onHttpResponse != null)
                            onHttpResponse.httpFinal(responseAction);
                    }
                } else {
                    if (httpBean.getStatusCode() == 200) {
                        sendCacheRequestHttp(); //发送上一次查询
                    } else {
                        VersionUtils.startUserLoginActivity(MvpAppliaction.getInstance());
                        sendTokenStatus = 0;
                    }
                }
            } else if (t instanceof Response) {
                Response<ResponseBody> response = (Response<ResponseBody>) t;
                ResponseFinalAction responseAction = new ResponseFinalAction();
                try {
                    String json = new String(response.body().bytes());
                    HttpBean httpBean;
                    if (GsonUtils.getInstance().getAsInteger(json, "statusCode") == 203) {
                        httpBean = GsonUtils.getInstance().fromJson(json, HttpBean.class);
                        JsonObject jsonObject = GsonUtils.getInstance().getAsJsonObject(json, "object");
                        if (jsonObject != null) {
                            String userJson = jsonObject.toString();
                            UserInfoBeanNew userInfoBeanNew = GsonUtils.getInstance().fromJson(userJson, UserInfoBeanNew.class);
                            httpBean.setObject(userInfoBeanNew);
                        }
                    } else {
                        httpBean = gson.fromJson(json, HttpBean.class);
                    }
                    if (!TextUtils.isEmpty(httpBean.getToken())) {
                        MvpAppliaction.getInstance().token = httpBean.getToken();
                        if (sharedPreferencesUtils == null)
                            sharedPreferencesUtils = new SharedPreferencesUtils();
                        sharedPreferencesUtils.saveString("token", httpBean.getToken());
                    }
                    if (httpBean.getStatusCode() == 314) {
                        if (onHttpResponse != null)
                            cacheOnHttpResponse = onHttpResponse;
                        selectToken();
                    } else if (requesteAction == RequestAction.cacheUpdateTokenByAccount || requesteAction == RequestAction.cacheUpdateTokenByWx || requesteAction == RequestAction.cacheUpdateTokenByQQ) {
                        // In this branch a token update counts as successful when the reply
                        // carries a token, not by its status code.
                        if (!TextUtils.isEmpty(httpBean.getToken())) {
                            sendCacheRequestHttp();
                        } else {
                            VersionUtils.startUserLoginActivity(MvpAppliaction.getInstance());
                            sendTokenStatus = 0;
                        }
                    } else {
                        responseAction.setRequestAction(requesteAction);
                        responseAction.setHttpBean(httpBean);
                        if (onHttpResponse != null)
                            onHttpResponse.httpFinal(responseAction);
                    }
                } catch (Exception e) {
                    // A missing body or unparsable JSON is reported as status 300 with the
                    // exception message.
                    e.printStackTrace();
                    HttpBean httpBean = new HttpBean();
                    httpBean.setStatusCode(300);
                    httpBean.setMessage(e.getMessage());
                    responseAction.setRequestAction(requesteAction);
                    responseAction.setHttpBean(httpBean);
                    responseAction.setThrowable(e);
                    if (onHttpResponse != null)
                        onHttpResponse.httpFinal(responseAction);
                }
            }
        }

    }

    /**
     * Result sink for requests: httpSuccess receives the handled success paths, httpFinal failures
     * and the other outcomes; OnThread passes null to both.
     */
    public interface OnHttpResponse {
        void httpSuccess(ResponseSuccessAction responseSuccessAction);

        void httpFinal(ResponseFinalAction responseFinalAction);
    }
}
