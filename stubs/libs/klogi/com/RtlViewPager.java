// Stand-in for the klogi.com library: an androidx ViewPager that, when the default locale is
// right-to-left, shows its adapter's pages in reverse order. Positions passed to setCurrentItem(int),
// returned by getCurrentItem() and reported to listeners added with addOnPageChangeListener are the
// adapter's own positions; setOnPageChangeListener and setCurrentItem(int, boolean) stay raw.
package klogi.com;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

public class RtlViewPager extends ViewPager {
    private final Map<Object, Object> wrappers = new IdentityHashMap<>();
    private PagerAdapter original;

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean reversed() {
        return super.getAdapter() instanceof Reversed;
    }

    private int flip(int position) {
        return reversed() ? original.getCount() - 1 - position : position;
    }

    private static PagerAdapter unwrap(PagerAdapter adapter) {
        return adapter instanceof Reversed ? ((Reversed) adapter).delegate : adapter;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        original = adapter;
        boolean rtl = adapter != null
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        super.setAdapter(rtl ? new Reversed(adapter) : adapter);
        if (rtl && adapter.getCount() > 0) super.setCurrentItem(adapter.getCount() - 1, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return original;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(flip(item));
    }

    @Override
    public int getCurrentItem() {
        return flip(super.getCurrentItem());
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (!reversed()) listener.onPageScrolled(position, offset, offsetPixels);
                else if (offset > 0) listener.onPageScrolled(flip(position) - 1, 1 - offset, getWidth() - offsetPixels);
                else listener.onPageScrolled(flip(position), 0, 0);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(flip(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        wrappers.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        Object wrapper = wrappers.remove(listener);
        super.removeOnPageChangeListener(wrapper != null ? (OnPageChangeListener) wrapper : listener);
    }

    @Override
    public void addOnAdapterChangeListener(final OnAdapterChangeListener listener) {
        OnAdapterChangeListener wrapper = (pager, oldAdapter, newAdapter) ->
                listener.onAdapterChanged(pager, unwrap(oldAdapter), unwrap(newAdapter));
        wrappers.put(listener, wrapper);
        super.addOnAdapterChangeListener(wrapper);
    }

    @Override
    public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
        Object wrapper = wrappers.remove(listener);
        super.removeOnAdapterChangeListener(wrapper != null ? (OnAdapterChangeListener) wrapper : listener);
    }

    /** Presents the delegate's pages last-to-first. */
    private static final class Reversed extends PagerAdapter {
        final PagerAdapter delegate;

        Reversed(PagerAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int r(int position) {
            return delegate.getCount() - 1 - position;
        }

        @Override public int getCount() { return delegate.getCount(); }
        @Override public boolean isViewFromObject(View view, Object object) { return delegate.isViewFromObject(view, object); }
        @Override public void startUpdate(ViewGroup container) { delegate.startUpdate(container); }
        @Override public Object instantiateItem(ViewGroup container, int position) { return delegate.instantiateItem(container, r(position)); }
        @Override public void destroyItem(ViewGroup container, int position, Object object) { delegate.destroyItem(container, r(position), object); }
        @Override public void setPrimaryItem(ViewGroup container, int position, Object object) { delegate.setPrimaryItem(container, r(position), object); }
        @Override public void finishUpdate(ViewGroup container) { delegate.finishUpdate(container); }
        @Override public CharSequence getPageTitle(int position) { return delegate.getPageTitle(r(position)); }
        @Override public float getPageWidth(int position) { return delegate.getPageWidth(r(position)); }
        @Override public Parcelable saveState() { return delegate.saveState(); }
        @Override public void restoreState(Parcelable state, ClassLoader loader) { delegate.restoreState(state, loader); }

        @Override
        public int getItemPosition(Object object) {
            int p = delegate.getItemPosition(object);
            return p >= 0 ? r(p) : p;
        }
    }
}
