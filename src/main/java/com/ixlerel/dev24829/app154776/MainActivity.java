package com.ixlerel.dev24829.app154776;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The start screen: lists the galleries and opens the chosen one's index. */
public class MainActivity extends AndromoActivity {
    static final Class<?>[] GALLERIES = {
            Photogallery_1581327723_a629c9bf1c.class,
    };
    static final int[] TITLES = {
            R.string.Photogallery_1581327723_a629c9bf1c_activity_title,
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.launcher_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.galleries);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) ->
                ActivityLauncher.launch(this, new Intent(this, GALLERIES[position])));
    }
}
