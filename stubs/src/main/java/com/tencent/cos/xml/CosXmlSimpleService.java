// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): uploads objects with a signed HTTP PUT through OkHttp.
package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.net.URI;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CosXmlSimpleService {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        this(context, config, null);
    }

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    public String getAccessUrl(CosXmlRequest request) {
        return config.getUrl(request.getBucket(), request.getCosPath());
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        return putObject(request, null);
    }

    /**
     * Sends the file, reporting progress, and returns the result; error statuses throw.
     */
    public PutObjectResult putObject(PutObjectRequest request, CosXmlProgressListener progress)
            throws CosXmlClientException, CosXmlServiceException {
        File file = new File(request.getSrcPath());
        if (!file.isFile()) {
            throw new CosXmlClientException(10001, "source file not found: " + request.getSrcPath(), null);
        }
        String url = getAccessUrl(request);
        Request.Builder builder = new Request.Builder().url(url)
                .put(RequestBody.create(file, MediaType.parse("application/octet-stream")));
        try {
            QCloudCredentials credentials = credentials(request);
            if (credentials != null) {
                String path = URI.create(url).getRawPath();
                builder.header("Authorization", sign(credentials, "put", path));
                if (credentials instanceof SessionQCloudCredentials && ((SessionQCloudCredentials) credentials).getToken() != null) {
                    builder.header("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
                }
            }
        } catch (Exception e) {
            throw new CosXmlClientException(10002, "cannot sign request: " + e.getMessage(), e);
        }
        // Progress is reported only twice here: zero before the request and the full length after
        // a successful response. The SDK instead reports bytes as they are sent.
        if (progress != null) progress.onProgress(0, file.length());
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new CosXmlServiceException(response.code(), response.message());
            }
            if (progress != null) progress.onProgress(file.length(), file.length());
            PutObjectResult result = new PutObjectResult();
            result.httpCode = response.code();
            result.httpMessage = response.message();
            result.headers = response.headers().toMultimap();
            result.eTag = response.header("ETag");
            result.accessUrl = url;
            return result;
        } catch (java.io.IOException e) {
            throw new CosXmlClientException(10003, "upload failed: " + e.getMessage(), e);
        }
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final PutObjectResult result = putObject(request);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(request, result);
                        }
                    });
                } catch (final CosXmlClientException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(request, e, null);
                        }
                    });
                } catch (final CosXmlServiceException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(request, null, e);
                        }
                    });
                }
            }
        });
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private QCloudCredentials credentials(CosXmlRequest request) throws Exception {
        if (request.getCredentialProvider() != null) return request.getCredentialProvider().getCredentials();
        if (credentialProvider != null) return credentialProvider.getCredentials();
        return null;
    }

    /**
     * COS request signature (sha1 HMAC over method and path, no signed headers or parameters).
     */
    static String sign(QCloudCredentials credentials, String method, String path) throws Exception {
        String keyTime;
        if (credentials instanceof SessionQCloudCredentials) {
            keyTime = ((SessionQCloudCredentials) credentials).getKeyTime();
        } else {
            long now = System.currentTimeMillis() / 1000;
            keyTime = now + ";" + (now + 600);
        }
        String signKey = hex(hmacSha1(credentials.getSecretKey(), keyTime));
        String httpString = method + "\n" + path + "\n\n\n";
        String stringToSign = "sha1\n" + keyTime + "\n" + hex(MessageDigest.getInstance("SHA-1").digest(httpString.getBytes("UTF-8"))) + "\n";
        String signature = hex(hmacSha1(signKey, stringToSign));
        return "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId()
                + "&q-sign-time=" + keyTime + "&q-key-time=" + keyTime
                + "&q-header-list=&q-url-param-list=&q-signature=" + signature;
    }

    private static byte[] hmacSha1(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        return mac.doFinal(data.getBytes("UTF-8"));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
