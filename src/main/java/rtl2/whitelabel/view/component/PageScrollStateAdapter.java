/*
 * Implements each ViewPager page change callback as an empty method, so a subclass can override
 * only the callbacks it needs.
 */
package rtl2.whitelabel.view.component;

import androidx.viewpager.widget.ViewPager;

public class PageScrollStateAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
