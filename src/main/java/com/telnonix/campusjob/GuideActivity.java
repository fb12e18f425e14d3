/*
 * Shows the guide texts from a string array, one per page, in a ViewPager. The start button
 * becomes visible only when the last page is selected, and pressing it opens the main tabs and
 * closes the guide.
 */
package com.telnonix.campusjob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * The first-run guide: a few pages; the last one's button goes on to the main tabs.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// The number of pages is the length of this array; adding an entry adds a page.
		final String[] pages = getResources().getStringArray(R.array.guide_pages);
		final Button start = (Button) findViewById(R.id.guide_start);
		start.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The object that instantiateItem returns is the page view itself, so the two
				// compare by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page is inflated without attaching it and is then added by hand, because
				// instantiateItem must put the view into the container itself.
				TextView page = (TextView) getLayoutInflater().inflate(R.layout.cell_guide, container, false);
				page.setText(pages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view that instantiateItem added, so pages dropped by the pager
				// are not left in the container.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With 3 pages, only position 2 shows the button; the other pages hide it but keep
				// its space in the layout.
				start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainTab.class));
		// Finishing the guide means back from the main tabs does not return to it.
		finish();
	}
}
