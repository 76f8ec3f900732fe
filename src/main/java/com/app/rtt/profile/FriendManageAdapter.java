/*
 * Binds a list of TrackerFriendFragment.Friend names to cards and passes taps, long presses and
 * "more" button presses to the listeners the caller registers. Which rows show a checked icon is
 * read from the caller's SparseBooleanArray, keyed by position, on each bind. friendStatus
 * controls whether the "more" button appears. In group mode, rows named like the "my friends" and
 * "new friends" string resources are drawn as gray header cards without an icon.
 */
package com.app.rtt.profile;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.deivcefragments.TrackerFriendFragment;
import com.app.rtt.viewer.R;

import java.util.ArrayList;

public class FriendManageAdapter extends RecyclerView.Adapter<FriendManageAdapter.ModelViewHolder> {

    private ArrayList<TrackerFriendFragment.Friend> friendArrayList;
    /**
     * 0 shows and wires the "more" button; any other value hides it.
     */
    private int friendStatus=0;
    private View view;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnMoreButtonClickListener onMoreButtonClickListener;
    private Activity context;
    private boolean isGroup=false;
    /**
     * Owned by the caller and read only while binding, so a change appears once the affected rows
     * are bound again.
     */
    private SparseBooleanArray selectedFriends;
    private ArrayList<String> groups=new ArrayList<>();

    public FriendManageAdapter(Activity context, ArrayList<TrackerFriendFragment.Friend> friendArrayList, SparseBooleanArray selectedFriends) {
        this.friendArrayList = friendArrayList;
        this.context=context;
        this.selectedFriends=selectedFriends;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnMoreButtonClickListener(OnMoreButtonClickListener onMoreButtonClickListener){
        this.onMoreButtonClickListener=onMoreButtonClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.friend_manage_item,viewGroup,false);
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModelViewHolder modelViewHolder, final int i) {
        modelViewHolder.nameText.setText(friendArrayList.get(i).getName());
        // Reports the position i captured at bind time; the listener is replaced on every bind.
        modelViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.onClick(view,i);
                }
            }
        });
        // An absent key reads as false, so unselected rows show an avatar drawn from the friend's
        // name.
        if(selectedFriends.get(i)) {
            modelViewHolder.icon.setImageResource(R.drawable.ic_checked);
        }
        else{
            modelViewHolder.icon.setImageDrawable(new AvatarDefaultDrawable(context.getResources(),friendArrayList.get(i).getName()));
        }
        if(friendStatus==0){
            modelViewHolder.moreButton.setOnClickListener((View view)->{
                if (onMoreButtonClickListener!=null){
                    onMoreButtonClickListener.onClick(view,i);
                }
            });
            modelViewHolder.moreButton.setVisibility(View.VISIBLE);
        }
        else {
            // The card stays clickable even though the "more" button is hidden.
            modelViewHolder.moreButton.setVisibility(View.GONE);
            modelViewHolder.cardView.setClickable(true);
        }
        // Names are compared with the two string resources; other rows are set back to a white
        // card and primary-color text, which undoes header styling left on a recycled view.
        if(isGroup){
            if(friendArrayList.get(i).getName().equals(context.getString(R.string.my_friends)) || friendArrayList.get(i).getName().equals(context.getString(R.string.new_friends))) {
                modelViewHolder.cardView.setCardBackgroundColor(Color.GRAY);
                modelViewHolder.nameText.setTextColor(Color.WHITE);
                modelViewHolder.icon.setVisibility(View.GONE);
            }
            else {
                modelViewHolder.cardView.setCardBackgroundColor(Color.WHITE);
                modelViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                modelViewHolder.icon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return friendArrayList.size();
    }

    public interface OnItemClickListener{
        void onClick(View view, int position);
    }

    public interface OnMoreButtonClickListener{
        void onClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(View view,int position);
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private CardView cardView;
        private ImageView moreButton;
        private ImageView icon;

        public ModelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.text);
            cardView=itemView.findViewById(R.id.friend_card);
            icon=itemView.findViewById(R.id.icon);
            moreButton=itemView.findViewById(R.id.more_button);
            // Uses the holder's current adapter position, unlike the tap listener. Returning true
            // consumes the long press even with no listener, so the card's tap listener does not
            // also fire.
            cardView.setOnLongClickListener((View view)->{
                if(onItemLongClickListener!=null) {
                    onItemLongClickListener.onLongClick(view, this.getAdapterPosition());
                }
                return true;
            });

        }
    }
}
