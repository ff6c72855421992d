/*
 * Checks the errand address list as user 1 against the test backend. It adds an address through
 * the address form, switches the default, edits and deletes through the long-press choices, and
 * picks in selection-only mode. Each result is checked both on screen and by querying the backend,
 * where the first address of the get_user_addr query with arguments 1 and 1 counts as the default.
 * The helpers wait on toasts and idle the main looper, so the list's reloads have run before each
 * check.
 */
package com.tortatix.gldjuser.myself;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.*;

import com.tortatix.frame.SygJsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.UserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.row;
import static com.tortatix.gldjuser.myself.SygHyBuyActivityTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The errand address picker: the list, set default, add, edit, delete, and picking. */
@RunWith(RobolectricTestRunner.class)
public class SygUserAddrActivityTest {
	/**
	 * Address text of the added entry, used to find its row.
	 */
	private static final String MINE = "测试路1号";

	private static ListView open(boolean onlySel) throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		final ListView list = (ListView) Robolectric.buildActivity(SygUserAddrActivity_.class, new Intent(
				RuntimeEnvironment.getApplication(), SygUserAddrActivity_.class).putExtra("isOnlySel", onlySel))
				.setup().get().findViewById(R.id.listView);
		// Waits until rows are laid out, not just loaded, since longPress needs real child views.
		AppTestSupport.waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	/**
	 * Looks through the adapter's items, built afresh, so it sees rows whether or not they are on
	 * screen.
	 */
	private static boolean shows(ListView list, String part) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** A finger held on the shown row past the long-press time, then lifted. */
	private static void longPress(ListView list, String part) {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // lays the list out
		// Only laid-out rows take touch events, so this searches the list's children rather than
		// the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(part)) {
				long t = SystemClock.uptimeMillis();
				row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
				// Holding 200 ms past the long-press timeout lets the long press fire before the
				// release.
				ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
				row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
				ShadowLooper.idleMainLooper(); // a tap that the release posts runs here
				return;
			}
		}
		throw new AssertionError("no row with " + part);
	}

	private static String defaultId() {
		return SygJsonProcessHelper.jsonProcess_getuserAddr("get_user_addr", "1", "1").get(0).getItem_id();
	}

	private static void tapAndWait(ListView list, String part) throws Exception {
		// Clearing old toasts stops an earlier 设置成功 from ending the wait early.
		ShadowToast.reset();
		row(list, part).performClick();
		AppTestSupport.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.settle(); // the list's reload after the toast
	}

	@Test
	public void manageAddresses() throws Exception {
		final ListView list = open(false);
		SygUserAddrActivity_ a = (SygUserAddrActivity_) list.getContext();
		// The default address before the test changes it.
		UserAddress old = SygJsonProcessHelper.jsonProcess_getuserAddr("get_user_addr", "1", "1").get(0);
		assertEquals(" 新增收货地址", SygHyBuyActivityTest.text(a, R.id.addAddrid));

		// add, through the address form
		a.findViewById(R.id.addAddrid).performClick();
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		final AddaddressActivity_ form = Robolectric.buildActivity(AddaddressActivity_.class, add.intent).setup().get();
		((EditText) form.findViewById(R.id.uname)).setText("王五");
		((EditText) form.findViewById(R.id.phone)).setText("13900000099");
		((EditText) form.findViewById(R.id.map_number)).setText(MINE);
		form.findViewById(R.id.btn_save).performClick();
		AppTestSupport.waitFor(() -> form.isFinishing());
		// The form's result code is passed on with no data; row then waits for the new address to
		// show.
		shadowOf(a).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
		row(list, MINE);

		// set default, then back
		tapAndWait(list, MINE);
		String mineId = defaultId();
		assertFalse(mineId.equals(old.getItem_id()));
		tapAndWait(list, old.getMap_addr());
		assertEquals(old.getItem_id(), defaultId());

		// a long press opens the choices and runs no tap: edit, then delete
		longPress(list, MINE);
		// choose_1 opens the form for editing, with the address passed as myAddress.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_1).performClick();
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(mineId, ((UserAddress) edit.getSerializableExtra("myAddress")).getItem_id());
		longPress(list, MINE);
		// choose_2 asks for confirmation, and the positive button deletes.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_2).performClick();
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for the delete's toast and for the row to leave the list.
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !shows(list, MINE));
		// No address that the backend returns for this query may still have the deleted id.
		for (UserAddress u : SygJsonProcessHelper.jsonProcess_getuserAddr("get_user_addr", "1", "0")) {
			assertFalse(u.getItem_id().equals(mineId));
		}
		// Deleting an address that is not the default leaves the default as it was.
		assertEquals(old.getItem_id(), defaultId());
	}

	@Test
	public void pickOnlySelects() throws Exception {
		// Cleared so that a pick is seen only if this test makes it.
		Const.selAddr = null;
		ListView list = open(true);
		SygUserAddrActivity_ a = (SygUserAddrActivity_) list.getContext();
		// In selection-only mode a long press neither closes the list nor selects an address.
		longPress(list, "江南大道588号");
		assertFalse(a.isFinishing());
		assertNull(Const.selAddr);
		ShadowDialog.getLatestDialog().dismiss();
		// A tap puts the address in Const.selAddr and closes the list.
		row(list, "江南大道588号").performClick();
		assertTrue(a.isFinishing());
		assertEquals("江南大道588号恒鑫大厦", Const.selAddr.getMap_addr());
	}
}
