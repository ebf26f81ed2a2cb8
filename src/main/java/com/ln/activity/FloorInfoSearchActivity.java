/*
 * Offers keyword search for property projects: typed text, a preset keyword, or a past search each
 * lead to search, which opens FloorInfoSearchResultActivity with the text as the key extra. When a
 * session user exists, refresh loads the search history into the list and appends a clear-history
 * row after it. Tapping that row calls clearHistory, which on success calls refresh again to show
 * the updated list. Both requests send the fixed parameter "1".
 */
package com.ln.activity;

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
import com.util.intent.IntentUtil;
import com.util.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class FloorInfoSearchActivity extends BaseActivity {
    private ListView lv;
    private LinearLayout llrm;
    /**
     * Created on the first history reply and reused afterwards, getting a fresh list each time.
     */
    private HistoryAdapter historyAdapter;
    private ClearEditText etSearch;

    @Override
    public void initView() {
        setContentView(R.layout.activity_floor_info_search);
        initBack(R.id.floor_info_search_back);
        llrm = (LinearLayout) findViewById(R.id.floor_info_search_anll);
        // Every child of this layout is cast to TextView and, when tapped, searches with its own
        // text; a child of any other view type would throw ClassCastException here.
        for (int i = 0; i < llrm.getChildCount(); i++) {
            final TextView tv = (TextView) llrm.getChildAt(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(tv.getText().toString());
                }
            });
        }
        // Setting a click listener here replaces any set earlier on this view, so back hides the
        // keyboard before closing the screen.
        findViewById(R.id.floor_info_search_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                        }
                        finish();
                    }
                });
        // The title's right button searches with whatever is typed, including an empty string.
        findViewById(R.id.floor_info_search_title_right).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                        }
                        search(etSearch.getText().toString());
                    }

                });

        lv = (ListView) findViewById(R.id.floor_info_search_lv);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LnHistory lnHistory = (LnHistory) parent.getAdapter().getItem(position);
                // The clear row is matched by its name, so a history entry with that exact name
                // would also trigger clearing; without a session user the tap does nothing.
                if ("清空搜索历史".equals(lnHistory.getName())) {
                    if (TokenManager.getSessionUser() != null) {
                        clearHistory();
                    }
                } else {
                    search(lnHistory.getName());
                }
            }
        });
        etSearch = (ClearEditText) findViewById(R.id.floor_info_search_et);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // GO, DONE and SEARCH all start a search; returning false lets the editor's
                // default handling still run.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    search(etSearch.getText().toString());
                }
                return false;
            }
        });

        // Enter is also caught here, because some keyboards send a key event rather than an editor
        // action; the search starts on the key's release only. When both arrive, the search can
        // start twice.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean execute = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        search(etSearch.getText().toString());
                    }
                    // Enter is reported as handled on both press and release, so the field does
                    // not act on the key itself.
                    execute = true;
                }
                return execute;
            }
        });

        // History is loaded only when a session user exists; otherwise the list stays without an
        // adapter.
        if (TokenManager.getSessionUser() != null) {
            refresh();
        }
    }

    /**
     * The key is passed exactly as given, with no trimming and no check for empty text.
     */
    public void search(String key) {
        Intent intent = IntentUtil.getOpenClearTopIntent(this, FloorInfoSearchResultActivity.class);
        intent.putExtra("key", key);
        startActivity(intent);
    }

    /**
     * Called only from the clear row; the list is updated by calling refresh after the server
     * reports success, not changed locally.
     */
    public void clearHistory() {
        DataManager.getInstance().requestForResult(
                RequestEnum.HISTORY_CLEAR,
                new RequestManager.OnGetDataResult() {
                    @Override
                    public void onRequestResult(RequestEnum requestToken, int resultCode, Object resultObject, Intent originalRequestData) {
                        if (resultCode == RESULT_OK) {
                            refresh();
                        }
                    }
                },
                RequestEnum.HISTORY_CLEAR.makeRequestParam("1")
        );
    }

    /**
     * Builds a new list on each reply from business.list, keeping only each entry's name.
     */
    public void refresh() {
        DataManager.getInstance().requestForResult(
                RequestEnum.HISTORY,
                new RequestManager.OnGetDataResult() {
                    @Override
                    public void onRequestResult(RequestEnum requestToken, int resultCode, Object resultObject, Intent originalRequestData) {
                        if (resultCode == RESULT_OK) {
                            JSONObject zjo = (JSONObject) resultObject;
                            try {
                                JSONArray jsonArray = zjo.getJSONObject("business").getJSONArray("list");
                                List<LnHistory> list = new ArrayList<LnHistory>();
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    LnHistory history = new LnHistory();
                                    history.setName(jsonArray.getJSONObject(k).getString("name"));
                                    list.add(history);
                                }
                                // The clear row is added only when there is history, so an empty
                                // reply shows an empty list with no row to tap.
                                if (list.size() > 0) {
                                    LnHistory lnHistory = new LnHistory();
                                    lnHistory.setName("清空搜索历史");
                                    list.add(lnHistory);
                                }
                                // A JSON error skips this step and leaves the list as currently
                                // shown.
                                if (historyAdapter == null) {
                                    historyAdapter = new HistoryAdapter(FloorInfoSearchActivity.this, list);
                                    lv.setAdapter(historyAdapter);
                                } else {
                                    historyAdapter.setItemList(list);
                                    if (lv.getAdapter() == null) {
                                        lv.setAdapter(historyAdapter);
                                    }
                                    historyAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                RequestEnum.HISTORY.makeRequestParam("1")
        );
    }
}
