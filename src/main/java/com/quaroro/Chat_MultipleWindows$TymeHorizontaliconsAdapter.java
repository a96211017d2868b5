/*
 * Shows each participant in the list as a card. Each card has two sets of views, one for other
 * users and one for the current user. getView reads name, number, comment count and image from
 * items, and uses the object at the same position in itemsCopy as the tag on the avatar and name.
 * Rows whose number equals Chat_MultipleWindows.currentNumber show the "own" views; all other rows
 * show the regular ones. Click and long-click listeners are replaced on every bind, so each one
 * refers to the row's current user.
 */
package com.quaroro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class Chat_MultipleWindows$TymeHorizontaliconsAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Supplies the row count and every displayed value; each entry must be a CommentsAdapter.
     */
    public List items = null;

    final Chat_MultipleWindows chatWindows;

    /**
     * Filled from items once, in the constructor. Later changes to items do not reach it, and
     * getView indexes it by the same positions as items, so the two must keep the same length.
     */
    private ArrayList itemsCopy;
    public Chat_MultipleWindows$TymeHorizontaliconsAdapter(Chat_MultipleWindows windows, Context ctx, List list){
        super();
        chatWindows = windows;
        context = ctx;
        items = list;
        inflater = LayoutInflater.from(this.context);
        itemsCopy = new ArrayList();
        itemsCopy.addAll(items);
    }

    /**
     * Casts without checking, so an entry that is not a CommentsAdapter throws ClassCastException.
     */
    public CommentsAdapter getComment(int position) {
        return ((CommentsAdapter) this.items.get(position));
    }

    /**
     * Clears only the snapshot; items and getCount stay as they are.
     */
    public void clearthis(){
        this.itemsCopy.clear();
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list order or size changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        Chat_MultipleWindows$TymeHorizontaliconsAdapter$ViewHolder holder = null;

        // A null view means a new row: inflate it and look up its views once. Otherwise reuse the
        // holder stored in the recycled view's tag.
        if(view == null){


            holder = new Chat_MultipleWindows$TymeHorizontaliconsAdapter$ViewHolder(Chat_MultipleWindows$TymeHorizontaliconsAdapter.this);

            // Passing the parent with false applies its layout params without attaching the row,
            // which the list does itself.
            view = inflater.inflate(R.layout.officer_card, viewGroup, false);
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout_room);
            holder.avatar = (ImageView) view.findViewById(R.id.officer_image);
            holder.ownAvatar = (ImageView) view.findViewById(R.id.room_image);
            holder.nameText = (TextView) view.findViewById(R.id.title);
            holder.numberText = (TextView) view.findViewById(R.id.officer_customer_mobile);
            holder.commentCount = (TextView) view.findViewById(R.id.txtBadgeCounter);
            holder.commentIcon = (ImageView) view.findViewById(R.id.room_notification);
            holder.ownNameText = (TextView) view.findViewById(R.id.title_chosen);
            holder.ownNumberText = (TextView) view.findViewById(R.id.titlelistener_chosen);

            view.setTag(holder);

        }else {
            holder = (Chat_MultipleWindows$TymeHorizontaliconsAdapter$ViewHolder) view.getTag();
        }


        String userNumber = ((CommentsAdapter) this.items.get(position)).getUserNumber();
        String userName = ((CommentsAdapter) this.items.get(position)).getUserName();
        CommentsAdapter tymeComment = (CommentsAdapter) itemsCopy.get(position);
        holder.avatar.setTag(tymeComment);
        holder.nameText.setTag(tymeComment);

        // Names and numbers are set on every bind, so a recycled row never shows the previous user's name.
        holder.nameText.setText(userName);
        holder.ownNameText.setText(userName);
        holder.numberText.setText(userNumber);
        holder.ownNumberText.setText(userNumber);

        String userComment = ((CommentsAdapter) this.items.get(position)).getUserComment();


        // The count must be integer text; null or non-numeric text throws NumberFormatException.
        // For example, "0" hides the badge and icon, while "3" shows them with the text "3".
        if(Integer.parseInt(userComment) < 1) {
            holder.commentIcon.setVisibility(View.GONE);
            holder.commentCount.setVisibility(View.GONE);
        }else {

            holder.commentIcon.setVisibility(View.VISIBLE);
            holder.commentCount.setVisibility(View.VISIBLE);
            holder.commentCount.setText("" + userComment) ;
        }


        // Both branches set all six views, because a recycled row may come from the other
        // branch.
        if (!userNumber.equals(Chat_MultipleWindows.currentNumber)) {
            tymeComment.getUserImage();
            String userImage = ((CommentsAdapter) this.items.get(position)).getUserImage();
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.VISIBLE);
            holder.ownNameText.setVisibility(View.GONE);
            holder.ownAvatar.setVisibility(View.GONE);
            holder.ownNumberText.setVisibility(View.GONE);
            try {
                // Treats an empty image string as no image. A null image makes equals throw; the
                // catch swallows that and the value stays null, so the default avatar is used.
                if (userImage.equals(""))
                    userImage = null;
            } catch (Exception exception) {
            }
            if (userImage != null)
                chatWindows.loadBitmap(userImage, holder.avatar);
            else
                holder.avatar.setImageResource(R.drawable.default_avatar);
        } else {

            tymeComment.getUserImage();
            String ownImage = ((CommentsAdapter) this.items.get(position)).getUserImage();
            holder.avatar.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.numberText.setVisibility(View.GONE);
            holder.ownAvatar.setVisibility(View.VISIBLE);
            holder.ownNameText.setVisibility(View.VISIBLE);
            holder.ownNumberText.setVisibility(View.VISIBLE);
            try {
                if (ownImage.equals(""))
                    ownImage = null;
            } catch (Exception exception) {
            }
            if (ownImage != null)
                chatWindows.loadBitmap(ownImage, holder.ownAvatar);
            else
                holder.ownAvatar.setImageResource(R.drawable.default_avatar);
        }

        // New listeners are built on every bind so that each one captures this row's name and
        // number rather than a recycled row's.
        ParticipantViewProfileClickListener viewProfileClickListener = new ParticipantViewProfileClickListener(this);
        SelectChatClickListener selectChatClickListener = new SelectChatClickListener(this, userNumber, userName);
        RemoveUserLongClickListener removeUserClickListener = new RemoveUserLongClickListener(this, userName, userNumber);
        holder.nameText.setOnClickListener(selectChatClickListener);
        holder.numberText.setOnClickListener(selectChatClickListener);
        // On the current user's own card, a tap opens the profile view listener instead of
        // selecting a chat.
        holder.ownNameText.setOnClickListener(viewProfileClickListener);
        holder.ownNumberText.setOnClickListener(viewProfileClickListener);
        holder.nameText.setOnLongClickListener(removeUserClickListener);
        holder.numberText.setOnLongClickListener(removeUserClickListener);
        holder.ownNameText.setOnLongClickListener(removeUserClickListener);
        // Replaces any avatar listener left over from a recycled row.
        holder.avatar.setOnClickListener(new EmptyClickListener(this));
        return view;
    }
}
