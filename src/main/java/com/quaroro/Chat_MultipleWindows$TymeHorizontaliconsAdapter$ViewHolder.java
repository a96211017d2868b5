/*
 * Holds the views of one participant card so that a recycled row can be rebound without looking
 * its views up again; getView fills it once and stores it as the row's tag.
 */
package com.quaroro;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Chat_MultipleWindows$TymeHorizontaliconsAdapter$ViewHolder {
    final Chat_MultipleWindows$TymeHorizontaliconsAdapter adapter;

    public Chat_MultipleWindows$TymeHorizontaliconsAdapter$ViewHolder(
            Chat_MultipleWindows$TymeHorizontaliconsAdapter iconsAdapter) {
        adapter = iconsAdapter;
    }
    ImageView commentIcon;
    ImageView avatar;
    ImageView ownAvatar;
    RelativeLayout layout;
    TextView nameText;
    TextView ownNameText;
    TextView commentCount;
    TextView numberText;
    TextView ownNumberText;
}
