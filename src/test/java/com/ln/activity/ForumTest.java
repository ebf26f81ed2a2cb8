/*
 * Robolectric tests that drive the forum screens the way a user would, against the test backend
 * set up before each test, and read back what lists, tabs and toasts show. Replies arrive
 * asynchronously, so checks wait with waitFor instead of asserting at once. A screen started for a
 * result is built by hand from the intent its opener recorded (forResult), and its result is
 * handed back through back, so the opener's result handling really runs. The list helpers turn
 * adapter contents into pipe-joined topic names with header rows left out, so most assertions
 * compare one plain string.
 */
package com.ln.activity;

import static com.ln.TestServers.waitFor;
import static com.ln.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ln.TestServers;
import com.ln.model.LnHistory;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.util.http.TokenManager;
import com.util.widget.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Forum jobs from 发现 and the home screen: sections, topics, circles, search, a topic, posting, my topics. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	@Before
	public void backend() {
		// Runs before every test, so each test talks to the backend TestServers sets up.
		TestServers.backend();
	}

	@Test
	public void discoverShowsSectionsTopicsAndCirclesAndPagesOnce() {
		FindingActivity finding = discover();
		// tabs joins the tab labels with single spaces, so this pins both the four sections and
		// their order.
		assertEquals("论坛推荐 业主交流 装修心得 二手闲置", tabs(finding));
		PullToRefreshListView lv = (PullToRefreshListView) finding.findViewById(R.id.finding_lv_topic);
		assertEquals("出闲置婴儿车|北欧风装修分享|小区停车位怎么申请？", names(lv));
		ListView circles = (ListView) finding.findViewById(R.id.finding_lv_section);
		// The circle list is filled by its own reply, so it is waited for rather than asserted.
		waitFor(() -> names(circles).contains("西湖跑团|宝妈联盟"));

		tab(finding, 1);
		// The test expects ten topics on this tab's first page and exactly one more on the next,
		// 11 in all.
		waitFor(() -> topics(lv).size() == 10);
		assertTrue(names(lv).startsWith("小区停车位怎么申请？|邻里周报 第10期|"));
		// touch, fling, rest at the end: the next page comes once
		scrollTo(lv, lv.getCount() - 1);
		// 1, 2 and 0 are the OnScrollListener states touch-scroll, fling and idle; calling the
		// list's own listener replays a whole gesture without a real touch.
		lv.onScrollStateChanged(lv, 1);
		lv.onScrollStateChanged(lv, 2);
		lv.onScrollStateChanged(lv, 0);
		waitFor(() -> topics(lv).size() >= 11);
		// The extra wait gives a repeated page request time to land, so the exact size and the
		// HashSet size below would catch a page loaded twice.
		settle(1000);
		assertEquals(11, topics(lv).size());
		// A HashSet as large as the list means no item appears twice.
		assertEquals(11, new HashSet<>(topics(lv)).size());
		assertTrue(names(lv).endsWith("|邻里周报 第1期"));
		// pulled down at the top: page 1 again
		pullDown(lv);
		// A refresh replaces the rows with page 1 alone, so the count drops back from 11 to 10.
		waitFor(() -> topics(lv).size() == 10);
	}

	@Test
	public void topicsPulledBeforeTheSectionsArriveComeOnceTheyDo() {
		IndexActivity index = home();
		index.findViewById(R.id.mn_ll_fx).performClick();
		// shown, but the section and circle replies not taken yet
		FindingActivity finding = Robolectric.buildActivity(FindingActivity.class, next(index, FindingActivity.class)).create().start()
				.postCreate(null).resume().get();
		PullToRefreshListView lv = (PullToRefreshListView) finding.findViewById(R.id.finding_lv_topic);
		pullDown(lv);
		// Both the four tabs and some topics must arrive even though the pull was started first.
		waitFor(() -> tabs(finding).split(" ").length == 4 && topics(lv).size() > 0);
		// Waiting after both arrived lets any late reply show up; the list must still be the same
		// three first topics.
		settle(1000);
		assertEquals("出闲置婴儿车|北欧风装修分享|小区停车位怎么申请？", names(lv));
	}

	@Test
	public void sectionTabKeepsTheTopicsShownUntilItsOwnArrive() {
		FindingActivity finding = discover();
		ListView lv = (ListView) finding.findViewById(R.id.finding_lv_topic);
		// Lays the list out so it has rows before the tab switch.
		scrollTo(lv, 0);
		tab(finding, 3);
		scrollTo(lv, 0); // laid out again before the reply
		// Right after the click, before section 3's reply, the previous topics are still on
		// screen.
		assertEquals("出闲置婴儿车|北欧风装修分享|小区停车位怎么申请？", names(lv));
		// Section 3's own list holds this one topic.
		waitFor(() -> "出闲置婴儿车".equals(names(lv)));
	}

	@Test
	public void searchFromForumRowFiltersTopicsAndKeepsHistory() {
		logIn(DEMO);
		IndexActivity index = home();
		index.findViewById(R.id.index_rl_lt).performClick();
		FindingActivity finding = start(index, FindingActivity.class);
		ListView lv = (ListView) finding.findViewById(R.id.finding_lv_topic);
		// Three topics are shown before any search filters them.
		waitFor(() -> topics(lv).size() == 3);

		BbsSearchActivity search = search(finding);
		((ViewGroup) search.findViewById(R.id.bbs_search_anll)).getChildAt(0).performClick(); // 热门 "装修"
		back(finding, search);
		// The finished search's result filters the forum down to the one matching topic.
		waitFor(() -> "北欧风装修分享".equals(names(lv)));

		search = search(finding);
		// Opened again, the search box already holds the previous word.
		assertEquals("装修", ((EditText) search.findViewById(R.id.bbs_search_et)).getText().toString());
		ListView history = (ListView) search.findViewById(R.id.bbs_search_lv);
		waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
		// The history list ends with the clear-history entry and starts with the newest search
		// word.
		int last = history.getAdapter().getCount() - 1;
		assertEquals("装修", ((LnHistory) history.getAdapter().getItem(0)).getName());
		assertEquals("清空搜索历史", ((LnHistory) history.getAdapter().getItem(last)).getName());
		// Clicking the clear entry empties the whole history, the entry itself included.
		history.performItemClick(null, last, 0);
		waitFor(() -> history.getAdapter().getCount() == 0);
		((EditText) search.findViewById(R.id.bbs_search_et)).setText("");
		search.findViewById(R.id.bbs_search_title_right).performClick();
		back(finding, search);
		waitFor(() -> topics(lv).size() == 3);
	}

	@Test
	public void newsTopicShowsPicturesRepliesPraiseCollectAndTakesReplies() {
		logIn(DEMO);
		IndexActivity index = home();
		ListView news = (ListView) index.findViewById(R.id.index_lv_news);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3);
		// Position 1 is the second recommended topic on home.
		news.performItemClick(null, 1, 1);
		BbsTopicActivity topic = start(index, BbsTopicActivity.class);
		assertEquals("北欧风装修分享", text(topic, R.id.bbs_topic_tv_name));
		assertEquals("晒晒我家客厅。", text(topic, R.id.bbs_topic_tv_detail));
		assertEquals(View.VISIBLE, topic.findViewById(R.id.bbs_topic_ll2).getVisibility());
		assertEquals(View.GONE, topic.findViewById(R.id.bbs_topic_ll3).getVisibility());
		ListView replies = (ListView) topic.findViewById(R.id.bbs_topic_lv);
		waitFor(() -> replies.getAdapter() != null);

		TextView zan = (TextView) topic.findViewById(R.id.bbs_topic_tv_zan);
		// The count is kept as text; e.g. "5" must become "6" after one click and "5" again after
		// a second.
		String count = zan.getText().toString();
		zan.performClick();
		waitFor(() -> (Integer.parseInt(count) + 1 + "").equals(zan.getText().toString()));
		zan.performClick();
		waitFor(() -> count.equals(zan.getText().toString()));

		TextView collect = (TextView) topic.findViewById(R.id.bbs_topic_tv_title_right);
		collect.performClick();
		// The collect label toggles between the two texts, and a second click undoes the first.
		waitFor(() -> "取消收藏".equals(collect.getText().toString()));
		collect.performClick();
		waitFor(() -> "收藏".equals(collect.getText().toString()));

		topic.findViewById(R.id.bbs_topic_tv_reply_send).performClick();
		// An empty reply is refused with a toast before any request.
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		int before = replies.getAdapter().getCount();
		((EditText) topic.findViewById(R.id.bbs_topic_et_reply)).setText("客厅真好看");
		topic.findViewById(R.id.bbs_topic_tv_reply_send).performClick();
		waitFor(() -> replies.getAdapter().getCount() == before + 1);
		// The new reply is appended, so it sits at the old count's index.
		LnTopic added = (LnTopic) replies.getAdapter().getItem(before);
		assertEquals("演示用户 客厅真好看", added.getUserName() + " " + added.getDetail());
	}

	@Test
	public void postTopicWithPictureAndFace() throws Exception {
		logIn(DEMO);
		// Kept to check below that picking a picture leaves the session user's avatar as it was.
		String avatar = TokenManager.getSessionUser().getImg();
		FindingActivity finding = discover();
		BbsSendActivity send = compose(finding, 1, "阳台改造记录", "刚完工");
		EditText content = (EditText) send.findViewById(R.id.bbs_send_et_context);
		// Puts the cursor at the end so the face code lands after the typed text.
		content.setSelection(content.length());
		send.findViewById(R.id.bbs_send_iv_bq).performClick();
		((GridView) send.findViewById(R.id.bbs_send_gv_bq)).performItemClick(null, 1, 1);
		assertEquals("刚完工[f001]", content.getText().toString());

		send.findViewById(R.id.bbs_send_iv_img).performClick();
		Intent pick = forResult(send);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		// Writes a real 4×4 PNG into the cache dir so the app can read the picked file from a file
		// URI.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		// Delivers the picked file as the result of the intent the send screen started.
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		GridView pictures = (GridView) send.findViewById(R.id.bbs_send_gv);
		// One thumbnail appears in the picture grid once the file is read.
		waitFor(() -> pictures.getAdapter().getCount() == 1);
		assertEquals(avatar, TokenManager.getSessionUser().getImg());

		sendAndReturn(finding, send);
		ListView lv = (ListView) finding.findViewById(R.id.finding_lv_topic);
		// The test expects the post chosen at dialog item 1 to show first on tab 2.
		tab(finding, 2);
		waitFor(() -> names(lv).startsWith("阳台改造记录|"));
		// Position 1 because the list's pull-to-refresh header takes position 0.
		lv.performItemClick(null, 1, 0);
		BbsTopicActivity topic = start(finding, BbsTopicActivity.class);
		Spanned detail = (Spanned) ((TextView) topic.findViewById(R.id.bbs_topic_tv_detail)).getText();
		assertEquals("刚完工[f001]", detail.toString());
		// The shown text keeps the face code while one ImageSpan draws it as a picture.
		assertEquals(1, detail.getSpans(0, detail.length(), ImageSpan.class).length);
		assertTrue(((LnTopic) topic.getIntent().getSerializableExtra("topic")).getImg().endsWith(".png"));
		assertEquals(View.GONE, topic.findViewById(R.id.bbs_topic_ll2).getVisibility());
	}

	@Test
	public void editAndDeleteOwnPostFromMyPosts() {
		logIn(DEMO);
		FindingActivity finding = discover();
		// Posts one topic first, so the user's post list has a row to edit and delete.
		sendAndReturn(finding, compose(finding, 1, "旧沙发转让", "九成新"));

		BbsTopicListActivity posts = myTopics(finding, R.id.topic_me_rl_send);
		assertEquals("发表的帖子", text(posts, R.id.bbs_topic_list_title));
		ListView lv = (ListView) posts.findViewById(R.id.bbs_topic_list_lv_topic);
		waitFor(() -> names(lv).contains("旧沙发转让"));
		// row builds a fresh view from the adapter, and its edit button starts the send screen for
		// a result.
		row(lv, "旧沙发转让").findViewById(R.id.slide_del_ll_edit).performClick();
		BbsSendActivity edit = Robolectric.buildActivity(BbsSendActivity.class, forResult(posts)).setup().get();
		EditText title = (EditText) edit.findViewById(R.id.bbs_send_et_title);
		assertEquals("旧沙发转让", title.getText().toString());
		// The section name is filled in asynchronously when an existing post is edited.
		waitFor(() -> "装修心得".equals(text(edit, R.id.bbs_send_tv_section)));
		title.setText("旧沙发转让(已售)");
		edit.findViewById(R.id.bbs_send_tv_title_right).performClick();
		waitFor(edit::isFinishing);

		BbsTopicListActivity again = myTopics(finding, R.id.topic_me_rl_send);
		ListView lv2 = (ListView) again.findViewById(R.id.bbs_topic_list_lv_topic);
		waitFor(() -> names(lv2).contains("旧沙发转让(已售)"));
		assertFalse(names(lv2).contains("旧沙发转让|"));
		row(lv2, "旧沙发转让(已售)").findViewById(R.id.slide_del_ll_del).performClick();
		// Only the deleted post goes; the user's other post stays.
		waitFor(() -> !names(lv2).contains("旧沙发转让") && names(lv2).contains("小区停车位怎么申请？"));
	}

	@Test
	public void myPostsPulledDownAfterTheSessionEndsKeepTheirRowsAndStopRefreshing() {
		logIn(DEMO);
		BbsTopicListActivity posts = myTopics(discover(), R.id.topic_me_rl_send);
		ListView lv = (ListView) posts.findViewById(R.id.bbs_topic_list_lv_topic);
		waitFor(() -> names(lv).contains("小区停车位怎么申请？"));
		// Kept so the rows can be compared after the refused refresh.
		String shown = names(lv);
		logOut();
		pullDown(lv);
		scrollTo(lv, 0); // laid out again before the reply
		// The header shows its refreshing text while the request is out.
		assertEquals("正在刷新...", text(lv, R.id.head_tipsTextView));
		// the list is refused (not logged in): the header closes, the rows stay
		waitFor(() -> "下拉刷新".equals(text(lv, R.id.head_tipsTextView)));
		assertEquals(shown, names(lv));
	}

	@Test
	public void myTopicsListViewedRepliedCollectedAndPosted() {
		logIn(DEMO);
		FindingActivity finding = discover();
		ListView lv = (ListView) finding.findViewById(R.id.finding_lv_topic);
		tab(finding, 3);
		waitFor(() -> "出闲置婴儿车".equals(names(lv)));
		lv.performItemClick(null, 1, 0);
		BbsTopicActivity topic = start(finding, BbsTopicActivity.class);
		((EditText) topic.findViewById(R.id.bbs_topic_et_reply)).setText("还在吗");
		topic.findViewById(R.id.bbs_topic_tv_reply_send).performClick();
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		TextView collect = (TextView) topic.findViewById(R.id.bbs_topic_tv_title_right);
		collect.performClick();
		waitFor(() -> "取消收藏".equals(collect.getText().toString()));

		// Viewing, replying and collecting each put the topic into its own list; recent views come
		// first.
		assertTrue(list(finding, R.id.topic_me_rl_recent).startsWith("出闲置婴儿车"));
		assertTrue(list(finding, R.id.topic_me_rl_reply).contains("出闲置婴儿车"));
		assertTrue(list(finding, R.id.topic_me_rl_collect).contains("出闲置婴儿车"));
		String posted = list(finding, R.id.topic_me_rl_send);
		// Replying to someone else's topic does not put it among the user's own posts.
		assertTrue(posted.contains("小区停车位怎么申请？") && !posted.contains("出闲置婴儿车"));
	}

	@Test
	public void postingAsksForLoginSectionTitleAndContent() {
		logOut();
		FindingActivity finding = discover();
		finding.findViewById(R.id.finding_iv_send).performClick();
		assertEquals("您当前还没有登录", ShadowToast.getTextOfLatestToast());
		// With no user, pressing send starts no screen at all.
		assertNull(shadowOf(finding).getNextStartedActivity());

		logIn(DEMO);
		// Section -1 leaves the section unchosen, so each check below can fail in turn: section,
		// then title, then content.
		BbsSendActivity send = compose(finding, -1, "", "");
		View go = send.findViewById(R.id.bbs_send_tv_title_right);
		go.performClick();
		assertEquals("请选择版块", ShadowToast.getTextOfLatestToast());
		chooseSection(send, 0);
		go.performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.bbs_send_et_title)).setText("标题");
		go.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.bbs_send_et_context)).setText("内容");
		logOut();
		go.performClick();
		// Logging out just before sending makes a complete post open the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- the way there ----

	static IndexActivity home() {
		// setup() runs the full lifecycle through visible().
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	/** Home, bottom menu 发现: the forum with its section tabs and first topics loaded. */
	static FindingActivity discover() {
		IndexActivity index = home();
		index.findViewById(R.id.mn_ll_fx).performClick();
		FindingActivity finding = start(index, FindingActivity.class);
		ListView lv = (ListView) finding.findViewById(R.id.finding_lv_topic);
		// Four tabs and at least one topic mean both the section and the topic replies have been
		// handled.
		waitFor(() -> tabs(finding).split(" ").length == 4 && topics(lv).size() > 0);
		return finding;
	}

	/**
	 * Tab i is the i-th child of the tab row, 0 being the first.
	 */
	static void tab(FindingActivity finding, int i) {
		((ViewGroup) finding.findViewById(R.id.finding_ll_section_top)).getChildAt(i).performClick();
	}

	static String tabs(FindingActivity finding) {
		ViewGroup top = (ViewGroup) finding.findViewById(R.id.finding_ll_section_top);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < top.getChildCount(); i++)
			b.append(i > 0 ? " " : "").append(text(top.getChildAt(i), R.id.item_section_tv_name));
		return b.toString();
	}

	static BbsSearchActivity search(FindingActivity finding) {
		finding.findViewById(R.id.finding_iv_search).performClick();
		// The search screen is built from the intent the forum started for a result, so back can
		// route its result.
		return Robolectric.buildActivity(BbsSearchActivity.class, forResult(finding)).setup().get();
	}

	/** The finished screen's result goes back to the one that opened it. */
	static void back(Activity to, Activity from) {
		// Only a finished screen has a result to pass on.
		assertTrue(from.isFinishing());
		// receiveResult matches the request by intent, which is why from must have been built from
		// the opener's own intent.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** 发帖 from the forum; section -1 leaves the section unchosen. */
	static BbsSendActivity compose(FindingActivity finding, int section, String title, String content) {
		finding.findViewById(R.id.finding_iv_send).performClick();
		BbsSendActivity send = Robolectric.buildActivity(BbsSendActivity.class, forResult(finding)).setup().get();
		// The section dialog is opened only for 0 or more.
		if (section >= 0) chooseSection(send, section);
		((EditText) send.findViewById(R.id.bbs_send_et_title)).setText(title);
		((EditText) send.findViewById(R.id.bbs_send_et_context)).setText(content);
		return send;
	}

	static void chooseSection(BbsSendActivity send, int i) {
		send.findViewById(R.id.bbs_send_rl_section).performClick();
		// The dialog may show only after the sections load, so it is waited for before an item is
		// clicked.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
	}

	static void sendAndReturn(FindingActivity finding, BbsSendActivity send) {
		send.findViewById(R.id.bbs_send_tv_title_right).performClick();
		waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		ListView lv = (ListView) finding.findViewById(R.id.finding_lv_topic);
		// A snapshot of the rows before the reload.
		List<Object> shown = topics(lv);
		back(finding, send); // the forum reloads its topics: new rows replace those shown
		// Compares the first row by identity, so a reload that brings the same topics still
		// counts; an empty snapshot only needs some rows.
		waitFor(() -> topics(lv).size() > 0 && (shown.isEmpty() || topics(lv).get(0) != shown.get(0)));
	}

	/** 我的帖子 overlay of the forum, then one of its rows: the list it opens, loaded. */
	static BbsTopicListActivity myTopics(FindingActivity finding, int rowId) {
		// The title opens the overlay with the 我的帖子 entry.
		finding.findViewById(R.id.finding_iv_title).performClick();
		assertEquals(View.VISIBLE, finding.findViewById(R.id.finding_me_rl).getVisibility());
		finding.findViewById(R.id.finding_me_lt).performClick();
		TopicMeActivity me = start(finding, TopicMeActivity.class);
		me.findViewById(rowId).performClick();
		BbsTopicListActivity list = start(me, BbsTopicListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.bbs_topic_list_lv_topic);
		// The adapter is set once the list's first reply is handled.
		waitFor(() -> lv.getAdapter() != null);
		return list;
	}

	static String list(FindingActivity finding, int rowId) {
		return names((ListView) myTopics(finding, rowId).findViewById(R.id.bbs_topic_list_lv_topic));
	}

	// ---- helpers ----

	/** The topics (or sections) a list shows, header rows left out. */
	static List<Object> topics(ListView lv) {
		List<Object> out = new ArrayList<>();
		Adapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof LnTopic || a.getItem(i) instanceof LnSection) out.add(a.getItem(i));
		return out;
	}

	static String names(ListView lv) {
		StringBuilder b = new StringBuilder();
		// For the topics A and B this gives "A|B"; no topics give "".
		for (Object o : topics(lv))
			b.append(b.length() > 0 ? "|" : "").append(o instanceof LnTopic ? ((LnTopic) o).getName() : ((LnSection) o).getName());
		return b.toString();
	}

	/** The row a topic list draws for the named topic. */
	static View row(ListView lv, String name) {
		// The wrapped adapter's positions skip the header, and each item there must be an LnTopic.
		Adapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (name.equals(((LnTopic) a.getItem(i)).getName())) return a.getView(i, null, lv);
		throw new AssertionError("no row " + name);
	}

	/** Pulled down from the top of the list and let go (the list may first have its header to show). */
	static void pullDown(ListView lv) {
		// The list must be laid out and at its top for the pull to start.
		scrollTo(lv, 0);
		long t = SystemClock.uptimeMillis();
		// x stays at 100 while y runs from 10 down to 1600, a drag of 1590 pixels, all stamped
		// with the same time.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 800 },
				{ MotionEvent.ACTION_MOVE, 1200 }, { MotionEvent.ACTION_MOVE, 1600 }, { MotionEvent.ACTION_UP, 1600 } })
			lv.onTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
	}

	static void scrollTo(ListView lv, int position) {
		lv.setSelection(position);
		// A fixed 480×800 measure and layout makes the list build its child rows without a window.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
	}

	/** The intent the screen started for a result. */
	static Intent forResult(Activity from) {
		// Takes the intent from the for-result record.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		// Also pops the same intent from the plain started queue, so later checks of started
		// screens do not see it.
		shadowOf(from).getNextStartedActivity();
		return intent;
	}
}
