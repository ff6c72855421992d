// Stand-in for the CityPicker library's city list screen: lists the cities of the file named by
// system property stubs.cities (default stubs/cities.txt, one a line) and returns the pick as
// extra "picked_city" with RESULT_OK; back returns RESULT_CANCELED.
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityPickerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		final List<String> cities = readCities();
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("picked_city", cities.get(position)));
				finish();
			}
		});
		setContentView(list);
	}

	private static List<String> readCities() {
		List<String> cities = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(System.getProperty("stubs.cities", "stubs/cities.txt")), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					if (!line.trim().equals("")) {
						cities.add(line.trim());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// An unreadable list leaves the screen empty; back cancels.
		}
		return cities;
	}
}
