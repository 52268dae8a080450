/*
 * Shows the comments on one article in a pull-to-refresh list that loads 20 comments per page from
 * a remote service. The article and the module id come from the launching Intent; onCreate reads
 * them, finds the views, then wires the back button and the list listeners. Pulling the header
 * starts a GetCommentListTask that resets paging and replaces the rows. Scrolling to the bottom
 * while the list is idle starts one that appends the next page. Each task fetches in the
 * background, then updates mListData, the empty-data image and the footer on the UI thread.
 */
package com.raltetix.news.jurongrb.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.jurongrb.R;
import com.raltetix.news.jurongrb.data.Article;
import com.raltetix.news.jurongrb.data.DataColumn;
import com.raltetix.news.jurongrb.data.NewsCommentListParam;
import com.raltetix.news.jurongrb.net.data.CommentResult;
import com.raltetix.news.jurongrb.view.MoreFooter;
import com.raltetix.news.jurongrb.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页面
 */
public class NewsCommentListActivity extends Activity {
	private Article mArticle;									// 新闻文章
	/**
	 * Set from the last successful response and compared with mCurrentPageIndex to decide whether
	 * the footer stays attached.
	 */
	private long mTotalPage;									// 总页数
	/**
	 * Counts the pages loaded so far; a refresh task's constructor sets it back to 0.
	 */
	private int mCurrentPageIndex;								// 当前页下标
	private int mModuleId;										// 首页频道栏目  根据id确认分类新闻和服务
	private ImageButton mBack;									// 标题栏返回按钮
	private CommentAdapter mCommentAdapter;						// 评论列表Adapter
	private MyRefreshListView mCommentList;						// 评论列表显示
	private MoreFooter mFooter;									// 评论列表(加载更多)
	private ImageView mNoData;									// 无数据显示

