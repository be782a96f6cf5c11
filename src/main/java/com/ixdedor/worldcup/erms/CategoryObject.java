/*
 * Plain data holder for one category node: its id, name, parent id, sort order, depth, level,
 * alias and flags, all as public fields, with toString printing every field for logging.
 */
package com.ixdedor.worldcup.erms;

public class CategoryObject {

    public String node_id;

    public String node_name;

    public String parent_id;

    public int sort_order;

    public int depth;

    public String webview_flag;

    public String alias;

    public int level;

    public String delete_flage;

    @Override
    public String toString() {
        return "CategoryObject [node_id=" + node_id + ", node_name=" + node_name + ", parent_id=" + parent_id + ", sort_order=" + sort_order + ", depth=" + depth
                + ", webview_flag=" + webview_flag + ", alias=" + alias + ", level=" + level + ", delete_flage=" + delete_flage + "]";
    }

}
