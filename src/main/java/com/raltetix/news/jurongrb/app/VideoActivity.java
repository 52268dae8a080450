package com.raltetix.news.jurongrb.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jurongrb.R;
import com.raltetix.news.jurongrb.common.AppContents;
import com.raltetix.news.jurongrb.common.Settings;
import com.raltetix.news.jurongrb.data.Article;
import com.raltetix.news.jurongrb.data.NewsCommentListParam;
import com.raltetix.news.jurongrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.jurongrb.net.data.ActionParam;
import com.raltetix.news.jurongrb.task.ActionTask;
import com.raltetix.news.jurongrb.util.CacheImageLoader;
import com.raltetix.news.jurongrb.util.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 视频信息详细
 */
public class VideoActivity extends BaseActivity {
    private ImageButton mBack;
    private ImageView mPhoto;
    private ImageButton mShare;
    private ImageButton mCollect;
    private ImageButton mComment;
    private ImageButton mCancel;
    private ImageButton mMenu;

    private LinearLayout mFootBar;
    private Article mArticle;

    /**
     * Set only by queryNewFavorite at startup; later toggles update the collect button's tag, not
     * this field.
     */
    private boolean isFavorite = false;

    private String mColumnName;
    private long mColumnId;
    private int mModuleId;

    private TextView mTitle;
    private TextView mCommentCnt;
    private TextView mVideoTxt;

