/*
 * Shows the fragmentamap_start layout with the title hidden, puts the "seladdno" extra into the
 * right-hand title text, and closes the screen when that text is tapped.
 */
package com.tortatix.gldjuser.start;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;

public class SelDistrictNoZone extends BaseActivity implements
        View.OnClickListener {
    private TextView title_right_text, title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentamap_start);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setVisibility(View.GONE);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setOnClickListener(this);
        String nozonecm = getIntent().getStringExtra("seladdno");
        title_right_text.setText(nozonecm);
    }

    /**
     * The right-hand text is the only view with this listener, so tapping it is the only way this
     * method closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text:
                SelDistrictNoZone.this.finish();
                break;
        }
    }
}
