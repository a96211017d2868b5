package com.quaroro;

/**
 * Built once in Chat.onCreate and not kept; it holds the screen and does nothing else.
 */
class ChatInitListener {
        final Chat chat;

        ChatInitListener(Chat chat) {
            this.chat = chat;
        }
    }