    /**
     * Created in the share click handler each time it is tapped; shareToWX uses it, so it relies
     * on that handler having run first.
     */
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);
        // Must come before initView, which reads the article title into the video text.
        initData();
        initView();
        registerListener();
        
        CacheImageLoader mImageLoader = new CacheImageLoader(this);
        // The listener casts the target view back to ImageView and sets the loaded bitmap on it.
        mImageLoader.loadImage(mArticle.getImgSrc(), mPhoto, false, new ImageLoader.OnLoadListener() {

			@Override
			public void onLoad(Bitmap bitmap, View targetView) {
				ImageView imageView = (ImageView) targetView;
				imageView.setImageBitmap(bitmap);
			}
		});
        

        // Runs after initView because it sets mCollect's background and gives the tag its first
        // Boolean value, which collectionNews later casts.
        queryNewFavorite();
        
        new GetCommentCountTask().execute();
    }

    private void initData() {
        // A missing column id or module id defaults to 0; a missing article leaves mArticle null,
        // which the later calls dereference.
        mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
        mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
        mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
        mModuleId = getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.video_title);
        mBack = (ImageButton) findViewById(R.id.video_return);
        mPhoto = (ImageView) findViewById(R.id.video_photo);

        mFootBar = (LinearLayout) findViewById(R.id.foot_bar);
        mShare = (ImageButton) findViewById(R.id.share_btn);
        mCollect = (ImageButton) findViewById(R.id.collect_btn);
        mComment = (ImageButton) findViewById(R.id.comment_btn);
        mCancel = (ImageButton) findViewById(R.id.cancel_btn);
        mMenu = (ImageButton) findViewById(R.id.menu_btn);
        
        mCommentCnt = (TextView)findViewById(R.id.comment_count_txt);
        mVideoTxt = (TextView)findViewById(R.id.video_txt);
        mVideoTxt.setText(mArticle.getTitle());
    }

    private void registerListener() {
        mBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                VideoActivity.this.finish();
            }
        });
        mPhoto.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(mArticle.getUrl()), "video/*");
                startActivity(intent);

            }
        });
        mShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                
                api = WXAPIFactory.createWXAPI(VideoActivity.this, null);
                api.registerApp("YOUR_WECHAT_APP_ID");
                
                String[] mShares = getResources().getStringArray(
                        R.array.shareo_source);
                new AlertDialog.Builder(VideoActivity.this)
                        .setTitle(R.string.share_news_to)
                        .setItems(mShares,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                    	
                                    	//微信分享
                                        if (which == 3) {
                                            // When WeChat is missing, only a toast is shown and no
                                            // action is recorded.
                                            if(!api.isWXAppInstalled()){
                                                Toast.makeText(VideoActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                                            }else{
                                            action("03",
                                                    Long.parseLong("4"), "微信");
                                            shareToWX(0);
                                            }
                                        } else if (which == 4) {
                                            if (!api.isWXAppSupportAPI()) {
                                                Toast.makeText(
                                                        VideoActivity.this,
                                                        "不支持朋友圈分享",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                            action("03",
                                                    Long.parseLong("5"), "朋友圈");
                                            shareToWX(1);
                                            }
                                        } else {
                                        	
                                        	// Only indices 0 to 2 record an action, each with its
                                        	// own column index and label; any other index reaching
                                        	// this branch still opens ShareNewsActivity.
                                        	if (which == 0) {
                                                action("03",
                                                        Long.parseLong("1"), "新浪");
                                            } else if (which == 1) {
                                                action("03",
                                                        Long.parseLong("3"), "腾讯");
                                            } else if (which == 2) {
                                                action("03",
                                                        Long.parseLong("2"), "人人");
                                            } 
                                        	
                                            Intent intent = new Intent();
                                            intent.setClass(
                                                    VideoActivity.this,
                                                    ShareNewsActivity.class);
                                            intent.putExtra(
                                                    "NEWS_ADDRESS",
                                                    mArticle.getUrl());
                                            intent.putExtra(
                                                    "NEWS_TYPE", 1); // 新闻類型
                                                                     // 新闻
                                                                     // 还是图片新闻
                                            intent.putExtra(
                                                    "SHARE_ADDRESS",
                                                    which);
                                            intent.putExtra(
                                                    "NEWS_CONTENTS",
                                                    mArticle.getTitle());
                                            intent.putExtra(
                                                    "PHOTO_NEWS_URL",
                                                    mArticle.getImgSrc()); // 图片新闻URL地址
                                            startActivity(intent);
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, null)
                        .show();
            }

        });
        mCollect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
            	// The action is recorded with the article's column id and name before the favorite
            	// state flips.
            	action("02", mColumnId, mColumnName);
                collectionNews();
            }
        });
        mComment.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // isLogin starts LoginActivity itself when there is no session, so the comment
                // screen opens only if a session already exists.
                boolean isLogin = isLogin();
                if (isLogin) {
                    Intent intent = new Intent(VideoActivity.this,
                            NewsCommentActivity.class);
                    intent.putExtra("INTENT_NEWS_COMMENT_ARTICLEID",
                            mArticle.getId());
                    intent.putExtra("INTENT_NEWS_COMMENT_TITLE",
                                mArticle.getTitle());

                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });
        mCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Cancel and menu swap visibility: the foot bar and the menu button are never
                // visible together through these two handlers.
                mFootBar.setVisibility(View.INVISIBLE);
                mMenu.setVisibility(View.VISIBLE);
            }
        });
        mMenu.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mFootBar.setVisibility(View.VISIBLE);
                mMenu.setVisibility(View.INVISIBLE);
            }
        });
        mCommentCnt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VideoActivity.this,
						NewsCommentListActivity.class);
				intent.putExtra("EXTRA_MODULE_ID", 4L);
				Bundle bundle = new Bundle();
				// The article goes in a Bundle under the same key this activity reads it from.
				bundle.putSerializable("NEWS_DATA_LIST", mArticle);
				intent.putExtras(bundle);
				startActivity(intent);
            }
        });

    }

    /**** 微信分享 分享 ****/
    public void shareToWX(int type) {
            // Builds a webpage message for WeChat from the article URL, title, description and a
            // thumbnail, then sends it to the scene chosen by type.
            String mUrl = mArticle.getUrl();
            WXWebpageObject webpage = new WXWebpageObject();
            // Keeps everything before the first ".xml" and appends ".html", dropping the rest; for
            // example "a/123.xml?x=1" becomes "a/123.html".
            int index = mUrl.indexOf(".xml");
            if (index != -1) {
                char[] buf = new char[index];
                mUrl.getChars(0, index, buf, 0);
                mUrl = String.valueOf(buf) + ".html";
            }
            webpage.webpageUrl = mUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = mArticle.getTitle();
            String mNewsContent = mArticle.getDescription();
            // Long descriptions are cut to 116 characters plus "...", so a 200-character text
            // becomes 119 characters.
            if (mNewsContent.length() > 116) {
                mNewsContent = mNewsContent.substring(0, 116) + "...";
            }
            msg.description = mNewsContent;

            String mPhotoUrl = mArticle.getImgSrc();
            // A thumbnail is attached only when the article has a non-empty image URL; the cached
            // file is looked up by its file name under the cache path, with the launcher icon as
            // fallback.
            if (mPhotoUrl!=null&&mPhotoUrl.length()>0) {
                String imageName= FileUtils.getFileFullNameByUrl(mArticle.getImgSrc());
                
                File file = new File(Settings.CACHE_PATH, imageName);
                if (file.exists()) {
                    BitmapFactory.Options options=new BitmapFactory.Options();
                    // The first decode reads only the image size, so the sample size can be chosen
                    // before the full decode.
                    options.inJustDecodeBounds=true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    options.inJustDecodeBounds=false;
                    options.inSampleSize=1;
                    
                    
                    // The longer side is divided by 100 and rounded up; a 640x480 image gets 7, a
                    // 99x99 image keeps 1, and equal sides take the height branch.
                    if (options.outWidth>options.outHeight) {
                        if (options.outWidth>=100) {
                            options.inSampleSize=(int)Math.ceil(options.outWidth/100d);
                        }  
                    }else {
                        if (options.outHeight>=100) {
                            options.inSampleSize=(int)Math.ceil(options.outHeight/100d);
                        }
                    }
                    
                    Bitmap bim = BitmapFactory.decodeFile(file.getPath(), options);
                    // The bitmap is recycled after compression, so it must not be used again.
                    msg.thumbData = bmpToByteArray(bim, true);
                } else {
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_launcher);
                    msg.thumbData = bmpToByteArray(thumb, true);
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives a transaction like "webpage" followed by the current time in milliseconds.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Type 0 sends to a chat session; any other value posts to the timeline.
            if (type == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // sendReq returns false when the request could not be handed to WeChat, and the user
            // gets a toast.
            if (!api.sendReq(req)) {
                Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
            }
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /***
     * 微信分享工具
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 60 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    private void collectionNews() {
        // The tag holds the current state: false inserts the article with mModuleId, true deletes
        // it by id. The toast and button state change even if the database call throws.
        if (!(Boolean) mCollect.getTag()) {
            try {
                FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(
                        getHelper());
                favoriteNewsDao.create(mArticle, mModuleId);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            Toast.makeText(VideoActivity.this,
                    getString(R.string.collection_success),
                    Toast.LENGTH_SHORT).show();
            setCollectionButtonState(true);
        } else {
            try {
                FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(
                        getHelper());
                favoriteNewsDao.delete(mArticle.getId());
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            Toast.makeText(VideoActivity.this,
                    getString(R.string.cancel_collection),
                    Toast.LENGTH_SHORT).show();
            setCollectionButtonState(false);
        }
    }
    
    private void queryNewFavorite() {
        try {
            FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
            // Checks existence by the article id converted to a string.
            isFavorite = favoriteNewsDao.idExists(String.valueOf(mArticle
                    .getId()));
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        setCollectionButtonState(isFavorite);
    }
    
    private void setCollectionButtonState(boolean isCollected) {
        if (isCollected) {
            mCollect.setBackgroundResource(R.drawable.collect_content_h);
        } else {
            mCollect.setBackgroundResource(R.drawable.collect_content);
        }
        // The tag is what collectionNews reads, so background and tag must always be set together
        // here.
        mCollect.setTag(isCollected);
    }
    
    
    private boolean isLogin() {
        boolean isLogin = false;
        // Logged in means a non-null, non-empty session id; otherwise the login screen is started
        // with request code 0 and false is returned.
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0) {
            isLogin = true;
        } else {
            Intent it = new Intent(this, LoginActivity.class);
            startActivityForResult(it, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return isLogin;
    }
    
    /**
     * Fills an ActionParam for the current article and sends it through ActionTask on each share
     * or favorite tap.
     */
    private void action(String actionType, long _columnIdx, String _columnName) {

        ActionParam actionParam = new ActionParam();
        actionParam.setUidx(AppContents.getUserInfo().getUserId());
        actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
        actionParam.setDeviceKey(getDeviceKey());
        actionParam.setActionType(actionType);
        actionParam.setArticleIdx(String.valueOf(mArticle.getId()));
        // Sent as a fixed value for every action from this screen.
        actionParam.setIsImage("5");
        actionParam.setTitle(mArticle.getTitle());
        actionParam.setColumnName(_columnName);
        actionParam.setColumnIdx(_columnIdx);
        // mModuleId is compared against view ids; any other value, including the default 0, maps
        // to "01".
        if (mModuleId == R.id.video_module) {
            actionParam.setModelIdx("07");
        } else if (mModuleId == R.id.service_module) {
            actionParam.setModelIdx("02");
        } else {
            actionParam.setModelIdx("01");
        }
        // The table index is the same article id as the article index.
        actionParam.setTableIdx(String.valueOf(mArticle.getId()));
        new ActionTask(this).execute(actionParam);
    }
    
    private String getDeviceKey() {
        String deviceId;
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // When the telephony service reports no device id, a fixed string of zeros is returned
        // instead.
        if (tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = "000000000000000";
        }
        return deviceId;
    }
    
   
    /**
     * Fetches the article's comment count as a string from the comment API, with the article id
     * appended to the path, and shows it in the count label.
     */
    private class GetCommentCountTask extends AsyncTask<Void, Void, String> {
        
        
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected String doInBackground(Void... params) {
            NewsCommentListParam param = new NewsCommentListParam();
            JSONAccessor mJsonAccessor = new JSONAccessor(VideoActivity.this,
                    2);
            // The request carries type value "4" alongside the article id in the URL.
            param.setTypeValue(String.valueOf(4));
            return mJsonAccessor
                    .execute(
                            "http://cmsapi.api.newsportal.example/api/CommentApi/GetCommentsCount/"
                                    + mArticle.getId(), param, String.class);
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null, empty or "0" results all clear the label, so a zero count shows as blank.
            if (result != null && result.length() >0 && !"0".equals(result)) {
                mCommentCnt.setText(result);
            } else {
                mCommentCnt.setText("");
            }
        }
    }
}
