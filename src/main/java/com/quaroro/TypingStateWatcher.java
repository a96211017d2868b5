package com.quaroro;

import android.text.Editable;
import android.text.TextWatcher;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;

class TypingStateWatcher implements TextWatcher{
    final Chat_MultipleWindows activity;

    TypingStateWatcher(Chat_MultipleWindows activity) {
        this.activity = activity;
    }

    /**
     * Sends a composing state on every change: "true" while the field has text, "false" once it is
     * empty.
     */
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        Message msg;
        DefaultPacketExtension event = new DefaultPacketExtension("state", "jabber:state:event");
        if (s.length()>0) {
            event.setValue("composing", "true");
        } else {
            event.setValue("composing", "false");
        }

        // Addresses containing "chat.example" are treated as rooms and get the groupchat type. All
        // other addresses are sent as one-to-one chat.
        if (Chat_MultipleWindows.currentNumber.contains("chat.example"))
        {
            msg = new Message(Chat_MultipleWindows.chatJid, Message.Type.groupchat);
        }
        else
        {
            msg = new Message(Chat_MultipleWindows.chatJid, Message.Type.chat);
        }
        msg.addExtension(event);

        // Nothing is sent when the connection is null or isConnected() is false. An XMPPException from the
        // room send is only printed.
        if (TymeApp.connection != null)
        {
            if(TymeApp.connection.isConnected())
            {
                if (Chat_MultipleWindows.currentNumber.contains("chat.example"))
                {
                    try {
                        activity.multiUserChat.sendMessage(msg);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    TymeApp.connection.sendPacket(msg);
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
