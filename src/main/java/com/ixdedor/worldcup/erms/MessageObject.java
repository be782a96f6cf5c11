/*
 * Data holder for one chat message, with public fields that callers set directly. getChatMessage
 * replaces five system type codes with localized strings and otherwise returns msg. isEndOfMessage
 * tells whether the type is one of the closing codes.
 */
package com.ixdedor.worldcup.erms;

import android.content.Context;

import com.ixdedor.worldcup.R;

public class MessageObject {

    public String talk_id;

    public String seq;

    public String type;

    public String sender;

    public String flag;

    public String msg;

    public String ext;

    public String cdate;

    public String getChatMessage(Context context) {
        // The type is checked by calling equals on each literal, so a null type returns msg
        // unchanged.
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

    public boolean isEndOfMessage() {
        // REG has its own message string but does not count as an end. Only CEN, AEN, WEN and TEN
        // return true.
        if("CEN".equals(type))
            return true;
        else if("AEN".equals(type))
            return true;
        else if("WEN".equals(type))
            return true;
        else if("TEN".equals(type))
            return true;

        return false;
    }

    @Override
    public String toString() {
        return "MessageObject [talk_id=" + talk_id + ", seq=" + seq + ", type=" + type + ", sender=" + sender + ", flag=" + flag + ", msg=" + msg + ", ext=" + ext
                + ", cdate=" + cdate + "]";
    }

}
