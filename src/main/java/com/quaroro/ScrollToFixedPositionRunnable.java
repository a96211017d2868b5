/*
 * Runnable that jumps the shared message list to fixed position 19.
 */
package com.quaroro;

final class ScrollToFixedPositionRunnable implements Runnable
{
    public void run()
    {
        Chat.messageList.setSelection(19);
    }
}
