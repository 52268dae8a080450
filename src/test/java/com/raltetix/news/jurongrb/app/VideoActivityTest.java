/*
 * Robolectric tests for the video article screen. Each test builds an Article with Gson, copies a
 * bundled drawable into the served files folder under the article's picture name, and opens the
 * screen with column and module extras. The server's action log and comment store are then checked
 * alongside the screen's views. The tests cover the title, picture and comment count, playing the
 * video, and the foot bar menu. They also cover collecting, sharing to the share screen and to
 * WeChat, signing in before commenting, the comment list and the back button.
 */
package com.raltetix.news.jurongrb.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.raltetix.news.jurongrb.*;
import com.raltetix.news.jurongrb.common.*;
import com.raltetix.news.jurongrb.data.*;

import java.io.*;
import java.nio.file.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class VideoActivityTest extends ScreenTestBase {
    /**
     * Eleven characters repeated twelve times make 132 characters, longer than the 116 the WeChat
     * share keeps.
     */
    private static final String DESCRIPTION = "这是一段很长的视频简介".repeat(12);
    /**
     * Reassigned inside a test to change the picture; JUnit builds a new test instance per test,
     * so each test starts with v7.png.
     */
    private Article mArticle = article("v7.png");

    @Before
    public void servePicture() throws Exception {
        // The file is named like the last segment of imgSrc, so the picture URL finds it.
        Files.copy(Paths.get("src/main/res/drawable/video_default.png"), new File(files.getRoot(), "v7.png").toPath());
    }

    private static Article article(String picture) {
        // The description stays unquoted; lenient Gson reads it as a string because it holds no
        // spaces or separators.
        return new Gson().fromJson("{id:7,title:视频标题,url:'http://cmsapi.news.example/video/7.xml',imgSrc:'http://cmsapi.news.example/img/"
                + picture + "',description:" + DESCRIPTION + "}", Article.class);
    }

    private VideoActivity open() {
        return start(VideoActivity.class, new Intent().putExtra("NEWS_DATA_LIST", mArticle).putExtra("INTENT_COLUMN_NAME", "视频")
                .putExtra("INTENT_COLUMN_ID", 9L).putExtra("EXTRA_MODULE_ID", R.id.video_module));
    }

    // The named fields of the last action the server logged, joined by spaces.
    private String lastAction(String... fields) {
        StringBuilder values = new StringBuilder();
        for (String field : fields) {
            // Reads each field from the most recently logged action body; a missing field fails
            // with an exception.
            values.append(" ").append(server.actions.get(server.actions.size() - 1).get(field).getAsString());
        }
        // Drops the leading space, so at least one field must be given.
        return values.substring(1);
    }

    private Intent share(VideoActivity activity, int service) {
        tap(activity.findViewById(R.id.share_btn));
        // Picks the share dialog item by its index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(service);
        runTasks();
        // Peeks rather than pops, so next can still start the screen afterwards.
        return shadowOf(activity).peekNextStartedActivity();
    }

    private static int thumbWidth(Intent sent) {
        byte[] thumb = sent.getByteArrayExtra("thumbData");
        // Decodes the shared thumbnail bytes to measure the image width.
        return BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth();
    }

    @Test
    public void opensWithTitlePictureAndCommentCount() {
        VideoActivity activity = open();
        assertEquals("视频标题", text(activity, R.id.video_txt));
        // With no comments on the server, the count text stays empty rather than showing 0.
        assertEquals("", text(activity, R.id.comment_count_txt));
        ImageView photo = (ImageView) activity.findViewById(R.id.video_photo);
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // The downloaded picture is also cached under Settings.CACHE_PATH with the file name from
        // its URL.
        assertTrue(new File(Settings.CACHE_PATH, "v7.png").exists());
        server.addComment(7, "读者", "好");
        server.addComment(7, "读者", "顶");
        // A freshly opened screen fetches the new count of two.
        assertEquals("2", text(open(), R.id.comment_count_txt));
    }

    @Test
    public void pictureTapPlaysVideo() {
        VideoActivity activity = open();
        tap(activity.findViewById(R.id.video_photo));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + mArticle.getUrl() + " video/*", play.getAction() + " " + play.getDataString() + " " + play.getType());
    }

    @Test
    public void menuAndCancelSwapFootBar() {
        VideoActivity activity = open();
        View footBar = activity.findViewById(R.id.foot_bar);
        View menu = activity.findViewById(R.id.menu_btn);
        tap(menu);
        assertEquals(View.VISIBLE + " " + View.INVISIBLE, footBar.getVisibility() + " " + menu.getVisibility());
        tap(activity.findViewById(R.id.cancel_btn));
        assertEquals(View.INVISIBLE + " " + View.VISIBLE, footBar.getVisibility() + " " + menu.getVisibility());
    }

    @Test
    public void collectStoresTogglesAndLogsAction() {
        View collect = open().findViewById(R.id.collect_btn);
        tap(collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Collecting swaps the button background to collect_content_h, and cancelling swaps it
        // back to collect_content.
        assertEquals(R.drawable.collect_content_h, shadowOf(collect.getBackground()).getCreatedFromResId());
        // The logged action carries the column name and index from the INTENT_COLUMN_NAME and
        // INTENT_COLUMN_ID extras.
        assertEquals("02 视频 9 07 000000000000000", lastAction("actionType", "columnName", "columnIdx", "modelIdx", "deviceKey"));
        // A newly opened screen reads the collected state back, so the state outlives the activity
        // instance.
        assertEquals(true, open().findViewById(R.id.collect_btn).getTag());
        tap(collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collect_content, shadowOf(collect.getBackground()).getCreatedFromResId());
        assertEquals(false, open().findViewById(R.id.collect_btn).getTag());
    }

    @Test
    public void shareToWeiboOpensShareScreen() {
        VideoActivity activity = open();
        Intent intent = share(activity, 2);
        // For a share, the action log puts the service name in columnName and the dialog index in
        // columnIdx.
        assertEquals("03 人人 2", lastAction("actionType", "columnName", "columnIdx"));
        assertEquals(2, intent.getIntExtra("SHARE_ADDRESS", -1));
        assertEquals(mArticle.getImgSrc(), intent.getStringExtra("PHOTO_NEWS_URL"));
        ShareNewsActivity shareScreen = next(activity, ShareNewsActivity.class);
        // The share screen is prefilled with the title and the video URL.
        assertEquals("视频标题 " + mArticle.getUrl(), text(shareScreen, R.id.edit_text));
        tap(shareScreen.findViewById(R.id.title_button));
        // Sending starts a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent carrying the
        // text.
        Intent send = shadowOf(shareScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " 视频标题 " + mArticle.getUrl(), send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareToWeChatNeedsItAndSendsPageTextAndThumbnail() {
        VideoActivity activity = open();
        share(activity, 3);
        // Without WeChat installed, item 3 reports the missing app and item 4 reports that moments
        // sharing is unsupported.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        share(activity, 4);
        assertEquals("不支持朋友圈分享", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with WeChat's package name makes the package-manager lookup
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Intent sent = share(activity, 3);
        // Item 3 sends with scene 0, and the page URL swaps the video URL's .xml ending for .html.
        assertEquals("com.tencent.mm http://cmsapi.news.example/video/7.html 视频标题 0", sent.getPackage() + " "
                + sent.getStringExtra("webpageUrl") + " " + sent.getStringExtra("title") + " " + sent.getIntExtra("scene", -1));
        // The description is cut to its first 116 characters with "..." appended.
        assertEquals(DESCRIPTION.substring(0, 116) + "...", sent.getStringExtra("description"));
        assertEquals(80, thumbWidth(sent));
        assertEquals("03 微信", lastAction("actionType", "columnName"));

        // none.png is not among the served files, so this share cannot use the downloaded picture;
        // the thumbnail then measures 72 instead of 80, and item 4 sends scene 1.
        mArticle = article("none.png");
        sent = share(open(), 4);
        assertEquals(1, sent.getIntExtra("scene", -1));
        assertEquals(72, thumbWidth(sent));
    }

    @Test
    public void commentNeedsSignInThenPostsToServer() {
        VideoActivity activity = open();
        tap(activity.findViewById(R.id.comment_btn));
        LoginActivity login = next(activity, LoginActivity.class);
        tap(login.findViewById(R.id.title_button));
        // Signing in with an empty name and password is refused on screen with a toast.
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.user_name)).setText("王小明");
        ((TextView) login.findViewById(R.id.password)).setText("secret");
        tap(login.findViewById(R.id.title_button));
        // The server accepts any non-empty name and password and returns a session id, which is
        // then kept in AppContents.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(AppContents.getUserInfo().getSessionId());

        // Once signed in, the same button opens the comment editor instead of the sign-in screen.
        tap(activity.findViewById(R.id.comment_btn));
        NewsCommentActivity comment = next(activity, NewsCommentActivity.class);
        tap(comment.findViewById(R.id.title_button));
        // An empty comment is refused on screen with a toast.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) comment.findViewById(R.id.edit_text)).setText("拍得真好");
        tap(comment.findViewById(R.id.title_button));
        assertTrue(comment.isFinishing());
        // The posted comment reaches the server, so a newly opened screen counts one.
        assertEquals("1", text(open(), R.id.comment_count_txt));
    }

    @Test
    public void commentCountOpensCommentList() {
        server.addComment(7, "读者", "好");
        VideoActivity activity = open();
        tap(activity.findViewById(R.id.comment_count_txt));
        ListView comments = (ListView) next(activity, NewsCommentListActivity.class).findViewById(R.id.newscomment_list);
        // The list adapter is wrapped in a HeaderViewListAdapter, so the comment count is read
        // from the wrapped adapter.
        assertEquals(1, ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void backButtonCloses() {
        VideoActivity activity = open();
        tap(activity.findViewById(R.id.video_return));
        assertTrue(activity.isFinishing());
    }
}
