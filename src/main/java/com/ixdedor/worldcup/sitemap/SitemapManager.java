/*
 * Keeps the single sitemap as a map from page id to Page. setPages replaces it whole and getPage
 * reads it; MenuTreeManager uses getPage to climb parents.
 */
package com.ixdedor.worldcup.sitemap;

import java.util.HashMap;

/**
 * 사이트맵을 관리한다.
 * 
 */
public class SitemapManager {

  private static SitemapManager instance = null;
  private HashMap<String, Page> pageMap = null;
  private boolean loaded = false;

  private SitemapManager() {
    pageMap = new HashMap<String, Page>();
  }

  public static synchronized SitemapManager getInstance() {
    if(instance == null) {
      instance = new SitemapManager();
    }
    return instance;
  }

  public synchronized Page getPage(String id) {
    // Unknown ids give null.
    return pageMap.containsKey(id) ? pageMap.get(id) : null;
  }

  public synchronized void setPages(Page[] pages) {
    // A null array empties the map and marks it not loaded.
    if(pages != null) {
      loaded = true;
      pageMap.clear();
      for(Page page : pages) {
        // When pages share an id, the later one wins.
        pageMap.put(page.getId(), page);
      }
    } else {
      loaded = false;
      pageMap.clear();
    }
  }

}
