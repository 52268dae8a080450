/*
 * Robolectric tests for the screen that lists the user's own stored news. Each test seeds the
 * ORMLite database through DisposeNewsDao and NewsPhotoRelationDao, starts the activity, and reads
 * the visible ListView rows back as "title time" strings. The tests cover newest-first ordering,
 * the empty-data placeholder, edit mode showing per-row delete buttons, and confirmed deletion
 * that also drops the item's photo relation. They also cover opening the detail screen from a row
 * and closing by back button or a rightward fling. store is the only place the DAO fields are set,
 * so a test that queries them must call store first.
 */
package com.raltetix.news.jurongrb.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.j256.ormlite.android.apptools.*;
import com.raltetix.news.jurongrb.*;
import com.raltetix.news.jurongrb.data.*;
import com.raltetix.news.jurongrb.db.*;
import com.raltetix.news.jurongrb.db.dao.*;

import java.util.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

public class MyPublishNewsActivityTest extends ScreenTestBase {
    /**
     * Assigned only by store; stays null in tests that never seed data.
     */
    private DisposeNewsDao mNewsDao;
    private NewsPhotoRelationDao mPhotoDao;

    /**
     * Inserts one news item and one photo relation per title, in argument order, against the
     * application's shared DatabaseHelper.
     */
    private void store(String... titles) throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        mNewsDao = new DisposeNewsDao(helper);
        mPhotoDao = new NewsPhotoRelationDao(helper);
        for (String title : titles) {
            // Gson reads the unquoted values leniently as strings, so the title doubles as id and
            // content prefix. The minute digit is the row count before the insert, so "A", "B",
            // "C" get 10:00, 10:01, 10:02. Only up to ten items keep a two-digit minute.
            mNewsDao.create(new Gson().fromJson("{id:" + title + ",title:" + title + ",content:" + title
                    + "的内容,publishDateTime:'12-15 10:0" + mNewsDao.countOf() + "'}", BaseNewsContent.class));
            // Each item gets exactly one photo relation keyed by the same id, so a deletion can be
            // checked through the relation count.
            mPhotoDao.create(new Gson().fromJson("{newsId:" + title + "}", NewsPhotoRelation.class));
        }
    }

    /**
     * Reads only the child views currently laid out, not the adapter, so rows scrolled off screen
     * would be missed; each entry is "title time".
     */
    private static List<String> rows(MyPublishNewsActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.news_listview_layout);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.news_title) + " " + text(list.getChildAt(i), R.id.news_time));
        }
        return rows;
    }

    private static View deleteButton(MyPublishNewsActivity activity) {
        // Child 0 is the newest item, because the list is ordered newest first.
        return ((ListView) activity.findViewById(R.id.news_listview_layout)).getChildAt(0).findViewById(R.id.text_news_item_delete);
    }

    @Test
    public void listsNewestFirstAndShowsNoDataOnlyWhenEmpty() throws Exception {
        // Checked before store runs, so the database is still empty and the placeholder must show.
        assertEquals(View.VISIBLE, start(MyPublishNewsActivity.class, null).findViewById(R.id.no_data_3).getVisibility());
        store("A", "B", "C");
        MyPublishNewsActivity activity = start(MyPublishNewsActivity.class, null);
        // The newest-first order follows from the times: C, stored third, has minute 2 and heads
        // the list.
        assertEquals(List.of("C 12-15 10:02", "B 12-15 10:01", "A 12-15 10:00"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_3).getVisibility());
    }

    @Test
    public void editButtonTogglesDeleteButtons() throws Exception {
        store("A");
        MyPublishNewsActivity activity = start(MyPublishNewsActivity.class, null);
        View edit = activity.findViewById(R.id.title_button);
        assertEquals("编辑", text(activity, R.id.title_button));
        tap(edit);
        assertEquals("完成", text(activity, R.id.title_button));
        assertEquals(View.VISIBLE, deleteButton(activity).getVisibility());
        tap(edit);
        assertEquals("编辑", text(activity, R.id.title_button));
        assertEquals(View.GONE, deleteButton(activity).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesItemAndPhotos() throws Exception {
        store("A", "B");
        // The controller is kept so the same instance can be paused and resumed at the end of the
        // test.
        ActivityController<MyPublishNewsActivity> controller = Robolectric.buildActivity(MyPublishNewsActivity.class).setup();
        MyPublishNewsActivity activity = controller.get();
        tap(activity.findViewById(R.id.title_button));
        tap(deleteButton(activity));
        // The negative button cancels, so both items must remain after the queued tasks run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runTasks();
        assertEquals(2, rows(activity).size());

        // Child 0 is B now, the newest item, so this deletion targets B.
        tap(deleteButton(activity));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runTasks();
        assertEquals(List.of("A 12-15 10:00"), rows(activity));
        assertNull(mNewsDao.queryForId("B"));
        // A's relation survives and the total is one, so deleting B also removed B's photo
        // relation.
        assertEquals(1, mPhotoDao.queryForEq("newsId", "A").size());
        assertEquals(1, mPhotoDao.countOf());
        shadowOf((ListView) activity.findViewById(R.id.news_listview_layout)).performItemClick(0);
        // The list handed to the detail screen holds only A, so it reflects the deletion rather
        // than the earlier data.
        List<News> ids = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("NEWS_DATA_LIST");
        assertEquals("A", ids.get(0).getId());
        // A pause and resume must not bring the deleted item back.
        controller.pause().resume();
        runTasks();
        assertEquals(List.of("A 12-15 10:00"), rows(activity));
    }

    @Test
    public void rowOpensDetailWithItsPosition() throws Exception {
        store("A", "B");
        MyPublishNewsActivity activity = start(MyPublishNewsActivity.class, null);
        // Index 1 is A, because B is listed first.
        shadowOf((ListView) activity.findViewById(R.id.news_listview_layout)).performItemClick(1);
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // The position extra is the clicked index plus one: index 1 gives 2.
        assertEquals(2, intent.getIntExtra("NEWS_POSITION", 0));
        List<News> list = intent.getParcelableArrayListExtra("NEWS_DATA_LIST");
        // The whole list is passed in display order, and the detail screen then shows A, the item
        // at that position.
        assertEquals("B", list.get(0).getId());
        assertEquals("A", list.get(1).getId());
        PublishNewsDetailActivity detail = next(activity, PublishNewsDetailActivity.class);
        assertEquals("A 12-15 10:00 A的内容", text(detail, R.id.detail_title) + " " + text(detail, R.id.detail_time)
                + " " + text(detail, R.id.detail_content));
    }

    @Test
    public void backButtonAndRightFlingClose() {
        MyPublishNewsActivity activity = start(MyPublishNewsActivity.class, null);
        tap(activity.findViewById(R.id.title_back));
        assertTrue(activity.isFinishing());

        MyPublishNewsActivity flung = start(MyPublishNewsActivity.class, null);
        // A drag from x=20 to x=280 over 60 ms with only 10 px of vertical drift makes a mostly
        // horizontal swipe to the right.
        flung.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 300, 0));
        flung.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 150, 305, 0));
        flung.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 280, 310, 0));
        assertTrue(flung.isFinishing());
    }
}
