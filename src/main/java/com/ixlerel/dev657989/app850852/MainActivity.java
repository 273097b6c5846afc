/*
 * Builds the launch screen in code: a plain list of gallery titles where a tap opens the gallery
 * screen at the same position. The titles array below and GALLERIES must keep one order, because
 * the click handler uses the tapped list position as the index into GALLERIES.
 */
package com.ixlerel.dev657989.app850852;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launch screen: lists the galleries and opens the one tapped.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Row i of the list opens the class at index i. A new gallery needs its class here and its
     * title in the titles array at the same index.
     */
    private static final Class<?>[] GALLERIES = {
            Photogallery_1595868479_54849dfdd4.class,
            Photogallery_1595868485_beac4c2341.class,
            Photogallery_1595868489_fd3ff59872.class,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = {
                getString(R.string.Photogallery_1595868479_54849dfdd4_activity_title),
                getString(R.string.Photogallery_1595868485_beac4c2341_activity_title),
                getString(R.string.Photogallery_1595868489_fd3ff59872_activity_title),
        };
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, GALLERIES[position])));
        setContentView(list);
    }
}
