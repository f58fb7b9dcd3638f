/*
 * Lays out a chat thread as a RecyclerView list with three row styles: the user's own messages,
 * the other party's messages, and server messages. getItemViewType maps each ChatItemModel's item
 * enum to a type, onCreateViewHolder inflates one layout per type, and onBindViewHolder picks the
 * binder by holder class. Own messages use HolderDriver and show a sent or seen mark, while other
 * and server rows share HolderRider, which shows only text and time. The list passed in is kept by
 * reference, so changes to it appear after the adapter is notified.
 */
package ir.veldelor.driver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.trip.ChatItemModel;
import ir.veldelor.driver.utility.JalaliCalendar;

import java.util.List;

public class NewChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ME = 1;
    private static final int TYPE_OTHER = 2;
    private static final int TYPE_SERVER = 3;
    private List<ChatItemModel> itemModels;
    private Context context;

    public NewChatAdapter(Context context, List<ChatItemModel> result) {
        this.itemModels = result;
        this.context = context;
    }

    private ChatItemModel getItem(int position) {
        return itemModels.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Enum values other than ME, OTHER and SERVER fall to the default. There, items for which
        // isForYou is true become OTHER rows and the rest become ME rows.
        switch (itemModels.get(position).getItemEnum()) {
            case ME:
                return TYPE_ME;
            case OTHER:
                return TYPE_OTHER;
            case SERVER:
                return TYPE_SERVER;
            default:
                return itemModels.get(position).isForYou() ? TYPE_OTHER : TYPE_ME;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than ME or OTHER gets the server layout. The OTHER and SERVER layouts
        // both bind through HolderRider, so both must contain tvText and tvTime.
        if (viewType == TYPE_ME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_me, parent, false);
            return new HolderDriver(view);
        } else if (viewType == TYPE_OTHER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_other, parent, false);
            return new HolderRider(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_server, parent, false);
            return new HolderRider(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the view type, picks the binder, so OTHER and SERVER rows both go
        // to configRiderHolder.
        if (holder instanceof HolderDriver) {
            configDriverHolder((HolderDriver) holder, position);
        } else {
            configRiderHolder((HolderRider) holder, position);
        }
    }

    private void configDriverHolder(final HolderDriver holderDriver, final int position) {
        ChatItemModel chatItem = itemModels.get(position);
        holderDriver.tvText.setText(chatItem.getMessage());
        // Appending an empty string turns the value returned by getTime into text for setText.
        holderDriver.tvTime.setText(JalaliCalendar.getTime(chatItem.getCreatedTime()) + "");
        // A seen time of 0 marks a message not yet seen, so the sent mark shows; any other value
        // shows the seen mark. Both views are set on every bind because holders are recycled.
        if (chatItem.getSeenTime() == 0) {
            holderDriver.vSend.setVisibility(View.VISIBLE);
            holderDriver.vSeen.setVisibility(View.GONE);
        } else {
            holderDriver.vSend.setVisibility(View.GONE);
            holderDriver.vSeen.setVisibility(View.VISIBLE);
        }
    }

    private void configRiderHolder(final HolderRider holderRider, final int position) {
        ChatItemModel chatItem = itemModels.get(position);
        holderRider.tvText.setText(chatItem.getMessage());
        holderRider.tvTime.setText(JalaliCalendar.getTime(chatItem.getCreatedTime()) + "");
    }

    @Override
    public int getItemCount() {
        return itemModels.size();
    }

    /**
     * Holder for the user's own messages, adding the sent and seen check views to the text and
     * time.
     */
    public class HolderDriver extends RecyclerView.ViewHolder {
        public TextView tvText;
        public View vSend;
        public View vSeen;
        public TextView tvTime;

        public HolderDriver(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            vSend = itemView.findViewById(R.id.iv_ic_check_send);
            vSeen = itemView.findViewById(R.id.iv_ic_check_read);
        }
    }

    public class HolderRider extends RecyclerView.ViewHolder {
        public TextView tvText;
        public TextView tvTime;

        public HolderRider(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }
}
