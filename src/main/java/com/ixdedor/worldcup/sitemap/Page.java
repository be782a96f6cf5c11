package com.ixdedor.worldcup.sitemap;

/**
 * A page of the sitemap, filled by Gson from the "pages" array of the intro reply.
 * parentId "0000" marks a top page; helpYn "Y" means help names its help page URL.
 */
public class Page {
  private String id;
  private String name;
  private String url;
  private String parentId;
  private String help;
  private String helpYn;

  public String getId() { return id; }
  public String getName() { return name; }
  public String getUrl() { return url; }
  public String getParentId() { return parentId; }
  public String getHelp() { return help; }
  public String getHelpYn() { return helpYn; }
}
