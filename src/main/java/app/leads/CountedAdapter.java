/*
 * Supplies onboarding pages to a ViewPager and builds each page in code rather than from a layout.
 * instantiateItem creates a vertical image, title and text page for one item, attaches it to the
 * container and returns the page itself as its key. isViewFromObject matches views against that
 * key by identity, and destroyItem detaches the page again.
 */
package app.leads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import util.OnboardingItem;

import java.util.List;

/**
 * Page count follows the list passed in, so a null list makes getCount throw.
 */
public class CountedAdapter extends PagerAdapter {

    public Context context;
    public List<OnboardingItem> items;

    public CountedAdapter(Context context, List<OnboardingItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** A page shows its item's image, title and text, top to bottom. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must be within the list, or get throws IndexOutOfBoundsException.
        OnboardingItem item = items.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(item.screenImg);
        page.addView(image);
        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        page.addView(title);
        TextView description = new TextView(context);
        description.setText(item.description);
        description.setGravity(Gravity.CENTER);
        page.addView(description);
        // The page must be added here, because the pager only displays views that the adapter
        // attaches.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because the object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
