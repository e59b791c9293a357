// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): the answer to an upload.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

public class PutObjectResult extends CosXmlResult {
    public String eTag;
}
