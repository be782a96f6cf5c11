package com.ixdedor.worldcup.menutree;

import java.util.Comparator;

/**
 * Orders by getOrder ascending; equal orders return 0, so Collections.sort keeps their input
 * order.
 */
class MenuItemComparator implements Comparator {

  public int compareOrder(MenuItem object, MenuItem object1) {
    int order = 0;
    if(object.getOrder() > object1.getOrder()) {
      order = 1;
    } else if(object.getOrder() < object1.getOrder()) {
      order = -1;
    } else {
      order = 0;
    }
    return order;
  }

  @Override
  public int compare(Object arg0, Object arg1) {
    return compareOrder((MenuItem)arg0, (MenuItem)arg1);
  }

}
