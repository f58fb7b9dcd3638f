/*
 * Shows the message list of a MessageResponse in a RecyclerView, one row per message with its
 * time, day and text. Rows are inflated in onCreateViewHolder and filled in configureViewHolder.
 * getResult() is read again on each count and each bind, so it must return a non-null list, and
 * the count and the binds see whatever that list holds at the time.
 */
package ir.veldelor.driver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.MessageModel;
import ir.veldelor.driver.api.models.MessageResponse;
import ir.veldelor.driver.utility.JalaliCalendar;

public class MessageAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MessageResponse itemObjects;
    private Context context;

    public MessageAdapter(Context context, MessageResponse itemObjects) {
        this.itemObjects = itemObjects;
        this.context = context;
    }

    private MessageModel getItem(int position) {
        return itemObjects.getResult().get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nav_message, parent, false);
        ViewHolderRow viewHolder = new ViewHolderRow(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ViewHolderRow is created in this adapter, so the check passes for every row and
        // serves to guard the cast.
        if (holder instanceof ViewHolderRow) {
            configureViewHolder((ViewHolderRow) holder, position);
        }
    }

    private void configureViewHolder(final ViewHolderRow holder, final int position) {
        MessageModel messageModel = itemObjects.getResult().get(position);
        // The time and date labels both come from the same created timestamp through
        // JalaliCalendar, one as the time and one as the day.
        holder.tvTime.setText(JalaliCalendar.getTime(messageModel.getCreatedTime()));
        holder.tvDate.setText(JalaliCalendar.getDateDay(messageModel.getCreatedTime()));
        holder.tvText.setText(messageModel.getText());
    }

    @Override
    public int getItemCount() {
        return itemObjects.getResult().size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does no view searches.
     */
    public class ViewHolderRow extends RecyclerView.ViewHolder {
        public TextView tvTime, tvDate, tvText;

        public ViewHolderRow(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.row_nav_message_time);
            tvDate = (TextView) itemView.findViewById(R.id.row_nav_message_date);
            tvText = (TextView) itemView.findViewById(R.id.row_nav_message_text);
        }
    }
}
