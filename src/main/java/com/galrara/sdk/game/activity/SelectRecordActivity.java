/*
 * Lists one account's bill records month by month, loading them from the server a page at a time.
 * onCreate reads the login values, getCalendar builds the six selectable months, and initView sets
 * up the list and asks for page one of the current month. Each reply reaches setUI, which appends
 * rows to listData and updates count and mBankRows. When a scroll reaches the footer row,
 * onScrollStateChanged posts message 0 to mHandler, which requests the next page or, once every
 * row is loaded, removes the footer. Picking a month in the dialog from showMonth clears the rows
 * and starts paging again.
 */
package com.galrara.sdk.game.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.net.RequestProvider;
import com.galrara.sdk.game.util.JsonObject;
import com.galrara.sdk.game.util.Utils;
import com.galrara.sdk.game.widget.RecordAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 记录列表界面<br>
 * 程序界面--账户记录散转
 */
public class SelectRecordActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * 跳转标识
	 */
	public final static String JUMP_FLAG = "key";
	/**
	 * 我的账户界面
	 */
	public final static String JUMP_FLAG_MY_ACCOUNT = "account";
	/**
	 * 用户中心
	 */
	public final static String JUMP_FLAG_USER_CENTER = "usercenter";
	private static final String TAG = "SelectRecordActivity";
	/**
	 * listview页脚
	 */
	private View footerView;
	/**
	 * 关闭
	 */
	private TextView mClose;
	/**
	 * 返回
	 */
	private TextView mBack;
	/**
	 * 月份弹出框布局
	 */
	private LinearLayout mMonthLayout;
	/**
	 * 选择月份
	 */
	private TextView mMonth;
	/**
	 * 没有消费记录
	 */
	private TextView mNotRecord;
	/**
	 * 记录列表
	 */
	private ListView listView;
	/**
	 * 账户记录数据
	 */
	private List<HashMap<String, Object>> listData;
	/**
	 * 账户记录列表数据适配器
	 */
	private RecordAdapter mRecordAdapter;
	/**
	 * 网络通信类
	 */
	private RequestProvider mRequestProvider;
	/**
	 * userName 登录名
	 */
	private String userName = "";
	/**
	 * Read from the "lk" preference in onCreate and sent with userName on every bill-list request.
	 */
	private String lk = "";
	/**
	 * ServiceCode
	 */
	private String scValue = "";
	/**
	 * 消费记录总条数
	 */
	private int mBankRows = 0;
	/**
	 * 开始日期
	 */
	private String startDate = "";
	/**
	 * 结束日期
	 */
	private String endDate = "";
	/**
	 * 开始下标
	 */
	private int mPageBegin = 0;
	/**
	 * 每页条数
	 */
	private int mPageSize = 10;
	/**
	 * Opened on the "galrara_sdk" file in onCreate; only its "id" and "lk" entries are read here.
	 */
	SharedPreferences sharedPreferences;

	/**
	 * 当前选择月份
	 */
	private int month;
	/**
	 * 当前选择年份
	 */
	private int year;
	/**
	 * 最后一项的索引
	 */
	private int lastItem;
	/**
	 * 已加载的记录条数
	 */
	private int count;
	// 请求进行中标识
	boolean isConnection = false;

	/**
	 * 最近六个月集合
	 */
	private ArrayList<HashMap<String, Integer>> sMonth;

	/**
	 * Both come from the launching intent and are forwarded in every Bundle this screen builds;
	 * gameInfo also goes with each bill-list request.
	 */
	private GameInfo gameInfo;
	private PayInfo payInfo;

	// 列表数据点击事件
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		// Copies seven fields of the tapped record into a Bundle as strings and opens
		// RecordInfoActivity, then finishes this list. Each of those keys must be present in the
		// record map, because toString is called on every value.
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The footer row sits after the last record and opens nothing.
			if (position >= listData.size()) {
				return;
			}
			Intent mIntent = new Intent(SelectRecordActivity.this,
					RecordInfoActivity.class);
			Bundle mBundle = new Bundle();
			HashMap<String, Object> mMap = listData.get(position);
			mBundle.putString("TransID", mMap.get("TransID").toString());
			mBundle.putString("ProductName", mMap.get("ProductName").toString());
			mBundle.putString("PayMoney", mMap.get("PayMoney").toString());
			mBundle.putString("Money", mMap.get("Money").toString());
			mBundle.putString("BankName", mMap.get("BankName").toString());
			mBundle.putString("Status", mMap.get("Status").toString());
			mBundle.putString("TradeDT", mMap.get("TradeDT").toString());
			mBundle.putParcelable("gameInfo", gameInfo);
			mBundle.putParcelable("payInfo", payInfo);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			finish();
		}
	};
	
	/**
	 * 数据填充handler
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from onScrollStateChanged when the footer row becomes the last
			// visible one. With 10 of 25 rows loaded it requests the next page starting at 11;
			// once count reaches mBankRows it drops the footer and shows a completion toast
			// instead.
			switch (msg.what) {
			case 0:
				if (count >= mBankRows) {
					// 全部加载完毕,移除页脚并提示用户
					listView.removeFooterView(footerView);
					Toast.makeText(
							SelectRecordActivity.this,
							getResources().getString(
									$id("tc_listview_complete_label", "string")),
							Toast.LENGTH_SHORT).show();

				} else {
					// Begin indexes are one-based: the first page starts at 1 (see initView), so
					// after count records the next page starts at count + 1.
					mPageBegin = (count + 1);
					mPageSize = 10;
					requestUserBillList();
					footerView.setVisibility(View.GONE);
				}
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getParcelableExtra gives null when the intent lacks the extra; these objects are only
		// passed on, never read here.
		this.gameInfo = getIntent().getParcelableExtra("gameInfo");
		this.payInfo = getIntent().getParcelableExtra("payInfo");

		sharedPreferences = getSharedPreferences("galrara_sdk",
				Context.MODE_PRIVATE);

		// The stored "id" becomes userName for requests; a missing entry gives an empty string.
		userName = sharedPreferences.getString("id", "");
		lk = sharedPreferences.getString("lk", "");

		sMonth = new ArrayList<HashMap<String, Integer>>();
		mRequestProvider = new RequestProvider();
		// getCalendar must run before initView, which builds the first date range from month and
		// year.
		getCalendar();
		initView();
	}

	/**
	 * 初始化系统当前时间
	 */
	private void getCalendar() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the + 1 to get 1 to 12.
		month = cal.get(Calendar.MONTH) + 1;
		year = cal.get(Calendar.YEAR);
		ArrayList<HashMap<String, Integer>> mMonthList = new ArrayList<HashMap<String, Integer>>();
		int tempMonth = cal.get(Calendar.MONTH) + 1;
		int tempYear = cal.get(Calendar.YEAR);
		int i = 0;
		// Walks back from the current month. For February the months are 2, 1, then 12, 11, 10, 9,
		// with tempYear lowered by one at the wrap from 1 to 12.
		for (i = 0; i < 6; i++) {
			if (i != 0) {
				if (tempMonth == 1) {
					tempMonth = 12;
					tempYear -= 1;
				} else {
					tempMonth -= 1;
				}
			}
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("Year", tempYear);
			hashMap.put("Month", tempMonth);
			mMonthList.add(hashMap);
		}
		// Copied into sMonth in reverse, so index 0 is the oldest month and index 5 the current
		// one, matching the order of the dialog's buttons.
		for (i = mMonthList.size() - 1; i >= 0; i--) {
			sMonth.add(mMonthList.get(i));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Also runs on every configuration change, so it rebuilds each view and listener and
		// inflates a fresh footer.
		setContentView($id("tc_select_record_activity", "layout"));
		// 关闭
		mClose = $("tc_close");
		// 返回
		mBack = $("tc_back");
		// 月份弹出框布局
		mMonthLayout = $("tc_select_month_layout");
		// 选择月份
		mMonth = $("tc_select_month");
		// 没有消费记录
		mNotRecord = $("tc_not_record");
		// 列表
		listView = $("tc_list_info");
		// listView的页脚
		footerView = getLayoutInflater().inflate(
				$id("tc_listview_footer", "layout"), null);
		mClose.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mMonthLayout.setOnClickListener(this);
		mMonth.setText(String.valueOf(month));
		mNotRecord.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		// listData is null only on the first call from onCreate. After a configuration change it
		// still holds the loaded rows, which are shown again without a new request.
		if (listData != null && listData.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			mNotRecord.setVisibility(View.GONE);
			mRecordAdapter = new RecordAdapter(this, listData);
			listView.addFooterView(footerView);
			footerView.setVisibility(View.VISIBLE);
			listView.setAdapter(mRecordAdapter);
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(itemListener);
		} else {
			listData = new ArrayList<HashMap<String, Object>>();
			// 时间拼装
			startDate = new StringBuilder(String.valueOf(year)).append("-")
					.append(month).append("-").append("01").toString();
			endDate = new StringBuilder(String.valueOf(year)).append("-")
					.append(month).append("-")
					.append(Utils.getMonthLastDay(year, month)).toString();
			// Dates are not zero-padded: March gives year-3-01 up to year-3- followed by the day
			// from Utils.getMonthLastDay. Paging restarts at 1 with 10 rows per page.
			mPageBegin = 1;
			mPageSize = 10;
			// The request starts before the adapter is created, which is why setUI checks
			// mRecordAdapter for null before notifying it.
			requestUserBillList();
			mRecordAdapter = new RecordAdapter(this, listData);
			// The footer is added before setAdapter and stays hidden until a scroll to the end
			// shows it.
			listView.addFooterView(footerView);
			footerView.setVisibility(View.GONE);
			listView.setAdapter(mRecordAdapter);
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(itemListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		// Returns false whether or not it finished, so the key is reported as unhandled.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilding here keeps the loaded rows, and the month label is set again from the held
		// month.
		initView();
	}

	/**
	 * 请求账户明细列表
	 */
	private void requestUserBillList() {
		// Shows the progress dialog that setUI closes; setUI also clears isConnection.
		startProgressDialog();
		mRequestProvider.requestUserBillList(userName, lk, startDate, endDate,
				mPageBegin, mPageSize, gameInfo, new HttpAsyncTask());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.i(TAG, "firstVisibleItem = " + firstVisibleItem
				+ "\n visibleItemCount = " + visibleItemCount
				+ "\n totalItemCount = " + totalItemCount);
		// The footer sits at position count, so lastItem == count means the list is at its end.
		// Example: with 10 records and 4 rows visible from position 7, 7 + 4 - 1 = 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		Log.i(TAG, "state = " + state);
		// Loads only when the list goes idle or flings at the end; isConnection blocks a second
		// load until setUI clears it.
		if (((lastItem == count) && (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE))
				|| ((lastItem == count) && (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING))) {
			if (!isConnection) {
				// 滚动到底部时加载下一页
				isConnection = true;
				footerView.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 显示消费记录最近六个月
	 */
	private void showMonth() {
		// Labels each of the six buttons with a month number plus the tc_select_month string and
		// tags it with its index into sMonth. A click reads the tag back, applies that month and
		// closes the dialog.
		final String strMonth = getResources().getString(
				$id("tc_select_month", "string"));
		final Dialog dialog = new Dialog(this, $id("processDialog", "style"));
		LayoutInflater inflater = LayoutInflater.from(this);
		final View layout = inflater.inflate(
				$id("tc_select_month", "layout"), null);
		dialog.setContentView(layout);
		dialog.show();
		// Only a button click closes the dialog; a touch outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		final TextView mSelectMonth_1 = $(layout, "tc_btn_select_month_1");
		final TextView mSelectMonth_2 = $(layout, "tc_btn_select_month_2");
		final TextView mSelectMonth_3 = $(layout, "tc_btn_select_month_3");
		final TextView mSelectMonth_4 = $(layout, "tc_btn_select_month_4");
		final TextView mSelectMonth_5 = $(layout, "tc_btn_select_month_5");
		final TextView mSelectMonth_6 = $(layout, "tc_btn_select_month_6");
		// 填充最近六个月月份数据
		for (int i = 0; i < sMonth.size(); i++) {
			HashMap<String, Integer> mMap = sMonth.get(i);
			String month = new StringBuilder().append(mMap.get("Month"))
					.append(strMonth).toString();
			switch (i) {
			case 0:
				mSelectMonth_1.setText(month);
				mSelectMonth_1.setTag(i);
				break;
			case 1:
				mSelectMonth_2.setText(month);
				mSelectMonth_2.setTag(i);
				break;
			case 2:
				mSelectMonth_3.setText(month);
				mSelectMonth_3.setTag(i);
				break;
			case 3:
				mSelectMonth_4.setText(month);
				mSelectMonth_4.setTag(i);
				break;
			case 4:
				mSelectMonth_5.setText(month);
				mSelectMonth_5.setTag(i);
				break;
			case 5:
				mSelectMonth_6.setText(month);
				mSelectMonth_6.setTag(i);
				break;
			}
		}
		mSelectMonth_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(mSelectMonth_1.getTag().toString());
				getSelectMonth(tag);
				dialog.dismiss();
			}
		});
		mSelectMonth_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(mSelectMonth_2.getTag().toString());
				getSelectMonth(tag);
				dialog.dismiss();
			}
		});
		mSelectMonth_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(mSelectMonth_3.getTag().toString());
				getSelectMonth(tag);
				dialog.dismiss();
			}
		});
		mSelectMonth_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(mSelectMonth_4.getTag().toString());
				getSelectMonth(tag);
				dialog.dismiss();
			}
		});
		mSelectMonth_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(mSelectMonth_5.getTag().toString());
				getSelectMonth(tag);
				dialog.dismiss();
			}
		});
		mSelectMonth_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = Integer.valueOf(mSelectMonth_6.getTag().toString());
				getSelectMonth(tag);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 选择月份
	 */
	private void getSelectMonth(int tag) {
		// tag is 0 to 5, the index set in showMonth.
		HashMap<String, Integer> mHashMap = sMonth.get(tag);
		month = mHashMap.get("Month");
		year = mHashMap.get("Year");
		mMonth.setText(String.valueOf(month));
		// 时间拼装
		startDate = new StringBuilder(String.valueOf(year)).append("-")
				.append(month).append("-").append("01").toString();
		endDate = new StringBuilder(String.valueOf(year)).append("-")
				.append(month).append("-")
				.append(Utils.getMonthLastDay(year, month)).toString();
		mPageBegin = 1;
		mPageSize = 10;
		// Rows are cleared before the new request so that two months never mix.
		listData.clear();
		mRecordAdapter.notifyDataSetChanged();
		// The handler removes the footer once a month is fully loaded, so it is added back,
		// hidden, for the new month.
		if(listView.getFooterViewsCount()==0) {
			listView.addFooterView(footerView);
			footerView.setVisibility(View.GONE);
		}
		
		requestUserBillList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == $id("tc_select_month_layout", "id")) {
			showMonth();
		} else if (v.getId() == $id("tc_back", "id")) {
			
			// A missing bundle, or any other jump_key value, leaves this button with no effect.
			Bundle bundle = getIntent().getExtras();
			
			// 仅在从用户中心进入时返回
			if(bundle!=null&&bundle.containsKey("jump_key")&&JUMP_FLAG_USER_CENTER.equals(bundle.getString("jump_key"))) {
				
				this.finish();
				
			}


		} else if (v.getId() == $id("tc_close", "id")) {
			finish();
		}
	}

	/*
	 * 明细跳转方法,传入Bundle,跳转的目的类以及Boolean(跳转后是否finish本activity)
	 */
	private void jump(Bundle mBundle,
			Class<? extends Activity> jumpActivity, boolean isFinish) {
		// Creates the Bundle when the caller passes null, always adds gameInfo and payInfo, then
		// finishes this screen only when isFinish is true.
		Intent mIntent = new Intent();
		//防止有些直接跳转的界面不传递包，而导致报空指针
		if (mBundle == null) {
			mBundle = new Bundle();
		}
		mBundle.putParcelable("gameInfo", gameInfo);
		mBundle.putParcelable("payInfo", payInfo);

		mIntent.putExtras(mBundle);
		mIntent.setClass(this, jumpActivity);
		startActivity(mIntent);
		if (isFinish) {
			finish();
		}
	}

	@Override
	public void setUI(String result, String flag) {
		// isConnection is cleared first, so a failed reply does not block later page loads.
		isConnection = false;
		stopProgressDialog();
		if (TextUtils.isEmpty(result)) {
			dialogError("tc_network_anomaly", "string");
		} else {
			// 记录总条数
			mBankRows = JsonObject.registerGetUserBillRows(result);
			if (mBankRows != 0) {
				listView.setVisibility(View.VISIBLE);
				mNotRecord.setVisibility(View.GONE);
				List<HashMap<String, Object>> list = JsonObject
						.registerGetUserBankBillList(result);
				for (int i = 0; i < list.size(); i++) {
					listData.add(list.get(i));
				}
				// count tracks the rows loaded so far and feeds both the footer-position check in
				// onScrollStateChanged and the end test in mHandler.
				count = listData.size();
				if (mRecordAdapter != null) {
					listView.requestLayout();
					mRecordAdapter.notifyDataSetChanged();
				}
			} else {
				mNotRecord.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setBitmapUI(String result) {

	}

	@Override
	public void setHeaderUI(String result) {

	}
}
