// Stand-in for ShareSDK's OnekeyShare share sheet: shows the system share chooser with the
// title, text and link instead of the vendor's platform grid.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Keeps every setter's value in a map, but show sends only title, text, contentNum and url; the
 * image, comment, site, venue, silent and platform settings are ignored, unlike the vendor sheet,
 * which uses them.
 */
public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	/** An extra line shown under the text (e.g. how many members a group still needs). */
	public void setShowContentNum(String contentNum) {
		params.put("contentNum", contentNum);
	}

	public void show(Context context) {
		String text = str("text");
		String more = str("contentNum");
		if (!more.equals("")) {
			text = text + "\n" + more;
		}
		String url = str("url");
		if (!url.equals("") && !text.contains(url)) {
			text = text + "\n" + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, str("title"));
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, str("title"));
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	private String str(String key) {
		Object v = params.get(key);
		return v == null ? "" : v.toString();
	}
}
