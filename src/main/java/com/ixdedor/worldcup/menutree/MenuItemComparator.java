/*
 * Orders menu items by their integer order value, ascending, for the sort in MenuTreeManager; the
 * raw compare casts both arguments to MenuItem.
 */
package com.ixdedor.worldcup.menutree;

import java.util.Comparator;

class MenuItemComparator implements Comparator {

  public int compareOrder(MenuItem first, MenuItem second) {
    int order = 0;
    if(first.getOrder() > second.getOrder()) {
      order = 1;
    } else if(first.getOrder() < second.getOrder()) {
      order = -1;
    } else {
      order = 0;
    }
    return order;
  }

  @Override
  public int compare(Object first, Object second) {
    return compareOrder((MenuItem)first, (MenuItem)second);
  }

}
