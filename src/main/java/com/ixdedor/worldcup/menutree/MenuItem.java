package com.ixdedor.worldcup.menutree;

/**
 * An item of the all-menu, filled by Gson from the "menu" array of the intro reply.
 * Level 1 is a group header; order sorts the items.
 */
public class MenuItem {
  private String id;
  private String name;
  private String url;
  private int level;
  private int order;
  private transient boolean selected;

  public String getId() { return id; }
  public String getName() { return name; }
  public String getUrl() { return url; }
  public int getLevel() { return level; }
  public int getOrder() { return order; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }
}
