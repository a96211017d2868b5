/*
 * Two named int identifiers for Android integer values, declarations only.
 */
package com.quaroro;

public final class R$integer {
    public static final int abs__max_action_buttons = 2131296256;
    public static final int google_play_services_version = 2131296257;

    public R$integer() {
    }
}
