// Stand-in for the WeChat share SDK (not served by any registry): shared web page.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
