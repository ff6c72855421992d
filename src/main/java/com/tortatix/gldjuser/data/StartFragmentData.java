/*
 * Gathers the parts of one start-screen response: status and fail strings, lists of shops,
 * banners, buttons and ZhuanTiView entries, and single NoticeData, PTuanData, SpikeData and
 * TTManJianData objects. Each part is set and read on its own. Any of them may therefore still be
 * null while others are filled.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class StartFragmentData implements Serializable {
	/**
	 * fail and status are plain strings. This class neither ties them together nor clears the
	 * lists when fail is set.
	 */
	private String fail;
	private String status;
	/**
	 * The four lists are held by reference, not copied. Changing a list returned by a getter
	 * changes this object, and a getter returns null until its setter has run.
	 */
	private ArrayList<SpeedShopView> mShopList;
	private ArrayList<StartBannerView> mBannerList;
	private ArrayList<StartButtonData> mStartbuttonList;
	private ArrayList<ZhuanTiView> mZtList;
	private NoticeData mNoticedata;
	private PTuanData mPtuan;
	/**
	 * mSpike and mPtuan are the same types that SpikeAndTuanData holds, but they are separate
	 * references. Filling one object does not fill the other.
	 */
	private SpikeData mSpike;
	private TTManJianData mTtmjdata;

	public void setFail(String fail) { this.fail = fail; }
	public String getFail() { return fail; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setmShopList(ArrayList<SpeedShopView> mShopList) { this.mShopList = mShopList; }
	public ArrayList<SpeedShopView> getmShopList() { return mShopList; }
	public void setmBannerList(ArrayList<StartBannerView> mBannerList) { this.mBannerList = mBannerList; }
	public ArrayList<StartBannerView> getmBannerList() { return mBannerList; }
	public void setmStartbuttonList(ArrayList<StartButtonData> mStartbuttonList) { this.mStartbuttonList = mStartbuttonList; }
	public ArrayList<StartButtonData> getmStartbuttonList() { return mStartbuttonList; }
	public void setmZtList(ArrayList<ZhuanTiView> mZtList) { this.mZtList = mZtList; }
	public ArrayList<ZhuanTiView> getmZtList() { return mZtList; }
	public void setmNoticedata(NoticeData mNoticedata) { this.mNoticedata = mNoticedata; }
	public NoticeData getmNoticedata() { return mNoticedata; }
	public void setmPtuan(PTuanData mPtuan) { this.mPtuan = mPtuan; }
	public PTuanData getmPtuan() { return mPtuan; }
	public void setmSpike(SpikeData mSpike) { this.mSpike = mSpike; }
	public SpikeData getmSpike() { return mSpike; }
	public void setmTtmjdata(TTManJianData mTtmjdata) { this.mTtmjdata = mTtmjdata; }
	public TTManJianData getmTtmjdata() { return mTtmjdata; }
}
