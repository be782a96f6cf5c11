/*
 * Holds the app's single menu list, kept sorted by order, and tracks which item is selected.
 * setItems stores a sorted copy and clears the selection. select marks the item whose id matches,
 * or else climbs the sitemap's parent chain through SitemapManager until an ancestor is in the
 * menu. getSelected reads the index that select set. Every public method synchronizes on the one
 * instance, so selection and list replacement never interleave.
 */
package com.ixdedor.worldcup.menutree;

import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 메뉴 트리를 관리한다.
 * 
 */
public class MenuTreeManager {

  private static MenuTreeManager instance = null;
  private static final Comparator<MenuItem> orderComparator = new MenuItemComparator();

  private boolean loaded = false;
  private MenuItem[] items;
  private int selectedIndex = -1;

  private MenuTreeManager() {
  }

  public static synchronized MenuTreeManager getInstance() {
    if (instance == null) {
      instance = new MenuTreeManager();
    }
    return instance;
  }

  /**
   * Requires a non-null list from setItems. Matching ignores case; every matching item is flagged,
   * and selectedIndex ends on the last one.
   */
  public synchronized void select(String menuId) {
    boolean found = false;
    for (int index = 0; index < items.length; index++) {
      MenuItem item = items[index];
      if (item.getId().equalsIgnoreCase(menuId)) {
        item.setSelected(true);
        found = true;
        selectedIndex = index;
      } else {
        item.setSelected(false);
      }
    }

    if (!found) {
      if ("Hom".equals(menuId)) {
        selectedIndex = -1;
      } else {
        // 메뉴에 없는 페이지는 상위 페이지의 메뉴를 선택한다.
        // Nothing stays selected unless an ancestor matches.
        selectedIndex = -1;
        Page page = SitemapManager.getInstance().getPage(menuId);
        if (page != null) {
          String parentId = page.getParentId();
          // A parent id of "0000" ends the climb with nothing selected; otherwise the recursive
          // call repeats the match one level up.
          if (parentId != null && !"0000".equalsIgnoreCase(page.getParentId())) {
            select(parentId);
          }
        }
      }
    }
  }

  public synchronized void setItems(MenuItem[] items) {
    this.items = items;
    // A selection made in the old list does not carry over.
    selectedIndex = -1;
    if (this.items != null) {
      loaded = true;
      List<MenuItem> list = new ArrayList<MenuItem>(Arrays.asList(items));
      // Collections.sort is stable, so equal orders keep their input order; sorting a copy leaves
      // the caller's array untouched.
      Collections.sort(list, orderComparator);
      this.items = (MenuItem[]) list.toArray(new MenuItem[0]);
    } else {
      loaded = false;
    }
  }

  public synchronized boolean isLoaded() {
    return loaded;
  }

  public synchronized MenuItem[] getItems() {
    return items;
  }

  public synchronized MenuItem getSelected() {
    return selectedIndex >= 0 ? items[selectedIndex] : null;
  }

}
