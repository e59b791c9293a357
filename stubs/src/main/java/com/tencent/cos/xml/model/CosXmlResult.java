// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): the answer to a request.
package com.tencent.cos.xml.model;

import java.util.List;
import java.util.Map;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public Map<String, List<String>> headers;
    public String accessUrl;
}
