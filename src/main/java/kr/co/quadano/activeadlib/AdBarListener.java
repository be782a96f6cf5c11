/*
 * Receives URLs passed to AdObject.externalLink when the AdBarView has this listener set.
 */
package kr.co.quadano.activeadlib;

public interface AdBarListener {
    public void onExternalLink(String url);
}
