/*
 * Drives the address-list screen under Robolectric against a backend started for each test, with a
 * fresh user given two addresses in setUp. The open helper starts the screen with a fromtype extra
 * and waits until the list holds the expected number of rows. The row, text and checked helpers
 * read freshly built row views, and backend() reads the server's list so each screen action can be
 * confirmed there. The tests cover a tap that sets the default and reorders the list, where a tap
 * leads for each fromtype, and the long-press dialog for editing (through the edit form and its
 * returned result) and deleting (after one cancelled and one confirmed ask).
 */
package com.tortatix.gldjuser.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.UserAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The address list: load, set default by tap (then where fromtype leads), edit or delete by long press, add. */
@RunWith(RobolectricTestRunner.class)
public class UserAddrActivityTest {
	/**
	 * The user registered in setUp for the current test, so no test sees another test's addresses.
	 */
	private String uid;

	@Before
	public void setUp() {
		// The backend must be running before newUser registers anyone, and the login must name the
		// new user before any screen loads its list.
		AppTestSupport.startBackend();
		uid = newUser("文三路138号东方通信大厦", "黄龙时代广场");
		AppTestSupport.loginInfo(uid);
	}

	/** A new user with addresses at the given places (near 文三路, then 黄龙); the first is the default. */
	static String newUser(String... places) {
		// The remainder keeps n to at most eight digits, so each run gets a fresh login name and
		// phone. For example, n = 1234 gives the phone "13700001234", padded to eleven digits by
		// the %08d format.
		long n = System.nanoTime() % 100000000L;
		String id = JsonProcessHelper.jsonProcess_reg_user("reg_user", "addr" + n, "secret1", String.format("137%08d", n)).getUid();
		for (int i = 0; i < places.length; i++) {
			// Index i sets the receiver name, the floor and the phone suffix, so i = 0 gives 收货人0,
			// 0楼 and 13800000000, as the first test reads back. The first place gets one
			// coordinate pair and every later place gets the other.
			JsonProcessHelper.jsonProcess_adduserAddrmap("add_user_addr_map", id, "收货人" + i, places[i], i + "楼",
					"1380000000" + i, i == 0 ? "30.2783" : "30.2705", i == 0 ? "120.1308" : "120.1455", "", places[i]);
		}
		return id;
	}

	static List<UserAddress> backend(String uid) {
		return JsonProcessHelper.jsonProcess_getuserAddr("get_user_addr_ince", uid, "0");
	}

