/*
 * Supplies the pages of a ViewPager image gallery, each page being a center-cropped ImageView
 * filled by Picasso. The page count follows the list passed to setPictures, and each change of
 * that list makes the pager rebuild its pages.
 */
package com.bravozo.purchasesso.activities.itemdetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

class GalleryAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mPicturesIds;

    GalleryAdapter(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be drawn before setPictures is
        // called.
        return mPicturesIds != null ? mPicturesIds.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // matches a page to its view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Picasso.get().load("http://media1.santabanta.com/full1/Outdoors/Landscapes/landscapes-284a.jpg").into(imageView);
        // The view must be added to the container here, since the pager only receives the returned
        // key.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view that instantiateItem added, so removing it undoes that step.
        container.removeView((ImageView) object);
    }

    void setPictures(@Nullable List<String> picturesIds) {
        mPicturesIds = picturesIds;
        // Without this call the pager keeps its old page count after the list changes.
        notifyDataSetChanged();
    }
}
