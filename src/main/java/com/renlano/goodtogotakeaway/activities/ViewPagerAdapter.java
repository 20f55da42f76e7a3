/*
 * Supplies the pages of a ViewPager that shows flash messages, inflating one pages layout per
 * position. The page count is the size passed to the constructor, not the list length, and each
 * page's text comes from the list entry at the same position. Each page also holds five indicator
 * views: the first size of them are made visible and the current one is painted red. The image
 * background colour also changes with the page.
 */
package com.renlano.goodtogotakeaway.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.model.FlashMsg;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	Activity act;
	ImageView pageImage;
	/**
	 * These view fields are overwritten on every instantiateItem call, so they refer only to the
	 * most recently built page.
	 */
	TextView pagenumber1, pagenumber2, pagenumber3, pagenumber4,pagenumber5;
	int size;
	View layout;
	Button click;
	List<FlashMsg> flashMsgs;

	public ViewPagerAdapter(Activity act, int size, List<FlashMsg> list) {
		this.size = size;
		this.act = act;
		this.flashMsgs = list;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself as the page key, so an identity
		// comparison is enough.
		return (view == object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = (LayoutInflater)act .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.pages, null);

		pagenumber1 = (TextView) layout.findViewById(R.id.pagenumber1);
		pagenumber2 = (TextView) layout.findViewById(R.id.pagenumber2);
		pagenumber3 = (TextView) layout.findViewById(R.id.pagenumber3);
		pagenumber4 = (TextView) layout.findViewById(R.id.pagenumber4);
		pagenumber5 = (TextView) layout.findViewById(R.id.pagenumber5);
		pageImage = (ImageView) layout.findViewById(R.id.imageView1);
		TextView msgText = (TextView) layout.findViewById(R.id.tvMsg);
		// One-based page number used to pick the red indicator and the background. For example,
		// position 2 gives p 3, bg_screen3 and pagenumber3 in red; pages past the fifth get
		// neither.
		int p = (position + 1);
		try {
			// If fetching the message throws, the indicator setup below is skipped and the error
			// is printed, but the page is still added.
			msgText.setText(flashMsgs.get(position).getMessage());
		// Sizes 2 to 5 show that many indicators and leave the rest as the layout has them. Size 1
		// changes nothing, and any other size hides all five.
		if (size == 5) {
			pagenumber1.setVisibility(View.VISIBLE);
			pagenumber2.setVisibility(View.VISIBLE);
			pagenumber3.setVisibility(View.VISIBLE);
			pagenumber4.setVisibility(View.VISIBLE);
			pagenumber5.setVisibility(View.VISIBLE);
		} else if (size == 4) {
			pagenumber1.setVisibility(View.VISIBLE);
			pagenumber2.setVisibility(View.VISIBLE);
			pagenumber3.setVisibility(View.VISIBLE);
			pagenumber4.setVisibility(View.VISIBLE);
		} else if (size == 3) {
			pagenumber1.setVisibility(View.VISIBLE);
			pagenumber2.setVisibility(View.VISIBLE);
			pagenumber3.setVisibility(View.VISIBLE);

		} else if (size == 2) {
			pagenumber1.setVisibility(View.VISIBLE);
			pagenumber2.setVisibility(View.VISIBLE);

		} else if (size != 1) {
			pagenumber1.setVisibility(View.GONE);
			pagenumber2.setVisibility(View.GONE);
			pagenumber3.setVisibility(View.GONE);
			pagenumber4.setVisibility(View.GONE);
			pagenumber5.setVisibility(View.GONE);
		}
		if(p==1){
			pageImage.setBackgroundResource(R.color.bg_screen2);
			pagenumber1.setBackgroundColor(Color.RED);
			pagenumber2.setBackgroundColor(Color.GRAY);
			pagenumber3.setBackgroundColor(Color.GRAY);
			pagenumber4.setBackgroundColor(Color.GRAY);
			pagenumber5.setBackgroundColor(Color.GRAY);
		}else if (p==2){
			pageImage.setBackgroundResource(R.color.bg_screen4);
			pagenumber1.setBackgroundColor(Color.GRAY);
			pagenumber2.setBackgroundColor(Color.RED);
			pagenumber3.setBackgroundColor(Color.GRAY);
			pagenumber4.setBackgroundColor(Color.GRAY);
			pagenumber5.setBackgroundColor(Color.GRAY);
		}else if (p==3 ){
			pageImage.setBackgroundResource(R.color.bg_screen3);
			pagenumber1.setBackgroundColor(Color.GRAY);
			pagenumber2.setBackgroundColor(Color.GRAY);
			pagenumber3.setBackgroundColor(Color.RED);
			pagenumber4.setBackgroundColor(Color.GRAY);
			pagenumber5.setBackgroundColor(Color.GRAY);
		}else if (p==4){
			pageImage.setBackgroundResource(R.color.bg_screen1);
			pagenumber1.setBackgroundColor(Color.GRAY);
			pagenumber2.setBackgroundColor(Color.GRAY);
			pagenumber3.setBackgroundColor(Color.GRAY);
			pagenumber4.setBackgroundColor(Color.RED);
			pagenumber5.setBackgroundColor(Color.GRAY);
		}
		else if (p==5){
			pageImage.setBackgroundResource(R.color.black_overlay);
			pagenumber1.setBackgroundColor(Color.GRAY);
			pagenumber2.setBackgroundColor(Color.GRAY);
			pagenumber3.setBackgroundColor(Color.GRAY);
			pagenumber4.setBackgroundColor(Color.GRAY);
			pagenumber5.setBackgroundColor(Color.RED);
		}

		} catch (Exception e) {
			e.printStackTrace();
		}
		((ViewPager) container).addView(layout, 0);
		return layout;
	}

	/**
	 * Removes the view that instantiateItem returned for this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	@Override
	public Parcelable saveState() {
		return null;
	}
}