	static UserAddrActivity_ open(String fromtype, final int rows) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UserAddrActivity_.class).putExtra("fromtype", fromtype);
		final UserAddrActivity_ u = Robolectric.buildActivity(UserAddrActivity_.class, i).setup().get();
		// The list loads asynchronously, so rows are read only once the adapter count matches.
		// Clearing the started activities afterwards means started() sees only what the test's own
		// clicks start.
		AppTestSupport.waitFor(() -> ((ListView) u.findViewById(R.id.listView)).getAdapter().getCount() == rows);
		shadowOf(u).clearNextStartedActivities();
		return u;
	}

	static View row(Activity u, int i) {
		ListView lv = (ListView) u.findViewById(R.id.listView);
		// Passing a null convertView makes the adapter build a new row from its current data, so a
		// row read after a change shows the new state and not an old view.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static boolean checked(Activity u, int i) {
		// A row is checked when its checkid background was created from the check drawable.
		return shadowOf(row(u, i).findViewById(R.id.checkid).getBackground()).getCreatedFromResId() == R.drawable.check;
	}

	@Test
	public void listsTheAddressesAndATapSetsTheDefault() throws Exception {
		final UserAddrActivity_ u = open(null, 2);
		assertEquals("收货人0", text(row(u, 0), R.id.uname));
		assertEquals("13800000000", text(row(u, 0), R.id.phone));
		assertTrue(text(row(u, 1), R.id.address).endsWith("黄龙 黄龙时代广场 1楼"));
		assertTrue(checked(u, 0) && !checked(u, 1));
		// Tapping the second row makes it the default, and the reloaded list then shows 收货人1 on
		// top as the only checked row, as the server's list confirms.
		row(u, 1).performClick();
		AppTestSupport.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && "收货人1".equals(text(row(u, 0), R.id.uname)));
		assertTrue(checked(u, 0) && !checked(u, 1));
		assertEquals("1", backend(uid).get(0).getIs_default());
		assertEquals("收货人1", backend(uid).get(0).getUname());
		assertFalse(u.isFinishing());
		// An empty uid acts as logged out, so the add button opens the login screen instead of the
		// form.
		AppTestSupport.loginInfo("");
		u.findViewById(R.id.btn_addaddress).performClick();
		assertEquals(LoginActivity_.class.getName(), started(u));
	}

	@Test
	public void fromtypeDecidesWhereATapGoes() throws Exception {
		// With fromtype "1" a tap opens the menu activity with INTOSTART 1 and the list stays
		// open. With "2" the list finishes with RESULT_OK.
		final UserAddrActivity_ u = open("1", 2);
		row(u, 1).performClick();
		AppTestSupport.waitFor(() -> shadowOf(u).peekNextStartedActivity() != null);
		assertEquals(MenuFragmentActivity.class.getName(), started(u));
		assertEquals(1, Const.INTOSTART);
		assertFalse(u.isFinishing());
		final UserAddrActivity_ u2 = open("2", 2);
		row(u2, 1).performClick();
		AppTestSupport.waitFor(u2::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(u2).getResultCode());
	}

	@Test
	public void longPressEditsOrDeletesAfterAsking() throws Exception {
		final UserAddrActivity_ u = open(null, 2);
		// the long press is consumed, so no tap (set default) follows it
		assertTrue(row(u, 1).performLongClick());
		// The long-press dialog offers choose_1 to edit and choose_2 to delete.
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.choose_1).performClick();
		assertFalse(choose.isShowing());
		// Edit is started for a result, carrying the row's address as the myAddress extra.
		Intent edit = shadowOf(u).getNextStartedActivityForResult().intent;
		String item = backend(uid).get(1).getItem_id();
		assertEquals(item, ((UserAddress) edit.getSerializableExtra("myAddress")).getItem_id());
		// The form is built from the same intent, and its 修改地址 title shows it opened in edit mode
		// with the row's data.
		final AddaddressActivity_ form = Robolectric.buildActivity(AddaddressActivity_.class, edit).setup().get();
		View f = form.getWindow().getDecorView();
		assertEquals("修改地址|收货人1|黄龙时代广场", text(f, R.id.title_name) + "|" + text(f, R.id.uname) + "|" + text(f, R.id.map_addr));
		((EditText) form.findViewById(R.id.map_number)).setText("9楼901");
		form.findViewById(R.id.btn_save).performClick();
		AppTestSupport.waitFor(form::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The form's result is handed back by hand, which makes the list reload and show the new
		// floor text.
		shadowOf(u).receiveResult(edit, Activity.RESULT_OK, null);
		AppTestSupport.waitFor(() -> text(row(u, 1), R.id.address).endsWith("9楼901"));
		// An edit keeps the address's item id.
		assertEquals(item, backend(uid).get(1).getItem_id());

		// The negative button comes first, and the size check at the top of each pass proves that
		// the cancelled ask deleted nothing before the confirmed one runs.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			assertEquals(2, backend(uid).size());
			row(u, 1).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.choose_2).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您确认要删除吗?", shadowOf(ask).getMessage().toString());
			ask.getButton(button).performClick();
		}
		AppTestSupport.waitFor(() -> ((ListView) u.findViewById(R.id.listView)).getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend(uid).size());
		// The address left is the other one, so the deleted one was the long-pressed row.
		assertFalse(item.equals(backend(uid).get(0).getItem_id()));
	}
}
