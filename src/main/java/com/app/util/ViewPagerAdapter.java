/*
 * Supplies a ViewPager with one centered ImageView per page, taken either from a list of drawable
 * resource ids or from a list of bitmaps. setInt or setBitmap must be called before the pager asks
 * for pages, because the page count is fixed from the list size at that call and stays 0 before
 * it. Each created page records its position when clicked, which currentPosition returns, and
 * tells the page indicator to refresh.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    
    private Context context;
    private ViewPagerIndicator pageIndicator;
    
    private ArrayList<Bitmap> bitmapObject;
    private ArrayList<Integer> intObject;
    
    private int numberOfPages;
    
    /**
     * Padding in pixels on all four sides of each page image.
     */
    private int padding = 10;
    /**
     * Stays 0 until some page is clicked, so a result of 0 can also mean nothing was clicked yet.
     */
    private int holdingValue = 0;
    
    /**
     * 0 for pages given with setInt, 1 for pages given with setBitmap; the last call decides.
     */
    private int DATA_TYPE = 0;
    
    public ViewPagerAdapter(Context context ,ViewPagerIndicator pageIndicator){
        super();
        this.context=context;
        this.pageIndicator = pageIndicator;
    }
    
    /**
     * Replaces the page source; a bitmap list set earlier is kept but no longer read. The count
     * stays at the size taken here, even if the list grows or shrinks later.
     */
    public void setInt(ArrayList<Integer> object) {
        this.intObject = object;
        this.DATA_TYPE = 0;
        
        this.numberOfPages = object.size();
    }
    
    public void setBitmap(ArrayList<Bitmap> object) {
        this.bitmapObject = object;
        this.DATA_TYPE = 1;
        
        this.numberOfPages = object.size();
    }
    
    @Override
    public int getCount() {
        return numberOfPages;
    }
    
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }
    
    @Override
    public Object instantiateItem(View collection, final int position) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        
    	switch (DATA_TYPE) {
    	
		case 0:
	        view.setImageResource(intObject.get(position));			
			break;
			
		case 1:
			view.setImageBitmap(bitmapObject.get(position));
			break;
			
		default:
			break;
		}
    	
        ((ViewPager) collection).addView(view, 0);
        
        // Each listener captures its own position, so clicking page 2 sets holdingValue to 2.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holdingValue = position;
            }
        });
        
        pageIndicator.notifyDataSetChanged();
        return view;
    }
    
    @Override
    public void destroyItem(View collection, int position, Object object) {
        ((ViewPager) collection).removeView((View) object);
        
    }
    
    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state across configuration changes.
        return null;
    }
    
    /**
     * Returns the position of the last clicked page.
     */
    public int currentPosition(){
        return holdingValue;
    }

}
