/*
 * PagerAdapter over a fixed list of prebuilt page views. instantiateItem adds the view at a
 * position to the ViewPager and returns that same view as the page key, destroyItem removes it,
 * and isViewFromObject matches by identity.
 */
package photoeditor.filterra.squareimage.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class StickerPagerAdapter extends PagerAdapter
{
  private List<View> views;
  
  public StickerPagerAdapter(List<View> views)
  {
    this.views = views;
  }
  
  public void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView(views.get(position));
  }
  
  public int getCount()
  {
    return views.size();
  }
  
  /**
   * Super returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild existing pages.
   */
  public int getItemPosition(Object object)
  {
    return super.getItemPosition(object);
  }
  
  public Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView(views.get(position));
    return views.get(position);
  }
  
  public boolean isViewFromObject(View container, Object object)
  {
    return container == object;
  }
}
