/*
 * Feeds a RecyclerView with one thumbnail per image in Constants.imgs, turning locked images gray
 * and showing a lock icon on them, based on flags read from UnlockHelper's "table_one". Tapping an
 * item returns its position to the calling activity as a result and finishes it. The thumbnails
 * live in a static array that the whole class shares, are rebuilt by each new adapter and are
 * freed by recycleThumbs. If the ads_network resource says revmob, the constructor also starts a
 * RevMob session.
 */
package com.landalin.butterflieslite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landalin.advert.Advert;
import com.landalin.database.UnlockHelper;
import com.landalin.utilities.ColorFilterGen;
import com.landalin.utilities.Graphics;

/**
 * Operates with unlocked array only
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.MyViewHolder>
{
    UnlockHelper unlockHelper;
    boolean[] unlocked;
    static Bitmap[] thumb;
    private static Advert adverts;
    String adsNetwork;
    Activity activity;

    public RVAdapter(Activity act)
    {
        this.activity = act;
        unlockHelper = new UnlockHelper(this.activity, Constants.imgs.length, Context.MODE_PRIVATE);
        // loadThumbs and onBindViewHolder read unlocked[i] for every image, so this array must
        // have at least Constants.imgs.length entries. It must be set before loadThumbs runs.
        unlocked = unlockHelper.getAll("table_one");

        loadThumbs(Constants.imgs);
        adsNetwork = activity.getResources().getString(R.string.ads_network);
        // The match ignores case, so "RevMob" also counts. The Advert is built with a null intent
        // and replaces the static field that all adapters share.
        if (adsNetwork.equalsIgnoreCase("revmob")){
            adverts = new Advert(activity, null);
            adverts.startRevMobSession(activity.getResources().getString(R.string.revmob_app_key));
        }
    }

    private void loadThumbs(int[] imgs) {
        thumb = new Bitmap[imgs.length];

        for (int i = 0; i < imgs.length; i++) {
             thumb[i] = BitmapFactory.decodeResource(activity.getResources(), imgs[i]);
             // Each decoded bitmap is replaced by the result of scaling to 500, and a locked one
             // is replaced again by its grayscale copy, so thumb ends up holding only the final
             // bitmaps.
             thumb[i] = Graphics.widthScaledBitmap(thumb[i], 500.0F);
            if (unlocked[i] == false) {
                thumb[i] = ColorFilterGen.toGrayscale(thumb[i]);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item, viewGroup, false);
        MyViewHolder pvh = new MyViewHolder(v);
        // The holder keeps the activity so that onClick can set the result and finish it.
        pvh.act = this.activity;
        return pvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i)
    {
        // Positions come from getItemCount, which is thumb.length, so i is a valid index into
        // thumb and must also be valid for unlocked.
        holder.backImg.setImageBitmap(thumb[i]);

        if (unlocked[i] == false)
            holder.unlock.setVisibility(View.VISIBLE);
        else
            holder.unlock.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount()
    {
        return thumb.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView backImg;
        ImageView unlock;
        CardView cv;
        Activity act;

        MyViewHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            cv = itemView.findViewById(R.id.cv);
            backImg = itemView.findViewById(R.id.back_img);
            unlock = itemView.findViewById(R.id.unlock);
        }

        /**
         * Frees every thumbnail bitmap and drops the static array. Only a new RVAdapter, whose
         * constructor calls loadThumbs, fills it again.
         */
        public static void recycleThumbs()
        {
            for (int i = 0; i < thumb.length; i++) {
                thumb[i].recycle();
            }
            thumb = null;
        }

        /**
         * Returns the tapped position as "img_index". getAdapterPosition can be
         * RecyclerView.NO_POSITION (-1) while the item is changing. Thumbnails are recycled when
         * the activity is destroyed, as its views still draw them while it closes.
         */
        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            Intent mIntent = new Intent();
            mIntent.putExtra("img_index", position);
            act.setResult(Activity.RESULT_OK, mIntent);
            act.finish();
        }
    }
}
