/*
 * Shows a list of gallery titles and starts the gallery whose row is tapped. GALLERIES and TITLES
 * are parallel arrays: the title shown at list position i comes from TITLES[i], and a tap there
 * starts GALLERIES[i]. The layout comes from the setContentView hook that the base onCreate calls,
 * so the list exists once super.onCreate returns.
 */
package com.ixlerel.dev24829.app154776;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The start screen: lists the galleries and opens the chosen one's index. */
public class MainActivity extends AndromoActivity {
    /**
     * Must keep the same length and order as TITLES: a reordered entry opens the wrong gallery,
     * and a missing one makes a tap throw ArrayIndexOutOfBoundsException.
     */
    static final Class<?>[] GALLERIES = {
            Photogallery_1581327723_a629c9bf1c.class,
            Photogallery_1581333179_55b46e8fd2.class,
            Photogallery_1581334795_565f334fc1.class,
            Photogallery_1581335080_34eb13ef0e.class,
            Photogallery_1581335335_8ec03789ba.class,
            Photogallery_1581353078_565b6a0f0f.class,
            Photogallery_1581353281_6aecc4e57c.class,
            Photogallery_1581353286_ed1f7f0dae.class,
            Photogallery_1581353275_105a7f16f4.class,
            Photogallery_1581353290_b15969de03.class,
    };
    static final int[] TITLES = {
            R.string.Photogallery_1581327723_a629c9bf1c_activity_title,
            R.string.Photogallery_1581333179_55b46e8fd2_activity_title,
            R.string.Photogallery_1581334795_565f334fc1_activity_title,
            R.string.Photogallery_1581335080_34eb13ef0e_activity_title,
            R.string.Photogallery_1581335335_8ec03789ba_activity_title,
            R.string.Photogallery_1581353078_565b6a0f0f_activity_title,
            R.string.Photogallery_1581353281_6aecc4e57c_activity_title,
            R.string.Photogallery_1581353286_ed1f7f0dae_activity_title,
            R.string.Photogallery_1581353275_105a7f16f4_activity_title,
            R.string.Photogallery_1581353290_b15969de03_activity_title,
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.launcher_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, since the base onCreate inflates launcher_main, on which
        // findViewById(R.id.galleries) depends.
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        // Titles are resolved once here, so the list keeps the locale that was active when the
        // screen was created.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = findViewById(R.id.galleries);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // The click position indexes GALLERIES directly; this holds because the adapter holds
        // exactly the titles in TITLES order.
        list.setOnItemClickListener((parent, view, position, id) ->
                ActivityLauncher.launch(this, new Intent(this, GALLERIES[position])));
    }
}
