package com.quaroro;

import android.text.Editable;
import android.text.TextWatcher;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends a composing-state event to the chat partner on every text change.
 */
class PresenceTextWatcher implements TextWatcher
{
    final Chat chat;

PresenceTextWatcher(Chat chat) {
    this.chat = chat;
}

public void afterTextChanged(Editable s)
{

}

public void beforeTextChanged(CharSequence s, int start, int count, int after)
{

}
public void onTextChanged(CharSequence s, int start, int before, int count)
{
DefaultPacketExtension extension = new DefaultPacketExtension("state", "jabber:state:event");

    // Empty input sends composing "false", any text sends "true".
    if (s.length() > 0) {
        extension.setValue("composing", "true");
    }
    else {
        extension.setValue("composing", "false");
    }

    Message message;
    // Chat numbers containing "conference.chat.example" are group chats and use groupchat messages.
    if (Chat.chatnumber.contains("conference.chat.example"))
    {
        message = new Message(Chat.chatJID, Message.Type.groupchat);
    }
    else
    {
        message = new Message(Chat.chatJID, Message.Type.chat);
    }

    message.addExtension(extension);
    // Events are sent only when connection is non-null and isConnected() is true; otherwise they are
    // dropped, not queued.
    if (TymeApp.connection != null && TymeApp.connection.isConnected())
    {
        if (Chat.chatnumber.contains("conference.chat.example"))
        {
            try {
                // Group events go through muc; an XMPPException is only logged.
                chat.muc.sendMessage(message);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        }
        else
        {
            TymeApp.connection.sendPacket(message);
        }
    }
}
}
