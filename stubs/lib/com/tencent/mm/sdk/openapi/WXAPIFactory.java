// Stand-in for the WeChat share SDK (not served by any registry): creates an API handle that shares via an Intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    private static final String PKG = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        Api(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        public boolean registerApp(String appId) {
            mAppId = appId;
            return isWXAppInstalled();
        }

        public boolean isWXAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(PKG, 0);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Here support is reported whenever WeChat is installed; the real SDK also checks that the
         * installed WeChat version supports the API.
         */
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        public boolean sendReq(SendMessageToWX.Req req) {
            if (!isWXAppInstalled()) return false;
            Intent i = new Intent(Intent.ACTION_SEND).setPackage(PKG).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("transaction", req.transaction).putExtra("scene", req.scene);
            WXMediaMessage m = req.message;
            i.putExtra("title", m.title).putExtra("description", m.description).putExtra("thumbData", m.thumbData)
                    .putExtra("webpageUrl", m.mediaObject.webpageUrl);
            try {
                mContext.startActivity(i);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
