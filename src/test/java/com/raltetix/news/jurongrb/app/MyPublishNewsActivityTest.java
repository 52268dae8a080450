package com.raltetix.news.jurongrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.jurongrb.R;
import com.raltetix.news.jurongrb.ScreenTestBase;
import com.raltetix.news.jurongrb.data.BaseNewsContent;
import com.raltetix.news.jurongrb.data.News;
import com.raltetix.news.jurongrb.data.NewsPhotoRelation;
import com.raltetix.news.jurongrb.db.DatabaseHelper;
import com.raltetix.news.jurongrb.db.dao.DisposeNewsDao;
import com.raltetix.news.jurongrb.db.dao.NewsPhotoRelationDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyPublishNewsActivityTest extends ScreenTestBase {
    private DisposeNewsDao mNewsDao;
    private NewsPhotoRelationDao mPhotoDao;

    @Before
    public void openDatabase() throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        mNewsDao = new DisposeNewsDao(helper);
        mPhotoDao = new NewsPhotoRelationDao(helper);
    }

    private void store(String... titles) throws Exception {
        for (String title : titles) {
            BaseNewsContent news = new BaseNewsContent();
            news.setId(title);
            news.setTitle(title);
            news.setContent(title + "的内容");
            news.setPublishDateTime("2026-12-15 10:0" + mNewsDao.countOf());
            mNewsDao.create(news);
            NewsPhotoRelation photo = new NewsPhotoRelation();
            photo.setNewsId(title);
            mPhotoDao.create(photo);
        }
    }

    private static List<String> rows(MyPublishNewsActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.news_listview_layout);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.news_title)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.news_time)).getText());
        }
        return rows;
    }

    @Test
    public void listsNewestFirstAndShowsNoDataOnlyWhenEmpty() throws Exception {
        MyPublishNewsActivity empty = start(MyPublishNewsActivity.class, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_3).getVisibility());
        store("A", "B", "C");
        MyPublishNewsActivity activity = start(MyPublishNewsActivity.class, null);
        assertEquals(List.of("C 2026-12-15 10:02", "B 2026-12-15 10:01", "A 2026-12-15 10:00"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_3).getVisibility());
    }

    @Test
    public void editButtonTogglesDeleteButtons() throws Exception {
        store("A");
        MyPublishNewsActivity activity = start(MyPublishNewsActivity.class, null);
        TextView edit = (TextView) activity.findViewById(R.id.title_button);
        ListView list = (ListView) activity.findViewById(R.id.news_listview_layout);
        assertEquals("编辑", edit.getText().toString());
        tap(edit);
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.text_news_item_delete).getVisibility());
        tap(edit);
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.text_news_item_delete).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesItemAndPhotos() throws Exception {
        store("A", "B");
        ActivityController<MyPublishNewsActivity> controller = Robolectric.buildActivity(MyPublishNewsActivity.class).setup();
        MyPublishNewsActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.news_listview_layout);
        tap(activity.findViewById(R.id.title_button));
        tap(list.getChildAt(0).findViewById(R.id.text_news_item_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runTasks();
        assertEquals(2, rows(activity).size());

        tap(list.getChildAt(0).findViewById(R.id.text_news_item_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runTasks();
        assertEquals(List.of("A 2026-12-15 10:00"), rows(activity));
        assertNull(mNewsDao.queryForId("B"));
        assertEquals(1, mPhotoDao.countOf());
        assertEquals(1, mPhotoDao.queryForEq("newsId", "A").size());
        controller.pause().resume();
        runTasks();
        assertEquals(List.of("A 2026-12-15 10:00"), rows(activity));
    }

    @Test
    public void rowOpensDetailWithItsPosition() throws Exception {
        store("A", "B");
        MyPublishNewsActivity activity = start(MyPublishNewsActivity.class, null);
        shadowOf((ListView) activity.findViewById(R.id.news_listview_layout)).performItemClick(1);
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(2, intent.getIntExtra("NEWS_POSITION", 0));
        List<String> ids = new ArrayList<String>();
        for (News news : intent.<News>getParcelableArrayListExtra("NEWS_DATA_LIST")) {
            ids.add(news.getId());
        }
        assertEquals(List.of("B", "A"), ids);
        PublishNewsDetailActivity detail = next(activity, PublishNewsDetailActivity.class);
        assertEquals("A", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("2026-12-15 10:00", ((TextView) detail.findViewById(R.id.detail_time)).getText().toString());
        assertEquals("A的内容", ((TextView) detail.findViewById(R.id.detail_content)).getText().toString());
    }

    @Test
    public void backButtonAndRightFlingClose() {
        MyPublishNewsActivity activity = start(MyPublishNewsActivity.class, null);
        tap(activity.findViewById(R.id.title_back));
        assertTrue(activity.isFinishing());

        MyPublishNewsActivity flung = start(MyPublishNewsActivity.class, null);
        long t = SystemClock.uptimeMillis();
        flung.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        flung.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 150, 305, 0));
        flung.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 280, 310, 0));
        assertTrue(flung.isFinishing());
    }
}
