/*
 * Lists payment transactions in a RecyclerView, one row each with a date, a note, an amount and a
 * direction label. Each row's label and text color come from its transaction type: type 162 gets
 * the first label in green, and every other type gets the second label in red. A null list from
 * the caller is replaced with an empty one, so the adapter then shows no rows instead of failing
 * when it counts them.
 */
package ir.veldelor.driver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.TransactionModel;
import ir.veldelor.driver.utility.Utils;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TransactionModel> itemObjects;
    private Context context;

    public PaymentHistoryAdapter(Context context, ArrayList<TransactionModel> itemObjects) {
        this.itemObjects = itemObjects;
        if (this.itemObjects == null) {
            this.itemObjects = new ArrayList<>();
        }
        this.context = context;
    }

    private TransactionModel getItem(int position) {
        return itemObjects.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nav_report, parent, false);
        RowViewHolder viewHolder = new RowViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {
            configureViewHolder((RowViewHolder) holder, position);
        }
    }

    private void configureViewHolder(final RowViewHolder holder, final int position) {
        final TransactionModel model = itemObjects.get(position);
        // getCreatedTimeFa must contain at least one dash, or index 1 below is out of range. The
        // first two parts are shown in swapped order, so X-Y becomes Y - X, and any parts after
        // the second are dropped.
        String[] timeArray = model.getCreatedTimeFa().split("-");
        String status = model.getTransactionType() == 162 ? "واریز از جابه جا" : "پرداخت به جابه جا";
        // Reduces the type to a flag for the switch below: 0 for type 162 and 1 for any other
        // type.
        int colorRed = model.getTransactionType() == 162 ? 0 : 1;
        holder.tvDateTile.setText(timeArray[1] + " - " + timeArray[0]);
        holder.tvStatusPay.setText(model.getNoteVeldelor());
        // The amount is formatted by Utils.getCurrencySeprated and followed by a fixed currency
        // word.
        holder.tvAmount.setText(Utils.getCurrencySeprated(model.getAmount()) + " تومان");
        holder.tvStatus.setText(status);
        // Both views are recolored on every bind, so a recycled row never keeps the other type's
        // color, and the label and amount always share one color.
        switch (colorRed) {
            case 1:
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                holder.tvAmount.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                break;
            default:
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.etick_GreenLight));
                holder.tvAmount.setTextColor(ContextCompat.getColor(context, R.color.etick_GreenLight));
                break;

        }
    }


    @Override
    public int getItemCount() {
        return itemObjects.size();
    }

    /**
     * Finds the four TextViews once per inflated row.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDateTile, tvStatusPay, tvAmount, tvStatus;

        public RowViewHolder(View itemView) {
            super(itemView);
            tvDateTile = (TextView) itemView.findViewById(R.id.row_nav_report_tv_date);
            tvStatusPay = (TextView) itemView.findViewById(R.id.row_nav_report_tv_status_pay);
            tvAmount = (TextView) itemView.findViewById(R.id.row_nav_report_tv_amount);
            tvStatus = (TextView) itemView.findViewById(R.id.row_nav_report_tv_status);
        }
    }
}
