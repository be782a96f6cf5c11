/*
 * Holds display and click values as strings, both starting at "0".
 */
package kr.co.quadano.activeadlib;

public class AdBarData
{
    public String display = "0";
    public String click = "0";

    AdBarData()
    {
    }
}
