/*
 * Groups a list of Speeds entries with summary values: counts, three score strings, three category
 * counts, status and fail, all as text. The list is stored and returned by reference. Nothing here
 * checks that count, number or all agree with the size of the speeds list.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SpeedsShoppingData implements Serializable {
	private String all;
	private String count;
	private String fail;
	/**
	 * mScore, mScore1 and mScore2 are independent of the scores inside each Speeds entry. This
	 * class never averages the list into them.
	 */
	private String mScore;
	private String mScore1;
	private String mScore2;
	private String number;
	/**
	 * score_bad, score_best and score_good are counts kept as text. A share needs each one parsed,
	 * for example "3", "12" and "45" make 60 in total, of which 45 is 75 percent.
	 */
	private String score_bad;
	private String score_best;
	private String score_good;
	private String status;
	private ArrayList<Speeds> speeds;

	public void setAll(String all) { this.all = all; }
	public String getAll() { return all; }
	public void setCount(String count) { this.count = count; }
	public String getCount() { return count; }
	public void setFail(String fail) { this.fail = fail; }
	public void setmScore(String mScore) { this.mScore = mScore; }
	public String getmScore() { return mScore; }
	public void setmScore1(String mScore1) { this.mScore1 = mScore1; }
	public String getmScore1() { return mScore1; }
	public void setmScore2(String mScore2) { this.mScore2 = mScore2; }
	public String getmScore2() { return mScore2; }
	public void setNumber(String number) { this.number = number; }
	public String getNumber() { return number; }
	public void setScore_bad(String score_bad) { this.score_bad = score_bad; }
	public String getScore_bad() { return score_bad; }
	public void setScore_best(String score_best) { this.score_best = score_best; }
	public String getScore_best() { return score_best; }
	public void setScore_good(String score_good) { this.score_good = score_good; }
	public String getScore_good() { return score_good; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setSpeeds(ArrayList<Speeds> speeds) { this.speeds = speeds; }
	/**
	 * getSpeeds returns null until setSpeeds has run. An empty list and a missing list are
	 * therefore different states.
	 */
	public ArrayList<Speeds> getSpeeds() { return speeds; }
}
