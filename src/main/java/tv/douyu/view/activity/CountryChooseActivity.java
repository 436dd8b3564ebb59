/*
 * Shows a fixed table of countries and calling codes as a plain list. A tap returns that row
 * through setResult and closes the screen, while pressing back returns no data.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import tv.douyu.base.DYSoraActivity;

/**
 * Lets the user pick the country of a mobile number. The result carries "country" (the name) and
 * "mobile_area_code" (e.g. "86").
 */
public class CountryChooseActivity extends DYSoraActivity {
    /**
     * Each row holds a name and a calling code without the plus sign. Codes repeat (1 appears
     * twice), so the row position, not the code, identifies the choice.
     */
    static final String[][] COUNTRIES = {
            {"中国", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"},
            {"美国", "1"}, {"加拿大", "1"}, {"日本", "81"}, {"韩国", "82"}, {"新加坡", "65"},
            {"马来西亚", "60"}, {"泰国", "66"}, {"英国", "44"}, {"澳大利亚", "61"}, {"新西兰", "64"},
            {"德国", "49"}, {"法国", "33"}, {"俄罗斯", "7"}, {"意大利", "39"}, {"西班牙", "34"}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        String[] items = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            // The label is the name, a space, a plus sign and the code, so the row whose code is
            // 81 shows its name followed by " +81".
            items[i] = COUNTRIES[i][0] + " +" + COUNTRIES[i][1];
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, resultFor(position));
                finish();
            }
        });
        setContentView(listView);
    }

    /**
     * The list order matches COUNTRIES, so the clicked position indexes the table directly; the
     * returned code has no plus sign.
     */
    static Intent resultFor(int position) {
        Intent data = new Intent();
        data.putExtra("country", COUNTRIES[position][0]);
        data.putExtra("mobile_area_code", COUNTRIES[position][1]);
        return data;
    }
}
