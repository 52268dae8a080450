/*
 * Shows the locally stored published news items in a list, in reverse of the order
 * DisposeNewsDao.queryForAll returns them, and reloads them from the database each time the screen
 * resumes. onCreate finds the views, wires the title bar and row clicks, loads the data, then
 * attaches an adapter that reads mPublishNewsList directly. The title button toggles edit mode,
 * which shows a delete button on each row. Deleting asks for confirmation, removes the item's
 * photo relations by id, and drops the entry from both parallel lists. Tapping a row opens
 * PublishNewsDetailActivity with the item's id, a one-based position and the id-only list.
 */
package com.raltetix.news.jurongrb.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.jurongrb.R;
import com.raltetix.news.jurongrb.data.BaseNewsContent;
import com.raltetix.news.jurongrb.data.News;
import com.raltetix.news.jurongrb.db.dao.DisposeNewsDao;
import com.raltetix.news.jurongrb.db.dao.NewsPhotoRelationDao;
import com.raltetix.news.jurongrb.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

//我的发布
public class MyPublishNewsActivity extends SlipRightActivity {
    private LayoutInflater mInflater;
    private PublishNewsAdapter mPublishNewsAdapter;
    private ListView mNewsListView;
    private TitleBar mTitle;
    private ImageView mNoData;
    /**
     * Rows shown by the adapter; index i here matches index i in mNewsDataList, so every add or
     * remove must change both lists at the same index.
     */
    private List<BaseNewsContent> mPublishNewsList = new ArrayList<BaseNewsContent>();
    private List<News> mNewsDataList = new ArrayList<News>();
    /**
     * When true, a row tap deletes the item instead of opening it, and rows show the delete image
     * in place of the arrow; onResume sets it back to false.
     */
    private boolean mDeleteFlag = false;
    /**
     * Toggled by the title button; getView reads it to decide whether each row's delete button is
     * visible.
     */
    private Boolean mEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_listview_layout);
        setTitle(R.string.my_publish_news);
        mInflater = getLayoutInflater();
        findView();
        initView();
        // Must run after findView, because it sets the visibility of mNoData.
        getMyPublishNewsData();
        mPublishNewsAdapter = new PublishNewsAdapter();
        mNewsListView.setAdapter(mPublishNewsAdapter);
    }

    /**
     * Rebuilds both lists from scratch on each call, so repeated calls from onCreate and onResume
     * never duplicate rows. The empty-data image shows only when the query returned nothing. On
     * SQLException the trace is printed and the lists stay cleared, so the adapter reports zero
     * rows and mNoData keeps its earlier visibility.
     */
    private void getMyPublishNewsData() {
        mPublishNewsList.clear();
        mNewsDataList.clear();
        try {
            DisposeNewsDao disposeNewsDao = new DisposeNewsDao(getHelper());
            List<BaseNewsContent> tempNewsList = disposeNewsDao.queryForAll();
            for (BaseNewsContent baseNewsContent : tempNewsList) {
                // Inserting at index 0 reverses the query order: rows A, B, C from the query end
                // up as C, B, A.
                mPublishNewsList.add(0, baseNewsContent);
            }
            // mNewsDataList mirrors mPublishNewsList index by index and holds only ids, so the
            // detail screen can page through items in the same order as this list.
            for (int i = 0; i < mPublishNewsList.size(); i++) {
                News newsData = new News();
                newsData.setId(mPublishNewsList.get(i).getId());
                mNewsDataList.add(newsData);
            }
            if (mPublishNewsList.size() == 0) {
                mNoData.setVisibility(View.VISIBLE);
            } else {
                mNoData.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void findView() {
        mNewsListView = (ListView) findViewById(R.id.news_listview_layout);
        mTitle = (TitleBar) findViewById(R.id.title_bar);
        mNoData = (ImageView) findViewById(R.id.no_data_3);
    }

    private void initView() {
        mTitle.setTitle("我的报料");
        mTitle.setOnBackClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });

        mTitle.setButtonText("编辑");
        mTitle.setOnButtonClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Each click toggles edit mode; redrawing the rows shows or hides each row's delete
                // button, and the title button text follows the mode.
                if (!mEditMode) {
                    mEditMode = true;
                    mPublishNewsAdapter.notifyDataSetChanged();
                    mTitle.setButtonText("完成");
                } else {
                    mEditMode = false;
                    mPublishNewsAdapter.notifyDataSetChanged();
                    mTitle.setButtonText("编辑");
                }
            }
        });

        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mPublishNewsList directly, and mDeleteFlag decides
                // whether that row is deleted or opened.
                if (mDeleteFlag) {
                    deletePublishNews(position);
                } else {
                    goNewsContent(mPublishNewsList.get(position).getId(), position);
                }
            }
        });
    }

    /**
     * NEWS_POSITION is sent one-based, so the first row (position 0) is passed as 1. The cast
     * succeeds because mNewsDataList is created as an ArrayList and never reassigned.
     */
    private void goNewsContent(String newsId, int position) {
        Intent intent = new Intent();
        intent.setClass(this, PublishNewsDetailActivity.class);
        intent.putExtra("NEWS_ID", newsId);
        intent.putExtra("NEWS_POSITION", position + 1);
        intent.putParcelableArrayListExtra("NEWS_DATA_LIST", (ArrayList<News>) mNewsDataList);
        startActivity(intent);
    }

    /**
     * Nothing changes until the user confirms; cancel just closes the dialog. The position is
     * captured when the dialog opens and used again when confirm is pressed.
     */
    private void deletePublishNews(final int position) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.are_you_sure_delete_news)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            NewsPhotoRelationDao newsPhotoRelationDao = new NewsPhotoRelationDao(getHelper());
                            newsPhotoRelationDao.delete(mPublishNewsList.get(position).getId());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // The in-memory removal runs even when the database delete threw. Removing
                        // the same index from both lists keeps them aligned for the detail screen.
                        mPublishNewsList.remove(position);
                        mNewsDataList.remove(position);
                        mPublishNewsAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Returning to this screen reloads from the database, so items added or changed elsewhere
     * appear, and the adapter is told to redraw.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDeleteFlag = false;
        getMyPublishNewsData();
        mPublishNewsAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter reads mPublishNewsList directly, so notifyDataSetChanged must follow every
     * change to that list.
     */
    class PublishNewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPublishNewsList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and takes its child views from the ViewHolder tag
         * instead of calling findViewById again. Because rows are recycled, every visibility and
         * the click listener are set on each call. Otherwise a reused row would keep the previous
         * row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.text_news_item_layout, parent, false);
                holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
                holder.newsTime = (TextView) convertView.findViewById(R.id.news_time);
                holder.deleteImage = (ImageView) convertView.findViewById(R.id.delete_image);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_image);
                holder.delete = (Button) convertView.findViewById(R.id.text_news_item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.newsTitle.setText(mPublishNewsList.get(position).getTitle());
            holder.newsTime.setText(mPublishNewsList.get(position).getPublishDateTime());
            if (mDeleteFlag) {
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteImage.setVisibility(View.INVISIBLE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }

            if (mEditMode) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind so it captures this call's position, not the
            // position the recycled view was first built for.
            holder.delete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    deletePublishNews(position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView newsTitle;
            TextView newsTime;
            ImageView deleteImage;
            ImageView arrowImage;
            Button delete;
        }
    }
}
