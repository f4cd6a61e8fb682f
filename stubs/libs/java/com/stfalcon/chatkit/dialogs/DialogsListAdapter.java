// Replacement of ChatKit (not served here): only the members this app calls.
package com.stfalcon.chatkit.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binds conversations into rows built in code: the dialog photo (through the caller's
 * ImageLoader), the dialog name, the last message's text and date, and the unread count.
 * A tap on a row goes to the OnDialogClickListener.
 */
public class DialogsListAdapter<DIALOG extends IDialog>
        extends RecyclerView.Adapter<DialogsListAdapter.DialogViewHolder> {

    private final List<DIALOG> items = new ArrayList<>();
    private final ImageLoader imageLoader;
    private OnDialogClickListener onDialogClickListener;

    public DialogsListAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Replaces the shown conversations with items. */
    public void setItems(List<DIALOG> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DialogViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        final DIALOG dialog = items.get(position);
        imageLoader.loadImage(holder.avatar, dialog.getDialogPhoto());
        holder.name.setText(dialog.getDialogName());
        IMessage lastMessage = dialog.getLastMessage();
        holder.text.setText(lastMessage.getText());
        // The date always uses the fixed pattern MM-dd HH:mm in the default locale, so a message
        // from 5 March at 14:07 shows as 03-05 14:07. ChatKit's adapter also lets a caller set its
        // own date formatter with setDatesFormatter, which this stub lacks.
        holder.date.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                .format(lastMessage.getCreatedAt()));
        int unread = dialog.getUnreadCount();
        holder.unread.setText(String.valueOf(unread));
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick(dialog);
                }
            }
        });
    }

    public interface OnDialogClickListener {
        void onDialogClick(IDialog dialog);
    }

    static class DialogViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView text;
        final TextView date;
        final TextView unread;

        DialogViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            int pad = dp(context, 12);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));

            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(pad, 0, pad, 0);
            name = textView(context, 16, Color.BLACK);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            text = textView(context, 14, Color.GRAY);
            middle.addView(name);
            middle.addView(text);
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            date = textView(context, 12, Color.GRAY);
            unread = textView(context, 12, Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setGravity(Gravity.CENTER);
            unread.setPadding(dp(context, 6), 0, dp(context, 6), 0);
            right.addView(date);
            right.addView(unread);
            row.addView(right);
        }

        private static TextView textView(Context context, int sp, int color) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(color);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return tv;
        }

        private static int dp(Context context, int dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
