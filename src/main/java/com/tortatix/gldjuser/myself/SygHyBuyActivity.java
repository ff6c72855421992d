package com.tortatix.gldjuser.myself;

import com.tortatix.gldjuser.R;

import org.androidannotations.annotations.EActivity;

/**
 * "帮我买": the errand form with no "helpyou" extra, i.e. 1 (buy).
 */
@EActivity(R.layout.syg_hyform)
public class SygHyBuyActivity extends SygHySendqActivity {
}
