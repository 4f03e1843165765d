/*
 * Shows local picture files one per page in a swipeable pager, with an index/count title and an
 * optional delete button. The intent extras give the list, the start page and whether deleting is
 * allowed. A deletion edits dataList in place and the adapter rebuilds its pages from it. The back
 * text and the last deletion both end in the overridden finish, which returns the list as it
 * stands, so the caller learns which pictures were removed.
 */
package com.android.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * Full-screen pager over local picture files.
 * Extras: "dataList" (ArrayList of file paths), "position" (first page), "canDelete" (shows the
 * delete button). It always finishes with RESULT_OK and the remaining "dataList".
 */
public class ImagePagerActivity extends Activity {
    /**
     * Empty by default so the pager and title still work without extras; the extra's list replaces
     * it when present, and deletions then edit that list.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    private ViewPager pager;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        Bundle extras = getIntent().getExtras();
        int position = 0;
        boolean canDelete = false;
        if (extras != null) {
            ArrayList<String> list = extras.getStringArrayList("dataList");
            if (list != null) {
                dataList = list;
            }
            position = extras.getInt("position", 0);
            canDelete = extras.getBoolean("canDelete", false);
        }

        title = (TextView) findViewById(R.id.window_head_name);
        pager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter is set before setCurrentItem below so that the start page exists to move to.
        pager.setAdapter(new ImagePagerAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        pager.setCurrentItem(position);
        // Also called directly because when position is 0 the pager is already there and no
        // page-selected callback comes.
        updateTitle();

        findViewById(R.id.window_head_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View delete = findViewById(R.id.window_head_right_tv);
        // Without canDelete the button is gone and takes no space.
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    /** Removes the shown picture; the last one removed closes the pager. */
    private void deleteCurrent() {
        if (dataList.isEmpty()) {
            return;
        }
        // The pager's current index is also the index in dataList, since the adapter builds each
        // page straight from that list.
        dataList.remove(pager.getCurrentItem());
        if (dataList.isEmpty()) {
            // Nothing is left to show, so the pager closes at once and hands back the empty list.
            finish();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        // Refreshed by hand because the count changed even when the current index did not.
        updateTitle();
    }

    /**
     * The pager index is zero-based, hence the +1; an empty list gives an empty title.
     */
    private void updateTitle() {
        // e.g. "2/5" on the second of five pictures
        title.setText(dataList.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + dataList.size());
    }

    @Override
    public void finish() {
        // The list is returned whether or not anything was deleted, so the caller can simply take
        // it as its new list.
        Intent data = new Intent();
        data.putStringArrayListExtra("dataList", dataList);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so a page's view and its key are the
            // same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage("file://" + dataList.get(position), image, ImageLoaderUtil.getPoints());
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is removed when the pager drops it, so only nearby pages hold bitmaps.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete, so no page keeps a stale picture.
            return POSITION_NONE;
        }
    }
}
