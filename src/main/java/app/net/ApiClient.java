/*
 * Builds Retrofit services of type CnpApi whose OkHttp requests carry a sign header computed from
 * the caller's parameter map and, when a token is stored, a token header. getApi and createApi use
 * a 20-second connect timeout and chain body logging, the header-adding interceptor and
 * TokenInterceptor. createShortTimeoutApi uses a 200 ms timeout, an optional base URL from a
 * system property, and only the logging and header interceptors. Each create call builds a new
 * client and overwrites this instance's retrofit and apiService fields, and TrustAllManager hands
 * every certificate check to the platform trust manager returned by platformTrustManager.
 */
package app.net;

import android.util.Log;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SignUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import converter.JsonConverterFactory;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiClient {
    /**
     * Replaced by each createApi or createShortTimeoutApi call, so it holds the service from the
     * most recent call.
     */
    public CnpApi apiService;
    public Retrofit retrofit;

    public ApiClient() {

    }

    /**
     * Every call builds a new ApiClient, and with it a new OkHttpClient and Retrofit, so the sign
     * is bound to this dataMap alone.
     */
    public static CnpApi getApi(LinkedHashMap dataMap) {
        return new ApiClient().createApi(dataMap);
    }

    /**
     * Each check obtains a fresh platform trust manager and lets its CertificateException
     * propagate to the TLS handshake.
     */
    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
            // 交由系统默认证书校验
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
            // 交由系统默认证书校验
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();  // 系统默认信任的根证书
            } catch (CertificateException e) {
                // Reports no accepted issuers when no platform trust manager can be obtained.
                return new X509Certificate[0];
            }
        }
    }

    /**
     * A null KeyStore makes the factory use the system's default certificate store; the first
     * X509TrustManager offered is returned, a GeneralSecurityException is wrapped, and a factory
     * offering none throws.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    // 创建使用系统默认证书校验的 SSLSocketFactory
    public static SSLSocketFactory createTlsSocketFactory() {
        // Passing null trust managers to init makes SSLContext use the default installed ones; any
        // exception yields null, so callers must handle a null factory.
        try {
            // 1. 获取 TLS 协议的 SSLContext
            SSLContext sc = SSLContext.getInstance("TLS");

            // 2. 初始化 SSLContext，使用系统默认 trustManager
            sc.init(null, null, new SecureRandom());

            // 3. 获取 SSLSocketFactory
            return sc.getSocketFactory();
        } catch (Exception e) {
            // 4. 异常处理，如果发生错误，返回 null
            return null;
        }
    }

    public CnpApi createApi(final LinkedHashMap dataMap) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Computed once when the service is built; every request through this client sends this
        // same sign, whatever parameters it carries.
        final String sign = SignUtils.getSign(dataMap);

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request;
                // The token is read on each request, so a token saved later by TokenInterceptor is
                // used by later calls.
                if (!SpUtils.isEmpty(AppConstants.KEY_TOKEN)) {
                    request = chain.request()
                            .newBuilder()
                            .header("sign", sign)
                            .header("token", SpUtils.getString(AppConstants.KEY_TOKEN) + "")
                            .build();
                } else {
                    request = chain.request()
                            .newBuilder()
                            .header("sign", sign)
                            .build();
                }
                HttpUrl httpUrl = request.url();
                Log.d("ApiClient", httpUrl.toString());
                return chain.proceed(request);
            }
        };
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.connectTimeout(20 * 1000, TimeUnit.MILLISECONDS); // 设置连接超时时间
        // Application interceptors run in the order added, so logging sees the request before sign
        // and token are set, and TokenInterceptor sees the fully signed request and can retry it.
        httpClient.addInterceptor(logging);
        httpClient.addInterceptor(interceptor);
        httpClient.addInterceptor(new TokenInterceptor());
        retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .baseUrl(AppConstants.BASE_URL)
                .build();
        apiService = retrofit.create(CnpApi.class);

        Log.d("ApiClient", dataMap.toString());
        return apiService;
    }

    /**
     * 创建短时效的Api
     */
    public CnpApi createShortTimeoutApi(final LinkedHashMap dataMap) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final String sign = SignUtils.getSign(dataMap);

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request;

                if (!SpUtils.isEmpty(AppConstants.KEY_TOKEN)) {
                    request = chain.request()
                            .newBuilder()
                            .header("sign", sign)
                            .header("token", SpUtils.getString(AppConstants.KEY_TOKEN) + "")
                            .build();
                } else {
                    request = chain.request()
                            .newBuilder()
                            .header("sign", sign)
                            .build();
                }

                return chain.proceed(request);
            }
        };
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // A host slow to accept the connection fails the call with a timeout after 200 ms rather
        // than 20 seconds.
        httpClient.connectTimeout(200, TimeUnit.MILLISECONDS);

        httpClient.addInterceptor(logging);
        // No TokenInterceptor here, so a token rejection reaches the caller without a refresh and
        // retry.
        httpClient.addInterceptor(interceptor);
        retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .baseUrl(System.getProperty("park.short.url", AppConstants.BASE_URL))
                .build();
        apiService = retrofit.create(CnpApi.class);

        return apiService;
    }

}
