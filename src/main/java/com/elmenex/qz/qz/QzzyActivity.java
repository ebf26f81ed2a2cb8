/*
 * Shows one forum section: the header comes from a JSON string extra, and the section's topics
 * load page by page through DataManager's TOPIC request into topicList, which TopicAdapter
 * displays. initView must run first, because it assigns lvTopic and the section code that every
 * request uses, and then it calls refresh for page 1. A pull-down calls refresh, which starts
 * again at page 1 with a new list. An idle scroll at the end of the list calls refreshTopicList
 * for the next page. Tapping a topic opens its detail screen with the section attached.
 */
package com.elmenex.qz.qz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.activity.BbsSendActivity;
import com.ln.activity.BbsTopicActivity;
import com.ln.activity.R;
import com.ln.adapter.TopicAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.elmenex.qz.qz.util.DownImage;
import com.util.common.JSONUtility;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QzzyActivity extends BaseActivity {
    private LayoutInflater layoutInflater;
    private ImageView imageView;
    private JSONObject jsonObject = null;
    private JSONArray jsonArray = new JSONArray();
    private DownImage downImage;
    private TextView name;
    private TextView count;
    private ImageView ft;
    // 分页参数
    private int pageno = 0;
    /**
     * Sent with every TOPIC request as the number of topics per page.
     */
    private int pagesize = 10;
    private TopicAdapter topicAdapter;
    /**
     * Holds every topic loaded since the last refresh and is handed to topicAdapter. refresh swaps
     * in a new object rather than clearing this one.
     */
    private List<LnTopic> topicList = new ArrayList<LnTopic>();
    /**
     * Assigned only inside initView's try block, so the refresh and scroll paths need initView to
     * have got that far.
     */
    private PullToRefreshListView lvTopic;
    /**
     * Its code is filled from the "obj" extra and sent with each request; the whole object also
     * goes to the topic screen as the "section" extra.
     */
    private LnSection section = new LnSection();

    /**
     * 刷新动态列表
     */
    public void refresh() {
        // For example, after two pages have loaded pageno is 3; a pull-down resets it to 1, so
        // page 1 is requested, and on success it becomes 2.
        pageno = 1;
        // A new list, not the adapter's cleared in place: the rows shown stay until the response
        // hands the new list to topicAdapter with a notify.
        if (topicList != null && topicList.size() > 0) {
            topicList = new ArrayList<LnTopic>();
        }
        refreshTopicList();
    }

    /**
     * Each successful response appends its items to topicList and moves to the next page; a non-OK
     * result leaves both unchanged. Either ends the pull-to-refresh state.
     */
    private void refreshTopicList() {
        // The request parameters are built when this method runs, so they carry the pageno and
        // section code of that moment; the callback runs later.
        DataManager.getInstance().requestForResult(RequestEnum.TOPIC, new RequestManager.OnGetDataResult() {
            @Override
            public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
                // Ends the pull-down indicator before the result is checked, so a failed request
                // also stops it.
                lvTopic.onRefreshComplete();
                if (resultCode == RESULT_OK) {
                    JSONObject object = (JSONObject) data;
                    try {
                        // Expects {"business":{"list":[...]}}. A missing key throws before
                        // anything is added. A bad item partway through leaves the earlier items
                        // added but pageno unchanged.
                        JSONArray jsonArray = object.getJSONObject("business").getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            LnTopic topic = new LnTopic();
                            topic.setCode(JSONUtility.getString(json, "code"));
                            topic.setTime(JSONUtility.getString(json, "time"));
                            topic.setUserName(JSONUtility.getString(json, "username"));
                            topic.setName(JSONUtility.getString(json, "name"));
                            topic.setDetail(JSONUtility.getString(json, "detail"));
                            topic.setImg(JSONUtility.getString(json, "img"));
                            topic.setNumsReply(JSONUtility.getString(json, "numsreply"));
                            topic.setNumsZan(JSONUtility.getString(json, "numszan"));
                            topicList.add(topic);
                        }
                        // Advanced even when the list is empty, and only after every item has
                        // parsed.
                        pageno++;
                        // The adapter is created once and then fed topicList again; setAdapter is
                        // repeated only if the list view has lost it.
                        if (topicAdapter == null) {
                            topicAdapter = new TopicAdapter(QzzyActivity.this, topicList);
                            lvTopic.setAdapter(topicAdapter);
                        } else {
                            // Needed after refresh, since topicList is then a different object
                            // from the one the adapter was given.
                            topicAdapter.setItemList(topicList);
                            if (lvTopic.getAdapter() == null) {
                                lvTopic.setAdapter(topicAdapter);
                            }
                            topicAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, RequestEnum.TOPIC.makeRequestParam("", pageno, pagesize, section.getCode(), "", ""));
    }

    @Override
    public void initView() {

        // The inflater stored next is the one ListDataAdp uses for its rows.
        setContentView(R.layout.activity_qzzy);
        this.layoutInflater = this.getLayoutInflater();


        this.name = (TextView) this.findViewById(R.id.name);
        this.count = (TextView) this.findViewById(R.id.count);
        this.ft = (ImageView) this.findViewById(R.id.ft);
        // A view keeps a single click listener, so this empty one is replaced by the listener set
        // on the same view just below.
        this.ft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        this.findViewById(R.id.ft).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TokenManager.getSessionUser() == null) {
                    showToast("您当前还没有登录");
                } else {
                    Intent intent = IntentUtil.getOpenClearTopIntent(QzzyActivity.this, BbsSendActivity.class);
                    // Started with request code 13, and only when TokenManager reports a session
                    // user.
                    startActivityForResult(intent, 13);
                }
            }
        });


        this.downImage = new DownImage();
        try {
            // The section data comes as a JSON string extra "obj"; if it is missing or lacks a
            // field, the rest of this block, including the list view listeners and the first
            // request, is skipped.
            jsonObject = new JSONObject(getIntent().getStringExtra("obj").toString());
            section.setName(jsonObject.getString("name"));
            section.setCode(jsonObject.getString("code"));
            this.name.setText(jsonObject.getString("name") + "");
            // The count line is the "numspeople" value followed by a fixed suffix.
            this.count.setText(jsonObject.getString("numspeople") + "人已入圈");

            this.imageView = (ImageView) this.findViewById(R.id.back);
            // A non-null drawable returned here is shown at once. The callback sets the image
            // whenever it reports a non-null one.
            Drawable drawable = this.downImage.loadDrawable(jsonObject.getString("img"), new DownImage.ImageCallback() {

                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    if (imageDrawable != null) {
                        imageView.setImageDrawable(imageDrawable);
                        imageView.invalidate();
                    }
                }
            });

            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
            lvTopic = (PullToRefreshListView) findViewById(R.id.listView);
            lvTopic.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            lvTopic.setOnScrollSteteChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {
                @Override
                public void onScrollStateChanged(int scrollState) {
                    // scroll idle: load the next page when the last item is visible
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        int lastVisiablePosition = lvTopic.getLastVisiblePosition();
                        int count = topicList.size();
                        // With 10 topics loaded, the next page is asked for only when
                        // getLastVisiblePosition returns exactly 10; any other value, 9 included,
                        // loads nothing.
                        if (lastVisiablePosition == count) {
                            refreshTopicList();
                        }
                    }
                }
            });
            lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the list view's own adapter at the position it reports,
                    // and is cast to LnTopic.
                    LnTopic topic = (LnTopic) parent.getAdapter().getItem(position);
                    Intent intent = IntentUtil.getOpenClearTopIntent(QzzyActivity.this, BbsTopicActivity.class);
                    intent.putExtra("section", section);
                    intent.putExtra("topic", topic);
                    startActivity(intent);
                }
            });
            // The first page is requested only once the section and the list view are set up;
            // without the "obj" extra or one of its fields nothing is requested.
            refresh();

        } catch (Exception e) {
            // Any failure here is only logged; fields already set stay set, and the screen shows
            // no list data.
            Log.i("HTTP::", e.toString());
        }
    }

    /**
     * Backed by the activity's jsonArray field, which starts empty and is never filled; getView
     * only inflates rows and binds no data.
     */
    class ListDataAdp extends BaseAdapter {
        @Override
        public int getCount() {
            // jsonArray stays empty, so this returns 0 and the list has no rows.
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            JSONObject obj = null;
            try {
                // An index out of range throws, which is swallowed, so null is returned.
                obj = jsonArray.getJSONObject(position);
            } catch (Exception e) {
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                try {
                    // Inflated without a parent, and only when there is no recycled view to reuse.
                    view = layoutInflater.inflate(R.layout.activity_zy_list_item, null);
                } catch (Exception e) {
                    Log.i("HTTP::", e.toString());
                }
            }
            // Null if inflation failed.
            return view;
        }
    }
}
