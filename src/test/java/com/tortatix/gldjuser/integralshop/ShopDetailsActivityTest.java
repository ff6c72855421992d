/*
 * Drives the item screen of the points shop against the test backend. Items are reached from
 * ShopStartActivity's grid the way a tap does: the test catches the started intent, builds
 * ShopDetailsActivity from it and waits for the name to load. The exchange button's text and
 * reaction depend on the user's points, the item's stock and the login. A tap either opens the
 * confirmation dialog, whose positive button sends the exchange, or opens nothing; the helpers
 * check this by comparing the latest dialog before and after. Points and stock are read back
 * through JFJsonProcessHelper.
 */
package com.tortatix.gldjuser.integralshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tortatix.frame.JFJsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.imageload.MemoryCache;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.start.activity.adapter.MyImageGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.gldjuser.integralshop.ShopStartActivityTest.openShop;
import static com.tortatix.gldjuser.integralshop.ShopStartActivityTest.text;
import static com.tortatix.gldjuser.integralshop.ShopStartActivityTest.userWithPoints;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** An item of the points shop and its exchange ("duihuan"). */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

	/** Opens the item at that grid position from the shop, as a tap does, and waits for its detail. */
	private static ActivityController<ShopDetailsActivity> openItem(ShopStartActivity shop, final int position)
			throws Exception {
		final GridView grid = (GridView) shop.findViewById(R.id.shopstart_grid);
		// The grid holds one page of 10 at first, so position 10 needs the next page. Selecting
		// the last row appends that page, and the wait ends once the position exists.
		if (grid.getAdapter().getCount() <= position) { // at the end, the next page loads
			grid.setSelection(grid.getAdapter().getCount() - 1);
			AppTestSupport.waitFor(() -> grid.getAdapter().getCount() > position);
		}
		grid.setSelection(position);
		// The click below needs the row as a visible child, so this waits until the selection has
		// been laid out.
		AppTestSupport.waitFor(() -> grid.getFirstVisiblePosition() <= position && position <= grid.getLastVisiblePosition());
		// Children are numbered from the first visible row, so the child index is the position
		// minus that offset.
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
		// The shop only records the intent; the detail screen is built here from it, with the
		// extras the grid put in.
		Intent intent = shadowOf(shop).getNextStartedActivity();
		final ActivityController<ShopDetailsActivity> c = Robolectric.buildActivity(ShopDetailsActivity.class, intent)
				.setup();
		AppTestSupport.waitFor(() -> text(c.get(), R.id.detail_foodname).length() > 0);
		return c;
	}

	/** Taps the exchange button where the screen's rules give no confirmation dialog. */
	private static void tapOpensNoDialog(ShopDetailsActivity item) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		item.findViewById(R.id.detail_duihuan).performClick();
		// Getting the same dialog object as before means no new dialog was shown.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks that this is the exchange confirmation before pressing its positive button.
		assertEquals("确定要兑换吗？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void exchangeTakesPointsAndStockAndOpensTheRecords() throws Exception {
		final String uid = userWithPoints(1);
		ActivityController<ShopStartActivity> shopCtl = Robolectric.buildActivity(ShopStartActivity.class).setup();
		final ShopStartActivity shop = shopCtl.get();
		AppTestSupport.waitFor(() -> ((GridView) shop.findViewById(R.id.shopstart_grid)).getAdapter().getCount() > 0);
		// Reads the stock of item "4" before the exchange so it can be compared afterwards.
		int stock = Integer.parseInt(JFJsonProcessHelper.jsonProcess_getjifenfoodinfo("get_jifenfood_info", "4").getStock());

		// Grid position 3 is item "4".
		ActivityController<ShopDetailsActivity> c = openItem(shop, 3);
		final ShopDetailsActivity item = c.get();
		assertEquals("品牌钥匙扣", text(item, R.id.detail_foodname));
		assertEquals("50", text(item, R.id.detail_foodprice));
		assertEquals("锌合金钥匙扣", text(item, R.id.detail_content).trim());
		assertEquals("立即兑换", text(item, R.id.detail_duihuan));

		item.findViewById(R.id.detail_duihuan).performClick();
		confirm();
		AppTestSupport.waitFor(() -> shadowOf(item).peekNextStartedActivity() != null);
		assertEquals(ChangeRecordActivity.class.getName(),
				shadowOf(item).getNextStartedActivity().getComponent().getClassName());
		assertEquals("兑换成功，我们会尽快为您发货", ShadowToast.getTextOfLatestToast());
		// 59 points minus the 50 the item costs leaves 9.
		assertEquals("9", JFJsonProcessHelper.jsonProcess_getjifenindex("get_jifen_index", uid, "1").get(0).getJifen());
		assertEquals(String.valueOf(stock - 1),
				JFJsonProcessHelper.jsonProcess_getjifenfoodinfo("get_jifenfood_info", "4").getStock());
		assertEquals("品牌钥匙扣",
				JFJsonProcessHelper.jsonProcess_getjfchangelist("get_jifen_order_list", uid, "1").get(0).getFname());

		// Back on the item, the shop's points are not reloaded yet: the button still offers the
		// exchange, and the backend's refusal reaches the failure toast.
		c.pause().resume();
		AppTestSupport.waitFor(() -> item.jifenLeft == 9); // the reload's points left: 59 - 50
		assertEquals("立即兑换", text(item, R.id.detail_duihuan));
		item.findViewById(R.id.detail_duihuan).performClick();
		confirm();
		// The backend refuses 50 points against 9 and reports the 41 missing. No record screen
		// opens, and the points stay at 9.
		AppTestSupport.waitFor(() -> "积分不足，还差41积分".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(item).getNextStartedActivity());
		assertEquals("9", JFJsonProcessHelper.jsonProcess_getjifenindex("get_jifen_index", uid, "1").get(0).getJifen());

		// Back in the shop, the points are loaded again.
		shopCtl.pause().resume();
		AppTestSupport.waitFor(() -> "我的积分：9".equals(text(shop, R.id.jifen_count)));
	}

	@Test
	public void buttonFollowsPointsAndStockAndAsksForLogin() throws Exception {
		userWithPoints(1); // 59 points
		ShopStartActivity shop = openShop();

		// 300 points, a description whose image has no full address: hidden, and still too dear.
		ShopDetailsActivity mug = openItem(shop, 6).get();
		assertEquals("陶瓷马克杯", text(mug, R.id.detail_foodname));
		assertEquals(View.GONE, mug.findViewById(R.id.thread).getVisibility());
		assertEquals("积分不足", text(mug, R.id.detail_duihuan));
		// With 59 points against 300, the button shows the shortfall and opens nothing.
		tapOpensNoDialog(mug);

		// 30 points but out of stock.
		ShopDetailsActivity tissue = openItem(shop, 10).get();
		assertEquals("库存不足", text(tissue, R.id.detail_duihuan));
		tapOpensNoDialog(tissue);

		// Affordable, but the login is gone: the tap opens login instead of the dialog.
		ShopDetailsActivity pens = openItem(shop, 5).get();
		assertEquals("立即兑换", text(pens, R.id.detail_duihuan));
		// Clearing the stored login after the screen has loaded changes only what the tap does;
		// the button text stays the same.
		AppTestSupport.loginInfo("");
		tapOpensNoDialog(pens);
		assertEquals(LoginActivity_.class.getName(), shadowOf(pens).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTapWithNoDetailLoadedDoesNothing() throws Exception {
		AppTestSupport.startBackend();
		// Item 999 has no detail on the backend, so loading ends in the failure toast.
		ShopDetailsActivity gone = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("jid", "999")).setup().get();
		AppTestSupport.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		tapOpensNoDialog(gone);
	}

	@Test
	@Config(qualifiers = "w190dp-mdpi")
	public void aDescriptionImageWiderThanTheScreenKeepsItsShape() throws Exception {
		AppTestSupport.startBackend();
		// Opened with no extras, because only its context and content view are needed for the
		// image getter.
		ShopDetailsActivity item = Robolectric.buildActivity(ShopDetailsActivity.class).setup().get();
		TextView content = (TextView) item.findViewById(R.id.detail_content);
		// the backend's images are 200x150; this screen is 190 px wide
		final Drawable image = new MyImageGetter(item, content, new MemoryCache())
				.getDrawable("http://www.shop.example/images/wide.png");
		// The drawable gets its bounds when the image arrives, so the test waits for a width.
		AppTestSupport.waitFor(() -> image.getBounds().width() > 0);
		Rect b = image.getBounds();
		// Scaling 200x150 to the 190 px width keeps the 4:3 ratio: 150 x 190 / 200 = 142.5, which
		// the bounds hold as 142.
		assertEquals(190, b.width());
		assertEquals(142, b.height());
	}
}
