/*
 * Bundles a status string with one PTuanData and one SpikeData, each stored by reference and null
 * until set.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class SpikeAndTuanData implements Serializable {
	private String status;
	private PTuanData ptuan;
	private SpikeData spike;

	public void setStatus(String status) { this.status = status; }
	public void setPtuan(PTuanData ptuan) { this.ptuan = ptuan; }
	public void setSpike(SpikeData spike) { this.spike = spike; }
}
