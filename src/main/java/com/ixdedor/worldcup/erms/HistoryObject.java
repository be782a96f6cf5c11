/*
 * Data holder for one chat history entry, with public fields that callers fill directly.
 * getChatMessage turns five system type codes (REG, CEN, AEN, WEN, TEN) into localized strings and
 * otherwise returns msg. isEndChat reports whether talk_flag marks the conversation as ended.
 */
package com.ixdedor.worldcup.erms;

import android.content.Context;

import com.ixdedor.worldcup.R;

public class HistoryObject {

    public String talk_id;

    public String node_id;

    public String title;

    public String cdate;

    public String talk_flag;

    public String msg;

    public String type;

    public String ext;

    public String status;

    public String not_read_count;

    public String custom_read_flag;

    public String getChatMessage(Context context) {
        // Each code is compared by calling equals on the literal, so a null type safely falls
        // through to returning msg.
        if("REG".equals(type))
            return context.getString(R.string.chat_syste_reg);
        else if("CEN".equals(type))
            return context.getString(R.string.chat_syste_cen);
        else if("AEN".equals(type))
            return context.getString(R.string.chat_syste_aen);
        else if("WEN".equals(type))
            return context.getString(R.string.chat_syste_wen);
        else if("TEN".equals(type))
            return context.getString(R.string.chat_syste_ten);
        else
            return msg;
    }

    public boolean isEndChat() {

        // Returns true for exactly four flags: CUSTEND, AGNTEND, SYSTEND and WAITEND. A null or
        // any other flag gives false.
        if("CUSTEND".equals(talk_flag))
            return true;
        else if("AGNTEND".equals(talk_flag))
            return true;
        else if("SYSTEND".equals(talk_flag))
            return true;
        else if("WAITEND".equals(talk_flag))
            return true;

        return false;
    }

    @Override
    public String toString() {
        return "HistoryObject [talk_id=" + talk_id + ", node_id=" + node_id + ", title=" + title + ", cdate=" + cdate + ", talk_flag=" + talk_flag + ", msg=" + msg
                + ", type=" + type + ", ext=" + ext + ", status=" + status + ", not_read_count=" + not_read_count + ", custom_read_flag=" + custom_read_flag + "]";
    }

}
