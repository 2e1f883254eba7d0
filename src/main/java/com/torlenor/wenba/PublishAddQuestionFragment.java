/*
 * Lets the user type a question while searching existing questions that match the text, listing
 * results in a pull-to-refresh list with paging. The typed text and the anonymous flag live in
 * GlobalSettings.textF and GlobalSettings.indexQ, so onResumeLazy restores the views from there
 * and refresh copies the input back into textF before searching. refresh and loadMore share
 * listStatus and offset to keep one search running at a time, QuestionAdapter renders exploreList,
 * and onDestroy cancels mTimer.
 */
package com.torlenor.wenba;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.QuestionInfo;

import java.util.Timer;
import java.util.TimerTask;

import zrc.widget.ZrcListView;

public class PublishAddQuestionFragment extends LazyFragment {
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	public static final String INTENT_INT_POSITION = "intent_int_position";

	private EditText etInput;
	private LayoutInflater inflate;
	CheckBox cbAnonymouse;
	ZrcListView listView;
	DisplayImageOptions options;

	public GlobalSettings globalSettings = GlobalSettings.getInstance();

	com.android.volley.Response.Listener list_listener;
	com.android.volley.Response.ErrorListener list_errorListener;
	ZrcListView.OnItemClickListener clickListener;
	/**
	 * 0 means idle, -1 a refresh running and 1 a load-more running; both request methods act only
	 * at 0.
	 */
	int listStatus = 0;
	/**
	 * Cancelled in onDestroy so its background thread does not outlive the fragment.
	 */
	public Timer mTimer = new Timer();
	TimerTask task;
	NodeList exploreList = new NodeList();

	QuestionAdapter adapter;
	private int offset = 0;
	private String post_type;

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Views are updated only when they already exist; the input and checkbox are restored from
		// the shared GlobalSettings values.
		if (etInput != null)
			etInput.setText(GlobalSettings.textF);
		if (cbAnonymouse != null)
			cbAnonymouse.setChecked(GlobalSettings.indexQ == 1);
		// When the shared text is empty, old results are cleared so the list does not show matches
		// for text that is gone.
		if (GlobalSettings.textF.isEmpty() && exploreList != null) {
			exploreList.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hides the soft keyboard for whichever view has focus; with no focused view nothing happens.
	 */
	final void hideKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		Bundle bundle = getArguments();
		// The fragment expects arguments carrying INTENT_INT_POSITION.
		position = bundle.getInt(INTENT_INT_POSITION);

		setContentView(R.layout.publish_question);
		inflate = LayoutInflater.from(getApplicationContext());
		etInput = (EditText) findViewById(R.id.editTextInput);
		cbAnonymouse = (CheckBox) findViewById(R.id.checkBoxAnonymouse);
		// The checkbox mirrors GlobalSettings.indexQ: 0 gives unchecked, any other value checked.
		if (GlobalSettings.indexQ == 0)
			cbAnonymouse.setChecked(false);
		else
			cbAnonymouse.setChecked(true);
		Resources resource = getResources();
		// Looks up a platform drawable by name in the system resources and uses it as the checkbox
		// button.
		int resid = resource.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
		cbAnonymouse.setButtonDrawable(resid);
		cbAnonymouse.setOnClickListener(new AnonymousCheckClickListener(this));
		listView = (ZrcListView) findViewById(R.id.zListView);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build();
		// 设置头部加载样式
		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(header);

		// 设置底部加载样式
		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		// 设置背景色
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		// 设置刷新监听
		initListener();
		etInput.addTextChangedListener(new QuestionTextWatcher(this));
		listView.setOnRefreshStartListener(new PublishQuestionRefreshListener(this));
		listView.setOnLoadMoreStartListener(new PublishQuestionLoadMoreListener(this));
		adapter = new QuestionAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
	}

	private int position;

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
	}

	private void initListener() {
		clickListener = new QuestionItemClickListener(this);
		list_listener = new QuestionListResponseListener(this);
		list_errorListener = new QuestionListErrorListener(this);
	}

	/**
	 * The input is copied into GlobalSettings.textF first; empty text sends no request, otherwise
	 * offset resets and the first 20 "questions" results are requested.
	 */
	final void refresh() {
		GlobalSettings.textF = etInput.getText().toString();
		if (!GlobalSettings.textF.isEmpty() && listStatus == 0) {
			listStatus = -1;
			offset = 0;
			GlobalSettings.signer.search(getApplicationContext(), list_listener, list_errorListener,
					GlobalSettings.textF, "questions", 0, 20);
		}
	}

	/**
	 * Uses the stored textF rather than the current input, so paging continues the last search;
	 * offsets go 20, 40 and so on.
	 */
	final void loadMore() {
		if (listStatus == 0) {
			listStatus = 1;
			offset += 20;
			GlobalSettings.signer.search(getApplicationContext(), list_listener, list_errorListener,
					GlobalSettings.textF, "questions", offset, 20);
		}
	}

	class QuestionAdapter extends BaseAdapter {
		private QuestionAdapter() {
		}

		@Override
		public int getCount() {
			return exploreList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return exploreList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			LinearLayout linearLayout;
			// Every row uses the same layout, so any recycled view can be reused and only its
			// title is overwritten.
			if (arg1 == null)
				linearLayout = (LinearLayout) inflate.inflate(R.layout.add_question_item, null);
			else
				linearLayout = (LinearLayout) arg1;
			TextView text = (TextView) linearLayout.findViewById(R.id.textViewTitle);
			text.setText(((QuestionInfo) exploreList.get(arg0)).title);
			return linearLayout;
		}
	}
}
