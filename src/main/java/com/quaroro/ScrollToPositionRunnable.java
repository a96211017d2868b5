/*
 * Jumps the shared chat list straight to the item at index 19, without smooth scrolling.
 */
package com.quaroro;

final class ScrollToPositionRunnable implements Runnable {

    public void run()
    {
        Chat_MultipleWindows.chatListView.setSelection(19);
    }
}
