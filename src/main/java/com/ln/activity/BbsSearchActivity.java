/*
 * Search entry screen that hands a keyword back to its caller instead of searching itself. Preset
 * tags, history rows, the title button, keyboard actions and the Enter key all end in search,
 * which returns the text under "key" with RESULT_OK and finishes. The field is prefilled from the
 * incoming "key" extra. When TokenManager reports a session user, refresh loads past search terms
 * into the list with a trailing clear entry; tapping that entry sends a clear request and reloads
 * on success.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.HistoryAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnHistory;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsSearchActivity extends BaseActivity {

	private LinearLayout llrm;

	private ListView lv;
	
	private HistoryAdapter historyAdapter;
	
	private ClearEditText etSearch;

	@Override
	public void initView() {
		setContentView(R.layout.activity_bbs_search);
		initBack(R.id.bbs_search_back);

		llrm = (LinearLayout) findViewById(R.id.bbs_search_anll);
		// Each child of this layout must be a TextView, or the cast throws ClassCastException; the
		// tag's own text becomes the keyword.
		for (int i = 0; i < llrm.getChildCount(); i++) {
			// Declared final so the anonymous listener can read it.
			final TextView tv = (TextView) llrm.getChildAt(i);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					search(tv.getText().toString());
				}
			});
		}
		
		lv = (ListView) findViewById(R.id.bbs_search_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LnHistory item = (LnHistory) parent.getAdapter().getItem(position);
				// The clear entry is recognised only by its display text, the same literal refresh
				// appends, so a stored term with exactly that text would clear instead of search.
				if("清空搜索历史".equals(item.getName())){
					// Without a session user, tapping the clear entry does nothing.
					if(TokenManager.getSessionUser() != null){
						clearHistory();
					}
				}else{
					search(item.getName());
				}
			}
		});

		// Leaves without calling setResult, so the caller receives RESULT_CANCELED and no keyword.
		findViewById(R.id.bbs_search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = ( InputMethodManager ) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );  
				if ( imm.isActive() ) {
				    imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0 );
				    }
				finish();
			}
		});

		findViewById(R.id.bbs_search_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = ( InputMethodManager ) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );  
				if ( imm.isActive() ) {
				    imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0 );
				} 
				// etSearch is assigned further down, which works because it is read only when the
				// button is tapped.
				search(etSearch.getText().toString());
			}
		});
		
		etSearch = (ClearEditText) findViewById(R.id.bbs_search_et);
		// With no "key" extra the field shows empty text.
		etSearch.setText(getIntent().getStringExtra("key"));
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = ( InputMethodManager ) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );  
					if ( imm.isActive() ) {
					    imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0 ); //隐藏输入法
					} 
					search(etSearch.getText().toString());
				}
				// Returning false lets the editor go on with its default handling of the action.
				return false;  
			}
		});
		
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = ( InputMethodManager ) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );  
					if ( imm.isActive() ) {
					    imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0 ); //隐藏输入法
					} 
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						search(etSearch.getText().toString());
					}
					// Returning true consumes the Enter key, key down and key up alike; only key
					// down searches, so search runs once.
					flag = true;
				}
				return flag;
			}
		});
		
		// History is fetched only for a session user, which matches the check before clearing.
		if(TokenManager.getSessionUser() != null){
			refresh();
		}
	}
	
	/**
	 * The text is returned as typed, with no trimming or empty check, so an empty field returns
	 * "".
	 */
	public void search(String key) {
		Intent intent = new Intent();
		intent.putExtra("key", key);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void clearHistory() {
		DataManager.getInstance().requestForResult(RequestEnum.HISTORY_CLEAR, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == Activity.RESULT_OK) {
					// After a successful clear the list is fetched again; an empty reply gives an
					// empty list with no clear entry.
					refresh();
				}
			}
		},RequestEnum.HISTORY_CLEAR.makeRequestParam("2"));
	}

	public void refresh(){
		DataManager.getInstance().requestForResult(RequestEnum.HISTORY, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == Activity.RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONArray historyArray = object.getJSONObject("business").getJSONArray("list");
						List<LnHistory> historyList = new ArrayList<LnHistory>();
						for (int k = 0; k < historyArray.length(); k++) {
							LnHistory entry = new LnHistory();
							JSONObject json = historyArray.getJSONObject(k);
							entry.setName(json.getString("name"));
							historyList.add(entry);
						}
						// trailing entry that clears the history when tapped
						if(historyList.size() > 0){
							// Appended only when at least one term exists, so an empty history
							// shows no clear entry.
							LnHistory history = new LnHistory();
							history.setName("清空搜索历史");
							historyList.add(history);
						}
						// The first reply creates and attaches the adapter; later replies swap its
						// list and notify the view.
						if(historyAdapter == null){
							historyAdapter = new HistoryAdapter(BbsSearchActivity.this, historyList);
							lv.setAdapter(historyAdapter);
						}else{
							historyAdapter.setItemList(historyList);
						    // Attaches the existing adapter again if the list has none.
						    if(lv.getAdapter() == null){
						    	lv.setAdapter(historyAdapter);
						    }
							historyAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.HISTORY.makeRequestParam("2"));
	}
	
}