	private GetCommentListTask getCommentListTask;				// 获取评论列表
	private List<DataColumn> mListData = new ArrayList<DataColumn>(); // 评论信息列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newscomment_list_layout);
		initData();
		initView();
		registerListener();
	}
	/**
	 * 模块数据初始化
	 */
	public void initData() {
		mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
		// The extra is read as a long and narrowed to int; when it is absent the value is 0, which
		// selects the non-service type value in the request.
		mModuleId = (int) getIntent().getLongExtra("EXTRA_MODULE_ID",0);
	}
	
	/**
	 * 模块界面初始化
	 */
	public void initView() {
		mCommentList = (MyRefreshListView) findViewById(R.id.newscomment_list);
		mBack = (ImageButton) findViewById(R.id.title_back);
		mFooter = new MoreFooter(this);
		mNoData = (ImageView) findViewById(R.id.no_data_1);
	}
	
	/**
	 * 模块监听初始化
	 */
	public void registerListener() {
		mBack.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				NewsCommentListActivity.this.finish();
			}
		});
		initCommentListView();
	}

	/**
	 * 获取评论列表
	 */
	private void initCommentListView() {
		mCommentList.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				getCommentListTask = new GetCommentListTask(true);
				getCommentListTask.execute();
			}

		});

		mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Runs only when scrolling stops with the adapter's last item visible, that
					// is, when one past the last visible position equals the adapter count.
					if (view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
						// More pages load only when no task is running and the footer is attached.
						// The footer is removed once every page is loaded, which stops further
						// paging.
						if (getLoadCondition() && mCommentList.getFooterViewsCount() > 0) {
							getCommentListTask = new GetCommentListTask(false);
							getCommentListTask.execute();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		mCommentAdapter = new CommentAdapter();
		mCommentList.setAdapter(mCommentAdapter);
		mCommentList.instantLoad(this);
	}

	/**
	 * True when no task has started yet or the latest one is not running, so a scroll cannot start
	 * a second page load while the latest task is still running.
	 */
	private boolean getLoadCondition() {
		boolean flag = false;

		if (getCommentListTask == null || getCommentListTask.getStatus() != AsyncTask.Status.RUNNING) {
			flag = true;
		}

		return flag;
	}
	
	/**
	 * 获取评论适配器
	 * **/
	public class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public DataColumn getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataColumn data = getItem(position);

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.news_comment_item, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.user_name);
				holder.postdate = (TextView) convertView.findViewById(R.id.time);
				holder.info = (TextView) convertView.findViewById(R.id.comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Null or empty names show 匿名. A short name such as "ab" keeps both characters,
			// because Math.min limits the cut to the name's length.
			if (data.getUserName() != null && data.getUserName().length() > 0) {
				// 用户名只显示前三个字符
				holder.name.setText(data.getUserName().substring(0, Math.min(3, data.getUserName().length())) + "*****");
			} else {
				holder.name.setText("匿名");
			}
			// Keeps the first 16 characters of the timestamp and turns the T into a space, so
			// yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm.
			holder.postdate.setText(data.getPostDate().substring(0,16).replace("T", " "));
			holder.info.setText(data.getDetail());
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView postdate;
			public TextView info;
		}
	}

	/**
	 * 获取评论列表task
	 */
	private class GetCommentListTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		private List<DataColumn> mPageData;
		/**
		 * @param isHeader 是否刷新 true刷新任务 false 下一页任务
		 */
		public GetCommentListTask(boolean isHeader) {
			this.isHeader = isHeader;
			if (this.isHeader) {
				mCurrentPageIndex = 0;
			}
		}
		/**
		 * 评论加载初始化
		 */
		@Override
		protected void onPreExecute() {
			// Only next-page loads put the footer into its loading state; refreshes leave the
			// footer alone.
			if (!isHeader) {
				mFooter.loading();
			}
		}
		/**
		 * 评论数据异步访问请求
		 */
		@Override
		protected Boolean doInBackground(Boolean... params) {
			JSONAccessor mAccessor = new JSONAccessor(NewsCommentListActivity.this, 2);
			NewsCommentListParam param = new NewsCommentListParam();
			
			// The service module sends one type value and every other module sends another, passed
			// as a string.
			if(mModuleId == R.id.service_module){
				param.setTypeValue(String.valueOf(7l));
			}
			else {
				param.setTypeValue(String.valueOf(4l));
			}
			
			// Server pages are one-based: index 0 requests page 1 and becomes 1 when it arrives, so the index
			// counts the pages loaded so far.
			param.setPage(mCurrentPageIndex + 1);
			param.setPageSize(20);
			// Blocks this background thread until the response is parsed into CommentResult. A
			// null result, null data or an empty page all count as failure, and the page index
			// stays unchanged.
			CommentResult commentResult = mAccessor.execute("http://cmsapi.news.example/api/CommentApi/GetComments/"+mArticle.getId(),
																									param, 
																									CommentResult.class);
			boolean result = false;
			if (commentResult != null && commentResult.getData() != null && commentResult.getData().size() > 0) {
				mPageData = commentResult.getData();
				mTotalPage = commentResult.getAllPage();
				// The index advances only when the page arrived, so a failed page is asked for again.
				mCurrentPageIndex = mCurrentPageIndex + 1;
				result = true;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// For a refresh, the empty-data image shows when the first page failed or was empty,
			// and the header is told that the refresh ended in either case.
			if (isHeader) {
				if (result) {
					mNoData.setVisibility(View.GONE);
				} else {
					mNoData.setVisibility(View.VISIBLE);
				}
				mCommentList.onRefreshHeaderComplete();
			}
			
			// The rows change here, on the UI thread, so the list never reads a half-changed list.
			if (result) {
				if (isHeader) {
					mListData.clear();
				}
				mListData.addAll(mPageData);
				mCommentAdapter.notifyDataSetChanged();
			}
			
			// Drops the footer once the loaded page count reaches the total. For example, with 3
			// total pages the index is 3 after the third page and the footer goes. Otherwise the
			// footer is re-added if missing and reset for the next load. Before any success
			// mTotalPage is 0, so a failed first load also removes the footer.
			if (mCurrentPageIndex >= mTotalPage) {
				mCommentList.removeFooterView(mFooter);
			} else {
				if (mCommentList.getFooterViewsCount() == 0) {
					mCommentList.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}
	}
}
