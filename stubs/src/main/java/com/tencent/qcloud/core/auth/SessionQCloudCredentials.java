// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): temporary credentials: id, key, session token and validity (seconds or millis since epoch).
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = toSeconds(startTime);
        this.expiredTime = toSeconds(expiredTime);
    }

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long expiredTime) {
        this(secretId, secretKey, token, System.currentTimeMillis() / 1000, expiredTime);
    }

    /**
     * Values past year 2286 in seconds are taken to be milliseconds.
     */
    private static long toSeconds(long time) {
        return time > 9_999_999_999L ? time / 1000 : time;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getKeyTime() {
        return startTime + ";" + expiredTime;
    }

    public boolean isValid() {
        return System.currentTimeMillis() / 1000 <= expiredTime;
    }
}
