/*
 * Checks the exchange-record screen against the backend that AppTestSupport starts. Each test
 * makes a fresh user with points, exchanges items through JFJsonProcessHelper, then opens
 * ChangeRecordActivity and waits until its list shows what was made. The helpers reach the
 * PullDownView's inner ListView and count rows without the load-more footer. Records come newest
 * first, ten to a page in what the first test shows, and the reminder appears only on rows still
 * waiting to be sent.
 */
package com.tortatix.gldjuser.integralshop;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tortatix.frame.JFJsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.integralshop.data.JfChangeData;
import com.tortatix.gldjuser.view.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.integralshop.ShopStartActivityTest.text;
import static com.tortatix.gldjuser.integralshop.ShopStartActivityTest.userWithPoints;
import static org.junit.Assert.assertEquals;

/** The exchange records: newest first, pull to refresh, more pages at the end, and the reminder. */
@RunWith(RobolectricTestRunner.class)
public class ChangeRecordActivityTest {

	/**
	 * Exchanges one item for the user and stops the test at once unless the backend's status is
	 * "1", so a refused exchange cannot later pass as a missing row.
	 */
	private static void exchange(String uid, String jid) {
		assertEquals("1", JFJsonProcessHelper.jsonProcess_getduihuan("duihuan", uid, jid).getStatus());
	}

	/** Opens the records as ShopDetailsActivity and MyselfFragment do (no extras). */
	private static ChangeRecordActivity open() {
		return Robolectric.buildActivity(ChangeRecordActivity.class).setup().get();
	}

	private static ListView list(ChangeRecordActivity a) {
		return ((PullDownView) a.findViewById(R.id.pulldownview)).getListView();
	}

	/** Rows shown; the list's adapter also counts the load-more footer. */
	private static int rows(ChangeRecordActivity a) {
		// Eleven loaded records give an adapter count of 12, and 11 here.
		return list(a).getAdapter().getCount() - 1;
	}

	@Test
	public void recordsLoadMoreAndRefresh() throws Exception {
		String uid = userWithPoints(3); // 177 points
		// The oldest record is item 4 (50 points), then ten of item 5. That makes eleven records,
		// so item 4 ends up alone on the second page.
		exchange(uid, "4");
		for (int i = 0; i < 10; i++) {
			exchange(uid, "5");
		}
		final ChangeRecordActivity a = open();
		final ListView list = list(a);
		// Waits for the layout as well as the data, because getChildAt needs laid-out children and
		// not just adapter rows.
		AppTestSupport.waitFor(() -> rows(a) == 10 && list.getChildCount() > 0);
		assertEquals("一次性口罩(10只)", text(list.getChildAt(0), R.id.change_name));
		assertEquals("待发货", text(list.getChildAt(0), R.id.change_state));

		list.setSelection(9); // the end of page 1: page 2 is appended
		AppTestSupport.waitFor(() -> rows(a) == 11);
		// Index 10 is the first row of page 2, which holds the oldest record.
		assertEquals("品牌钥匙扣", ((JfChangeData) list.getAdapter().getItem(10)).getFname());

		exchange(uid, "6");
		// Scrolls back and waits until the first row shows, so the drag below starts with the list
		// at its top.
		list.setSelection(0);
		AppTestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0);
		PullDownView pull = (PullDownView) a.findViewById(R.id.pulldownview);
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 60, 400 };
		// Sends four events at 10 ms steps: down at y 10, moves to 60 and 400, and up at 400,
		// because index 3 is clamped to ys[2].
		for (int i = 0; i < 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[Math.min(i, 2)], 0));
		}
		// The refresh loads page 1 again: ten rows, the appended row is gone, and the newest row
		// is now the item 6 just exchanged.
		AppTestSupport.waitFor(() -> rows(a) == 10 && "中性笔(3支)".equals(text(list.getChildAt(0), R.id.change_name)));
	}

	@Test
	public void reminderOnlyForPendingRecordsAndNoRecordsShowsEmptyView() throws Exception {
		// A user with no orders has no points and no records.
		userWithPoints(0);
		final ChangeRecordActivity empty = open();
		AppTestSupport.waitFor(() -> empty.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.pulldownview).getVisibility());
		assertEquals("暂无兑换记录", ShadowToast.getTextOfLatestToast());

		String uid = userWithPoints(2); // 118 points
		exchange(uid, "2"); // a red packet: given at once
		exchange(uid, "5"); // goods: waiting to be sent
		final ChangeRecordActivity a = open();
		final ListView list = list(a);
		// Newest first: row 0 is the goods still pending and row 1 is the red packet.
		AppTestSupport.waitFor(() -> list.getChildCount() > 1 && rows(a) == 2);
		assertEquals("已完成", text(list.getChildAt(1), R.id.change_state));
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.change_cuidan).getVisibility());
		View remind = list.getChildAt(0).findViewById(R.id.change_cuidan);
		assertEquals(View.VISIBLE, remind.getVisibility());
		// Only the pending row's reminder is visible, and its toast confirms the request.
		remind.performClick();
		AppTestSupport.waitFor(() -> "已提醒商家尽快发货".equals(ShadowToast.getTextOfLatestToast()));

		// The exchange-count list, which no screen calls: two exchanges and two finished orders.
		assertEquals(4, JFJsonProcessHelper.jsonProcess_getjfcountlist("get_jifen_count_list", uid, "1").size());
	}
}
