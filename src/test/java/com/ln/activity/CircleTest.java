package com.ln.activity;

import static com.ln.TestServers.waitFor;
import static com.ln.activity.ForumTest.discover;
import static com.ln.activity.ForumTest.names;
import static com.ln.activity.ForumTest.pullDown;
import static com.ln.activity.ForumTest.scrollTo;
import static com.ln.activity.ForumTest.topics;
import static com.ln.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elmenex.qz.qz.CjqzActivity;
import com.elmenex.qz.qz.FbActivity;
import com.elmenex.qz.qz.MpActivity;
import com.elmenex.qz.qz.QzActivity;
import com.elmenex.qz.qz.QzgcActivity;
import com.elmenex.qz.qz.QzzyActivity;
import com.ln.TestServers;
import com.ln.model.LnSection;
import com.util.widget.PullToRefreshListView;
import com.util.widget.SegmentView;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Circle jobs: the 圈子 tab of 发现; square, card, create and circle home (no screen opens these: started directly). */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Before
	public void backend() {
		TestServers.backend();
	}

	@Test
	public void circleTabNeedsLoginAndItsButtonsAreComingSoon() {
		// Logged out, the 圈子 segment only shows a toast; logged in, the same tap opens the circle
		// screen.
		logOut();
		SegmentView seg = (SegmentView) discover().findViewById(R.id.finding_seg_title);
		seg.getChildAt(1).performClick();
		assertEquals("您当前还没有登录", ShadowToast.getTextOfLatestToast());

		logIn(DEMO);
		FindingActivity finding = discover();
		((SegmentView) finding.findViewById(R.id.finding_seg_title)).getChildAt(1).performClick();
		QzActivity qz = start(finding, QzActivity.class);
		for (int id : new int[] { R.id.btnfs, R.id.btnly, R.id.btnms, R.id.jxq }) {
			// The toasts are reset before each button, so the latest toast belongs to that button
			// and not to the one before.
			ShadowToast.reset();
			qz.findViewById(id).performClick();
			assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		}
		// None of the four buttons started a screen.
		assertNull(shadowOf(qz).getNextStartedActivity());
		qz.findViewById(R.id.finding_iv_title).performClick();
		qz.findViewById(R.id.finding_me_lt).performClick();
		start(qz, TopicMeActivity.class);
		((SegmentView) qz.findViewById(R.id.qz_seg_title)).getChildAt(0).performClick();
		start(qz, FindingActivity.class);
	}

	@Test
	public void circleSquareCardJoinsTheCircle() {
		logIn(DEMO);
		QzgcActivity squareScreen = square();
		ListView square = (ListView) squareScreen.findViewById(R.id.listView);
		String count = text(row(square, 0), R.id.count);
		assertEquals("西湖跑团", text(row(square, 0), R.id.name));
		// Position 1 is the first circle because position 0 is the list's header, while row()
		// counts without the header.
		square.performItemClick(null, 1, 0);
		MpActivity card = start(squareScreen, MpActivity.class);
		assertEquals("西湖跑团", text(card, R.id.name));
		assertEquals("老王", text(card, R.id.qz));
		assertEquals("每周六西湖晨跑", text(card, R.id.remark));
		assertEquals(View.VISIBLE, card.findViewById(R.id.jrbutton).getVisibility());
		// the card's request (qz 85) joins the user: the square counts one more
		int n = Integer.parseInt(count.replace("人已入圈", ""));
		ListView again = (ListView) square().findViewById(R.id.listView);
		waitFor(() -> (n + 1 + "人已入圈").equals(text(row(again, 0), R.id.count)));
	}

	@Test
	public void createCircleChecksNameAndNoticeThenShowsItsCard() {
		CjqzActivity entry = Robolectric.buildActivity(CjqzActivity.class).setup().get();
		entry.findViewById(R.id.title_right_text).performClick();
		FbActivity fb = start(entry, FbActivity.class);
		View publish = fb.findViewById(R.id.title_right_text);
		publish.performClick();
		assertEquals("请输入圈子名称...", ShadowToast.getTextOfLatestToast());
		((EditText) fb.findViewById(R.id.name)).setText("读书'会");
		publish.performClick();
		assertEquals("请输入公告...", ShadowToast.getTextOfLatestToast());
		((EditText) fb.findViewById(R.id.remark)).setText("每月共读一本书");
		publish.performClick();
		MpActivity card = start(fb, MpActivity.class);
		assertEquals("读书'会", text(card, R.id.name));
		assertEquals("每月共读一本书", text(card, R.id.remark));
		// On the creator's own card the join button is hidden, unlike on the card opened from the
		// square.
		assertEquals(View.GONE, card.findViewById(R.id.jrbutton).getVisibility());

		// the same name again is refused: the form stays
		FbActivity twice = Robolectric.buildActivity(FbActivity.class).setup().get();
		((EditText) twice.findViewById(R.id.name)).setText("读书'会");
		((EditText) twice.findViewById(R.id.remark)).setText("再来一次");
		twice.findViewById(R.id.title_right_text).performClick();
		// A refusal gives nothing to wait for, so a fixed 1.5 s is allowed to pass before checking
		// that the form neither moved on nor closed.
		settle(1500);
		assertNull(shadowOf(twice).getNextStartedActivity());
		assertFalse(twice.isFinishing());
	}

	@Test
	public void circleHomeListsItsTopics() {
		URI host = URI.create(System.getProperty("ln.host"));
		String obj = "{\"code\":\"Q01\",\"name\":\"西湖跑团\",\"numspeople\":\"12\",\"img\":\"http://" + host.getHost() + ":" + host.getPort()
				+ "/img/circle_1.png\"}";
		QzzyActivity home = Robolectric.buildActivity(QzzyActivity.class, new Intent().putExtra("obj", obj)).setup().get();
		assertEquals("西湖跑团", text(home, R.id.name));
		assertEquals("12人已入圈", text(home, R.id.count));
		ListView lv = (ListView) home.findViewById(R.id.listView);
		waitFor(() -> "本周六晨跑集合".equals(names(lv)));
		// Position 1 again skips the header, so this taps the first topic.
		lv.performItemClick(null, 1, 0);
		Intent topic = next(home);
		assertEquals(BbsTopicActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("Q01", ((LnSection) topic.getSerializableExtra("section")).getCode());
		// pulled down: the rows stay, laid out again, until page 1 comes back
		pullDown(lv);
		scrollTo(lv, 0);
		assertEquals("本周六晨跑集合", names(lv));
		// The header text returning to 下拉刷新 marks the refresh as finished.
		waitFor(() -> "下拉刷新".equals(text(lv, R.id.head_tipsTextView)));
		assertEquals("本周六晨跑集合", names(lv));
		pullDownFailing(lv);
	}

	@Test
	public void circleHomeWithoutItsCircleOpensEmpty() {
		QzzyActivity home = Robolectric.buildActivity(QzzyActivity.class).setup().get();
		// Without the extra, after half a second the screen shows an empty name and has no
		// adapter.
		settle(500);
		assertEquals("", text(home, R.id.name));
		assertNull(((ListView) home.findViewById(R.id.listView)).getAdapter());
	}

	@Test
	public void discoverCirclesPageOnceAndKeepTheirRowsWhenPulled() {
		// more circles than one page
		for (int i = 1; i <= 9; i++) {
			FbActivity fb = Robolectric.buildActivity(FbActivity.class).setup().get();
			((EditText) fb.findViewById(R.id.name)).setText("夜读" + i + "组");
			((EditText) fb.findViewById(R.id.remark)).setText("每晚读一章");
			fb.findViewById(R.id.title_right_text).performClick();
			// Each creation is allowed to finish before the next form is built.
			waitFor(fb::isFinishing);
		}
		PullToRefreshListView lv = (PullToRefreshListView) discover().findViewById(R.id.finding_lv_section);
		// The first page holds ten rows.
		waitFor(() -> topics(lv).size() == 10);
		// touch, rest at the end: the next page comes once
		scrollTo(lv, lv.getCount() - 1);
		// State 1 and then 0 is a touch scroll coming to rest at the last row, and that is what
		// asks for the next page.
		lv.onScrollStateChanged(lv, 1);
		lv.onScrollStateChanged(lv, 0);
		waitFor(() -> topics(lv).size() > 10);
		// Leaves time for any duplicate page request to land; the distinct-name check below then
		// proves the page was added only once.
		settle(1000);
		List<String> shown = Arrays.asList(names(lv).split("\\|"));
		assertEquals(shown.size(), new HashSet<>(shown).size());
		// pulled down: the rows stay, laid out again, until page 1 comes back
		pullDown(lv);
		scrollTo(lv, 0);
		assertEquals(shown.size(), topics(lv).size());
		waitFor(() -> "下拉刷新".equals(text(lv, R.id.head_tipsTextView)));
		pullDownFailing(lv);
	}

	/** Pulled down while the backend is out of service: the header still closes. */
	private static void pullDownFailing(ListView lv) {
		TestServers.backend().outOfService(true);
		try {
			pullDown(lv);
			assertEquals("正在刷新...", text(lv, R.id.head_tipsTextView));
			waitFor(() -> "下拉刷新".equals(text(lv, R.id.head_tipsTextView)));
		} finally {
			TestServers.backend().outOfService(false);
		}
	}

	/** 圈子广场, loaded. */
	static QzgcActivity square() {
		QzgcActivity square = Robolectric.buildActivity(QzgcActivity.class).setup().get();
		ListView lv = (ListView) square.findViewById(R.id.listView);
		// The count is taken on the header-wrapping adapter, so it includes the header views.
		waitFor(() -> lv.getAdapter().getCount() > 2);
		return square;
	}

	static View row(ListView lv, int i) {
		// Position i is taken in the wrapped adapter, so 0 is the first data row whatever the
		// headers are. The cast fails on a list whose adapter is not header-wrapped.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
	}
}
