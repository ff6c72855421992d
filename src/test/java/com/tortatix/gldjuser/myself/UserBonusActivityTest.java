/*
 * Logs in as seeded user 1, reads that user's bonuses from the backend, then opens the bonus
 * screen and waits until its list holds the same count. Each row is compared field by field with
 * its backend record: type "1" reads 立减 and any other type 满减, then name, money and dates. The
 * isuse badge is visible only for order status "2" (ysy drawable) or "3" (ygq), and is invisible
 * otherwise. The test also requires at least one expired 满50减10红包 in the list.
 */
package com.tortatix.gldjuser.myself;

import android.view.View;
import android.widget.ListView;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.AppTestSupport;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.data.UserBonus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.tortatix.gldjuser.myself.UserAddrActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user's red packets with their kind, value, dates and state. */
@RunWith(RobolectricTestRunner.class)
public class UserBonusActivityTest {

	@Test
	public void showsTheBonusesWithTheirState() throws Exception {
		AppTestSupport.startBackend();
		AppTestSupport.loginInfo("1");
		// The backend list is read first so the wait knows how many rows to expect and each row
		// has a record to match.
		final List<UserBonus> held = JsonProcessHelper.jsonProcess_getuserbonus("get_user_bonus", "1");
		final UserBonusActivity_ a = Robolectric.buildActivity(UserBonusActivity_.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.listView);
		AppTestSupport.waitFor(() -> lv.getAdapter().getCount() == held.size());
		assertEquals("我的红包", text(a.getWindow().getDecorView(), R.id.title_name));
		boolean expiredSeen = false;
		for (int i = 0; i < held.size(); i++) {
			UserBonus b = held.get(i);
			View row = lv.getAdapter().getView(i, null, lv);
			// The start and endt views are joined without a separator, so together they must read
			// 有效期：start 至 end.
			assertEquals(("1".equals(b.getType()) ? "立减" : "满减") + "|" + b.getType_name() + " 适用于 全场|￥" + b.getType_money()
					+ "|有效期：" + b.getUse_start_date() + " 至 " + b.getUse_end_date(), text(row, R.id.typeid) + "|"
					+ text(row, R.id.shiyong) + "|" + text(row, R.id.price) + "|" + text(row, R.id.start) + text(row, R.id.endt));
			View badge = row.findViewById(R.id.isuse);
			String state = b.getOrder_status();
			if ("2".equals(state) || "3".equals(state)) {
				assertEquals(View.VISIBLE, badge.getVisibility());
				assertEquals("2".equals(state) ? R.drawable.ysy : R.drawable.ygq,
						shadowOf(badge.getBackground()).getCreatedFromResId());
			} else {
				assertEquals(View.INVISIBLE, badge.getVisibility());
			}
			// The |= keeps the flag set once any row matches, whatever rows follow.
			expiredSeen |= "满50减10红包".equals(b.getType_name()) && "3".equals(state);
		}
		// the seed's bonus 3 of user 1 ended yesterday
		assertTrue(expiredSeen);
	}
}
