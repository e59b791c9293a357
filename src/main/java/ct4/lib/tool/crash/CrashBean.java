/*
 * A plain mutable record of one crash or log report: device and client identity, a timestamp, a
 * level, a stack trace and a message, each read and written through its own getter and setter. No
 * field is validated or defaulted, so the strings stay null and dateTime stays 0 until set, and
 * toString prints every field under the label ErrorBean.
 */
package ct4.lib.tool.crash;

public class CrashBean {
    private String clientDeviceId; // 客户端设备id
    private String clientType; // 客户端类型
    /**
     * Stored as a raw long; its unit and epoch are whatever the caller passes to setDateTime.
     */
    private long dateTime; // 时间戳
    private String logLever; // 日志级别
    private String logTrace; // stack trace
    private String message; // 消息
    private String clientBrand;// 客户端手机品牌
    private String clientVersion;// 客户端版本号

    public String getClientBrand() {
        return clientBrand;
    }

    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }


    public long getDateTime() {
        return dateTime;
    }

    public String getLogLever() {
        return logLever;
    }

    public String getLogTrace() {
        return logTrace;
    }

    public String getMessage() {
        return message;
    }

    public void setClientBrand(String clientBrand) {
        this.clientBrand = clientBrand;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Accepts any string; no set of allowed levels is enforced here.
     */
    public void setLogLever(String logLever) {
        this.logLever = logLever;
    }

    public void setLogTrace(String logTrace) {
        this.logTrace = logTrace;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, inside quotes for the string fields, and the trace
        // is embedded unescaped, so the output may span many lines.
        return "ErrorBean{" +
                "clientDeviceId='" + clientDeviceId + '\'' +
                ", clientType='" + clientType + '\'' +
                ", dateTime=" + dateTime +
                ", logLever='" + logLever + '\'' +
                ", logTrace='" + logTrace + '\'' +
                ", message='" + message + '\'' +
                ", clientBrand='" + clientBrand + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                '}';
    }
}
