/*
 * Robolectric tests of the errand order list, its detail dialog, cancelling, and the screen of
 * everyone's errand orders. Each test starts the backend and logs in as uid 1. order() saves an
 * errand order through SygJsonProcessHelper to uid 1's first address, with a title made unique by
 * System.nanoTime so that a test can find its own rows among the orders of earlier runs. Rows are
 * read with row and texts from SygHyBuyActivityTest, and dialogs through
 * ShadowDialog.getLatestDialog.
 */
package com.tortatix.gldjuser.start.sygou;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.*;

import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.row;
import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user's errand orders: the list with each status, the details, and everyone's orders. */
@RunWith(RobolectricTestRunner.class)
public class SygOrderListActivityTest {

	/** An errand order of uid 1, bought nearby and brought to the user's first address. */
	static String order(String title) {
		// The first address that get_user_addr returns for uid 1 is the delivery address.
		String to = SygJsonProcessHelper.jsonProcess_getuserAddr("get_user_addr", "1", "0").get(0).getItem_id();
		// Returns the main id of the saved order. The tests here ignore it and find orders by
		// title.
		return SygJsonProcessHelper.jsonProcess_getsaveorder("save_order", "1", to, "", "0", "1", title, "", "", "1",
				"", "", null).getMain_id();
	}

	@Test
	public void ordersAndTheirDetails() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		String first = "水果" + System.nanoTime(), second = "牛奶" + System.nanoTime();
		order(first);
		order(second);
		SygOrderListActivity list = Robolectric.buildActivity(SygOrderListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// Reading positions 0 and 1 next relies on the row for the newer order having appeared.
		row(rows, second);
		String top = texts(rows.getAdapter().getView(0, null, rows)); // newest first
		// texts joins a row's fields with newlines: title, status and finally the 8.00 price. The
		// row text is the failure message.
		assertTrue(top, top.startsWith(second + "\n待支付\n") && top.endsWith("￥8.00\n"));
		assertTrue(texts(rows.getAdapter().getView(1, null, rows)).startsWith(first));

		rows.performItemClick(null, 0, 0);
		// ProgressDialog is a subclass of AlertDialog, so it is excluded to skip the loading
		// dialog and wait for the details.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Dialog info = ShadowDialog.getLatestDialog();
		String details = ((TextView) info.findViewById(android.R.id.message)).getText().toString();
		// The message begins with the item and address lines and ends with the latest history
		// step.
		assertTrue(details, details.startsWith("物品：" + second + "\n收货地址："));
		assertTrue(details, details.contains("订单金额：￥8.00") && details.endsWith("  订单已提交"));
	}

	/** The details of the newest order, once they are shown. */
	static AlertDialog details(ListView rows, Dialog before) throws Exception {
		rows.performItemClick(null, 0, 0);
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog()
				instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void cancelAnUnpaidOrder() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		String title = "鸡蛋" + System.nanoTime();
		order(title);
		SygOrderListActivity list = Robolectric.buildActivity(SygOrderListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		row(rows, title + "\n待支付\n");
		AlertDialog info = details(rows, null);
		info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 取消订单
		row(rows, title + "\n已取消\n"); // the list is reloaded with the order's new state
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// a cancelled order can't be cancelled again, and lists only the steps it passed
		AlertDialog cancelled = details(rows, info);
		assertEquals(View.GONE, cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		String history = ((TextView) cancelled.findViewById(android.R.id.message)).getText().toString();
		// The history is the block after the first blank line. A cancelled order has two steps:
		// submitted, then cancelled.
		assertEquals(2, history.split("\n\n")[1].split("\n").length);
		assertTrue(history, history.contains("  订单已提交\n") && history.endsWith("  订单已取消"));
	}

	@Test
	public void everyoneUsesIt() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		String mine = "面包" + System.nanoTime();
		order(mine);
		final SYGUseEveryActivity every = Robolectric.buildActivity(SYGUseEveryActivity.class).setup().get();
		final ListView rows = (ListView) every.findViewById(R.id.uselist);
		AppTestSupport.waitFor(() -> rows.getAdapter() != null);
		// The count label shows the number of rows in the list.
		assertEquals(String.valueOf(rows.getAdapter().getCount()),
				((TextView) every.findViewById(R.id.use_number)).getText().toString());
		// bought nearby, so no distance: 20 minutes (plus 3 a km)
		assertTrue(texts(row(rows, mine)).contains(" 购买了 " + mine + "\n20分钟送达\n"));
		// The order button leads back to the errand home.
		every.findViewById(R.id.use_order).performClick();
		assertEquals(SuiYiShoppingActivity.class.getName(), shadowOf(every).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefusedListKeepsItsReason() {
		AppTestSupport.startBackend();
		// The errand server answers an unknown ince with ret 404 and its message.
		assertEquals("404", SygJsonProcessHelper.jsonProcess_getallorderlist("get_no_list").get(0).getRet());
	}
}
