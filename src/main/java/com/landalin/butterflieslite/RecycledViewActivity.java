/*
 * Shows the thumbnail picker as a single-column vertical grid filled by RVAdapter, which sends the
 * chosen image index back as the activity result. After the parent's onDestroy, it frees the
 * adapter's shared thumbnails.
 */
package com.landalin.butterflieslite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecycledViewActivity extends AppCompatActivity
{
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycled_view);

        rv=findViewById(R.id.rv1);
        StaggeredGridLayoutManager llm = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        // Item changes do not resize the RecyclerView itself, so layout can skip measuring it
        // again.
        rv.setHasFixedSize(true);
        RVAdapter adapter = new RVAdapter(this);
        rv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        RVAdapter.MyViewHolder.recycleThumbs();
    }
}
