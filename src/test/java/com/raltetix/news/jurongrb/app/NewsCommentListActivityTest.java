/*
 * Robolectric tests for the comment list of one article, with comments supplied by the test HTTP
 * server through server.addComment. open passes an Article holding only an id, plus a module id.
 * rows renders every adapter position and keeps only views that have a comment field. The tests
 * check name masking, the anonymous fallback, newest-first order and the empty placeholder. They
 * also check pull-down reload, paging twenty at a time with a footer until the last page, recovery
 * after a failed page load, and the back button.
 */
package com.raltetix.news.jurongrb.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.raltetix.news.jurongrb.*;
import com.raltetix.news.jurongrb.data.*;

import java.time.*;
import java.util.*;

import org.junit.*;

public class NewsCommentListActivityTest extends ScreenTestBase {

    private NewsCommentListActivity open(long articleId) {
        Article article = new Gson().fromJson("{id:" + articleId + "}", Article.class);
        return start(NewsCommentListActivity.class, new Intent().putExtra("NEWS_DATA_LIST", article).putExtra("EXTRA_MODULE_ID", 4L));
    }

    private static ListView list(NewsCommentListActivity activity) {
        return (ListView) activity.findViewById(R.id.newscomment_list);
    }

    // Name, time and text of each comment row the list holds.
    private static List<String> rows(NewsCommentListActivity activity) {
        ListView list = list(activity);
        List<String> rows = new ArrayList<String>();
        // Iterates the adapter count rather than the child views, so rows off screen count too;
        // getView with a null convert view builds a fresh row each time.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a comment field, such as a loading footer, are skipped.
            if (row.findViewById(R.id.comment) != null) {
                rows.add(text(row, R.id.user_name) + "|" + text(row, R.id.time) + "|" + text(row, R.id.comment));
            }
        }
        return rows;
    }

    @Test
    public void firstPageShowsMaskedNamesTimesAndTexts() {
        // The server puts each new comment first, so the list must show 李四 first and 张三丰大侠 last.
        server.addComment(7, "张三丰大侠", "好文章");
        server.addComment(7, "", "不错");
        server.addComment(7, "李四", "顶");
        NewsCommentListActivity activity = open(7);
        List<String> rows = rows(activity);
        assertEquals(3, rows.size());
        // Names keep their first three characters at most and gain five asterisks: "李四" becomes
        // "李四*****" and "张三丰大侠" becomes "张三丰*****". The time shows as yyyy-MM-dd HH:mm.
        assertTrue(rows.get(0), rows.get(0).matches("李四\\*{5}\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|顶"));
        // An empty user name is shown as 匿名.
        assertTrue(rows.get(1), rows.get(1).matches("匿名\\|.*\\|不错"));
        assertTrue(rows.get(2), rows.get(2).matches("张三丰\\*{5}\\|.*\\|好文章"));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_1).getVisibility());
        // Three comments fit on one page, so no load-more footer is added.
        assertEquals(0, list(activity).getFooterViewsCount());

        // Article 8 has no comments, so the placeholder shows and no rows are built.
        NewsCommentListActivity empty = open(8);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_1).getVisibility());
        assertEquals(0, rows(empty).size());
    }

    @Test
    public void pullingDownReloadsFirstPage() {
        server.addComment(7, "王五", "第一条");
        NewsCommentListActivity activity = open(7);
        // Added after the screen opened, so it can appear only if the pull-down triggers a reload.
        server.addComment(7, "赵六", "第二条");
        ListView list = list(activity);
        // A drag from y=10 to y=300 on the list is the pull-down gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, 300, 0));
        runTasks();
        List<String> rows = rows(activity);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("第二条"));
    }

    @Test
    public void reachingLastRowLoadsNextPageUntilNoneRemain() {
        // Twenty-five comments make two pages: twenty on the first page and five on the second.
        for (int i = 1; i <= 25; i++) {
            server.addComment(7, "读者" + i, "评论" + i);
        }
        NewsCommentListActivity activity = open(7);
        ListView list = list(activity);
        assertEquals(20, rows(activity).size());
        assertEquals(1, list.getFooterViewsCount());

        // While the proxy port is 1, the scroll must leave the list at 20 rows, so a failed page
        // load adds nothing.
        System.setProperty("http.proxyPort", "1");
        scrollToEnd(list);
        runTasks();
        assertEquals(20, rows(activity).size());
        // Restoring the server's port lets the same scroll succeed on retry.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        scrollToEnd(list);
        mExecutor.runAll();
        // Checked after the background work but before the main-thread tasks, so the adapter must
        // not change its count before the result reaches the main thread.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        runTasks();
        List<String> rows = rows(activity);
        assertEquals(25, rows.size());
        // The oldest comment, 评论1, ends up last at index 24.
        assertTrue(rows.get(24), rows.get(24).endsWith("评论1"));
        // The footer is removed once the last page has been loaded.
        assertEquals(0, list.getFooterViewsCount());
    }

    private void scrollToEnd(ListView list) {
        // Selects the last adapter position and idles the main looper for 100 ms so the selection
        // settles. It then calls the scroll-idle callback directly, because setSelection alone
        // reports no scroll state.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void backButtonCloses() {
        NewsCommentListActivity activity = open(7);
        tap(activity.findViewById(R.id.title_back));
        assertTrue(activity.isFinishing());
    }
}
