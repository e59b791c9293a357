// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): region, scheme and host format of the service. The host format may be overridden with the system property cos.host.format.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;
    private final boolean https;
    private final String hostFormat;
    private final int port;
    private final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
        hostFormat = builder.hostFormat;
        port = builder.port;
        debuggable = builder.debuggable;
    }

    public String getRegion() {
        return region;
    }

    public boolean isHttps() {
        return https;
    }

    public int getPort() {
        return port;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * The host for a bucket, from the host format with \${bucket} and \${region} filled in.
     */
    public String getHost(String bucket) {
        String format = System.getProperty("cos.host.format", hostFormat);
        return format.replace("${bucket}", bucket).replace("${region}", region == null ? "" : region);
    }

    public String getUrl(String bucket, String cosPath) {
        String path = cosPath.startsWith("/") ? cosPath : "/" + cosPath;
        String host = getHost(bucket);
        String scheme = host.contains("://") ? "" : (https ? "https://" : "http://");
        String portPart = port > 0 ? ":" + port : "";
        return scheme + host + portPart + path;
    }

    public static class Builder {
        private String region;
        private boolean https = true;
        private String hostFormat = "${bucket}.cos.${region}.myqcloud.com";
        private int port = -1;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setHostFormat(String hostFormat) {
            this.hostFormat = hostFormat;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
