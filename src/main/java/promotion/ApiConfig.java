/*
 * Holds the one process-wide ApiConfig, built on first use of Holder with baseUrl set to
 * DEFAULT_BASE_URL; BaseUrlInterceptor rewrites requests once baseUrl differs.
 */
package promotion;

import app.comment.CommentListCallbacks;

/**
 * re-config the API.
 */
public final class ApiConfig {

    // default url
    public final static String DEFAULT_BASE_URL = "https://promotionapi.example/";

    public CommentListCallbacks client;

    /**
     * re-config.
     */
    public String baseUrl;

    //有点像被淡化的单例模式，实际也是单例引用而已。
    public static final class Holder{
        public static final ApiConfig instance;
        static {
            instance = new ApiConfig();
            instance.baseUrl = DEFAULT_BASE_URL;
        }
    }
}
