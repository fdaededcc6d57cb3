/*
 * Lists vehicles fetched from the monitor executor ten per page and lets the user pick one.
 * onCreate adds a load-more footer and requests page 1. Each response handler appends its rows to
 * autoList as maps and rebuilds the adapter. pageIndex holds the next page to request, and the
 * footer is hidden once autoList reaches totalCount. Tapping a row copies its id, license, SIM and
 * terminal into the Declare singleton and finishes with RESULT_OK.
 */
package com.britenor.app;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.britenor.util.Declare;
import com.britenor.util.ExecutorHolder;
import com.evdarel.mobile.bjea.BJEAMonitorAppException;
import com.evdarel.mobile.bjea.BJEAMonitorExecutor;
import com.evdarel.mobile.bjea.BJEAPageRequestArgument;
import com.evdarel.mobile.bjea.handlers.BJEATemplateRequestBaseHandler;
import com.evdarel.mobile.remote.results.HttpAutoSummariesResult;
import com.evdarel.mobile.service.module.objects.http.AppHttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoListActivity extends ListActivity {
	private ListView listView;//声明一个ListView对象
	private View    loadMoreView;//"加载更多"的界面
	private Button  loadMoreButton;//"加载更多"按钮
	private BJEAMonitorExecutor executor;

	/**
	 * Computed after each page as autoList.size()/10 + 1. For example, 10 rows give 2. It stays 0
	 * until the first page is shown.
	 */
	private int pageIndex = 0;//定义页码，分别表示接下来需要读取的页数
	private List<Map<String, Object>> autoList = new ArrayList<Map<String, Object>>();//定义一个List对象，用于存放列表项
	private ProgressDialog progressDialog;
	/**
	 * Total matches reported by the first response. It is compared with autoList.size() to decide
	 * whether the footer stays visible.
	 */
	private int totalCount;
	Intent resultIntent=null;
	private int selectedIndex;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			selectedIndex = position;
			returnSelectedAuto();
		}
	};

    private void returnSelectedAuto(){
        // autoid was stored as decimal text by Long.toString, so it is parsed back here. A value
        // beyond int range makes parseInt throw.
        Declare.getInstance().setAutoId(Integer.parseInt(autoList.get(selectedIndex).get("autoid").toString()));
        Declare.getInstance().setAutoLicense(autoList.get(selectedIndex).get("license").toString());
        Declare.getInstance().setSimNumber(autoList.get(selectedIndex).get("sim").toString());
        Declare.getInstance().setTerminalPid(autoList.get(selectedIndex).get("terminal").toString());

        // resultIntent carries no extras; the selection is passed back only through Declare.
        setResult(RESULT_OK, resultIntent);
        finish();
    }


	//用第一页的数据填充ListView
	private void showFirstPage() {
		// Keys and view ids pair up by position, so "license" fills ItemLicense and so on; both
		// arrays must stay the same length and order.
		SimpleAdapter sa = new SimpleAdapter(this,
				autoList,
				R.layout.list_item,
				new String[] { "license", "autoid", "terminal", "sim", "property" },
				new int[] { R.id.ItemLicense, R.id.ItemAutoId, R.id.ItemTerminal, R.id.ItemSIM,R.id.ItemProperty });
		setListAdapter(sa);
		//如果总记录大于当前ListView已显示的记录时，将“加载更多”按钮显示出来
		if (totalCount > autoList.size()) {
			// Integer division means 10 rows and 15 rows both give page 2.
			pageIndex = autoList.size() / 10 + 1;//表示接下来再加载一页的数据
		} else {
			loadMoreView.setVisibility(View.GONE);
		}
	}


	//在用户点击"查看更多"按钮后，用下一页的数据来重新填充ListView
	private void showNextPage() {
		SimpleAdapter sa = new SimpleAdapter(this,
				autoList,
				R.layout.list_item,
				new String[] { "license", "autoid", "terminal", "sim", "property" },
				new int[] { R.id.ItemLicense, R.id.ItemAutoId, R.id.ItemTerminal, R.id.ItemSIM,R.id.ItemProperty});
		setListAdapter(sa);
		// pageIndex still holds the page just fetched, because it is updated only below. For page
		// 2 this gives position 11.
		int newSelectedIndex=(pageIndex-1)*10+1;
		listView.setSelection(newSelectedIndex);//让ListView指向新的数据
		//如果总记录大于当前ListView已显示的记录时，将“加载更多”按钮显示出来
		if (totalCount > autoList.size()) {
			pageIndex = autoList.size() / 10 + 1;//表示接下来再加载一页的数据
			loadMoreButton.setText("load more");//恢复到原来的状态
		} else {
			loadMoreView.setVisibility(View.GONE);
		}

	}

	private void loadFirstPage(){
		BJEATemplateRequestBaseHandler firstPageHandler = new BJEATemplateRequestBaseHandler<HttpAutoSummariesResult>(getApplicationContext()) {

			@Override
			protected void onAfterRequest(HttpAutoSummariesResult res) {
				totalCount = res.getTotalItemCount();
				// With no matches, no list is shown and the activity closes. cancel below still
				// runs.
				if (totalCount <= 0){
					Toast.makeText(getContext(), "没有任何匹配车辆！", Toast.LENGTH_SHORT).show();
					AutoListActivity.this.finish();
				}
				else{
					// autoid is stored as text so that the adapter can display it and
					// returnSelectedAuto can parse it back.
					for (int i = 0; i < res.getAutoSummariesList().size(); i++) {
						//新建一个Map对象
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("license", res.getAutoSummariesList().get(i).getAutoLicense());
						map.put("autoid",Long.toString( res.getAutoSummariesList().get(i).getAutoID()));
						map.put("terminal", res.getAutoSummariesList().get(i).getTerminalPID());
						map.put("sim",res.getAutoSummariesList().get(i).getSimCode());
						map.put("property", res.getAutoSummariesList().get(i).getProtocolName());
						autoList.add(map);
					}
					showFirstPage();
				}
				progressDialog.cancel();
			}

			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException e) {
				// On any request failure the dialog is dismissed and the screen closes. Rows
				// loaded so far are discarded.
				progressDialog.cancel();
				Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
				AutoListActivity.this.finish();
			}

			@Override
			protected void onPreRequest(AppHttpParams parameterArguments) {

			}
		};

		// The request is sent before the dialog is built; whichever callback runs later cancels
		// it.
		executor.sendRequestAutoSummaryLikeLicense("", new BJEAPageRequestArgument(1, 10, true), firstPageHandler);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("读取车辆信息");
		progressDialog.setMessage("信息读取中...");
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot dismiss it before a callback does.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	//定义按钮响应事件
	public void loadMore(View view) {//监听“查看更多”按钮的点击事件

		//在点击“查看更多”后，首先把该按钮上的文字更改掉
		loadMoreButton.setText("loading...");

		// Unlike the first-page handler, this one does not check for an empty result. An empty
		// page adds no rows, and showNextPage then re-checks totalCount.
		BJEATemplateRequestBaseHandler nextPageHandler = new BJEATemplateRequestBaseHandler<HttpAutoSummariesResult>(getApplicationContext()) {

			@Override
			protected void onAfterRequest(HttpAutoSummariesResult res) {

				for (int i = 0; i < res.getAutoSummariesList().size(); i++) {
					//新建一个Map对象
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("license", res.getAutoSummariesList().get(i).getAutoLicense());
					map.put("autoid",Long.toString( res.getAutoSummariesList().get(i).getAutoID()));
					map.put("terminal", res.getAutoSummariesList().get(i).getTerminalPID());
					map.put("sim",res.getAutoSummariesList().get(i).getSimCode());
					map.put("property", res.getAutoSummariesList().get(i).getProtocolName());
					autoList.add(map);
				}

				showNextPage();
				progressDialog.cancel();
			}

			@Override
			protected void onExceptionHttpRequest(BJEAMonitorAppException e) {
				progressDialog.cancel();
				Toast.makeText(getContext(), "请检查网络连接是否正常！", Toast.LENGTH_SHORT).show();
				AutoListActivity.this.finish();
			}

			@Override
			protected void onPreRequest(AppHttpParams parameterArguments) {

			}
		};

		// Requests page pageIndex with the same page size of 10 used when computing pageIndex.
		executor.sendRequestAutoSummaryLikeLicense("", new BJEAPageRequestArgument(pageIndex, 10, false), nextPageHandler);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("读取车辆信息");
		progressDialog.setMessage("信息读取中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.auto_list);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		listView = getListView();
		// The footer is added here, before showFirstPage sets the adapter, which older Android
		// versions require.
		listView.addFooterView(loadMoreView);//设置列表底部视图

		// The executor comes from the shared holder, so it must exist before loadFirstPage runs.
		executor = ExecutorHolder.getInstance().getExecutor();
		loadFirstPage();

		listView.setOnItemClickListener(itemClickListener);
		// Created last; it is used only when a row is clicked, which needs loaded data anyway.
		resultIntent=new Intent();
	}
}
