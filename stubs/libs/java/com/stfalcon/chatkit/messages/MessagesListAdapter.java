// Replacement of ChatKit (not served here): only the members this app calls.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the messages newest first (position 0 is the bottom row of a MessagesList). A message
 * whose user id equals senderId is outgoing, any other incoming; each kind is inflated from its
 * MessageHolders text layout. Scrolling up to the oldest rows asks the OnLoadMoreListener for more,
 * once per list size.
 */
public class MessagesListAdapter<MESSAGE extends IMessage>
        extends RecyclerView.Adapter<MessagesListAdapter.MessageViewHolder> {

    private static final int VIEW_TYPE_INCOMING = 1;
    private static final int VIEW_TYPE_OUTCOMING = 2;
    /** More is asked for when the oldest shown row is this close to the top. */
    private static final int LOAD_MORE_THRESHOLD = 5;

    private final List<MESSAGE> items = new ArrayList<>();
    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int loadMoreRequestedAt = -1;
    private int loadMorePage = 0;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Adds one new message at the bottom; scroll moves the list to it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Adds older messages above those shown. messages come newest first; reverse says they come
     * oldest first instead.
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> older = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(older);
        }
        int start = items.size();
        items.addAll(older);
        notifyItemRangeInserted(start, older.size());
    }

    /**
     * Adds messages newer than those shown at the bottom, keeping their order (newest first, as
     * the server lists them); scroll moves the list to the newest.
     */
    public void addNewToStart(List<MESSAGE> messages, boolean scroll) {
        items.addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Marks the message added locally while sending (state 0, created in the second timestamp)
     * with the server's answer: its id, its creation time (milliseconds, or seconds when below
     * 10^10, the app's convention) and its new state (1 sent, 2 failed).
     */
    public void updateSentMessage(long id, long createdAt, long timestamp, int state) {
        for (int i = 0; i < items.size(); i++) {
            MESSAGE message = items.get(i);
            if (message.getState() == 0 && message.getCreatedAt().getTime() / 1000 == timestamp) {
                message.setId(String.valueOf(id));
                message.setCreatedAt(new Date(createdAt < 10000000000L ? createdAt * 1000 : createdAt));
                message.setState(state);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return senderId.equals(items.get(position).getUser().getId()) ? VIEW_TYPE_OUTCOMING : VIEW_TYPE_INCOMING;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_OUTCOMING ? holders.outcomingTextLayout : holders.incomingTextLayout;
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MESSAGE message = items.get(position);
        holder.text.setText(message.getText());
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt());
        if (message.getState() == 0) {
            time = time + " 发送中";
        } else if (message.getState() == 2) {
            time = time + " 发送失败";
        }
        holder.time.setText(time);
        if (holder.avatar != null) {
            // only incoming layouts have an avatar
            imageLoader.loadImage(holder.avatar, message.getUser().getAvatar());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                int total = getItemCount();
                if (loadMoreListener != null && total != loadMoreRequestedAt
                        && layoutManager.findLastVisibleItemPosition() + LOAD_MORE_THRESHOLD >= total) {
                    loadMoreRequestedAt = total;
                    loadMorePage++;
                    loadMoreListener.onLoadMore(loadMorePage, total);
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView time;
        final ImageView avatar;

        MessageViewHolder(View itemView) {
            super(itemView);
            text = (TextView) find(itemView, "messageText");
            time = (TextView) find(itemView, "messageTime");
            avatar = (ImageView) find(itemView, "messageUserAvatar");
        }

        private static View find(View itemView, String idName) {
            Context context = itemView.getContext();
            int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            return id == 0 ? null : itemView.findViewById(id);
        }
    }
}
