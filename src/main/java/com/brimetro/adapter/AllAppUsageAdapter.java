/*
 * Binds a list of CustomAppUsage items to rows that show an icon, a name, a share of the total and
 * a usage time. The constructor keeps the caller's list, so the owning fragment changes its
 * contents and then calls notifyDataSetChanged. Each row's share is the item's foreground time as
 * a percentage of CustomAppUsage.getRemainingAppsTotalTime().
 */
package com.brimetro.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimetro.R;
import com.brimetro.glide.GlideApp;
import com.brimetro.models.CustomAppUsage;

import java.util.ArrayList;

public class AllAppUsageAdapter extends RecyclerView.Adapter<AllAppUsageAdapter.ViewHolder> {

    /**
     * Set on each onCreateViewHolder call and read by onBindViewHolder as Glide's context.
     */
    Context context;
    ArrayList<CustomAppUsage> appStatisticList;

    public AllAppUsageAdapter(ArrayList<CustomAppUsage> appStatisticList) {
        this.appStatisticList = appStatisticList;
    }

    @Override
    public AllAppUsageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remaining_app_usage_view, parent, false);
        return new AllAppUsageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllAppUsageAdapter.ViewHolder holder, int position) {
        // Foreground time is rounded to the nearest minute and turned back into milliseconds, for
        // example 5,430,000 ms (90.5 min) becomes 91 min, or 5,460,000 ms.
        double time = Math.round(appStatisticList.get(position).getAppStatisticModel().getTotalTimeInForeground() / (60 * 1000.0)) * (60 * 1000.0);
        // Subtracting the part past the last full hour leaves whole hours: 5,460,000 minus
        // 1,860,000 is 3,600,000, so 1 hour, and the 1,860,000 left over gives 31 minutes.
        double hours = (time - (time % (60 * 60 * 1000))) / (60 * 60 * 1000);
        // The time was rounded to whole minutes above, so 29.6 minutes is shown as 30.
        double minute = (time % (60 * 60 * 1000)) / (60 * 1000);
        GlideApp.with(context).load(appStatisticList.get(position).getAppIcon()).into(holder.appIcon);
        holder.appName.setText(appStatisticList.get(position).getAppName());
        // Uses the unrounded time with two decimals, e.g. 1,800,000 ms out of a 7,200,000 ms total
        // shows 25.00%.
        holder.percentageUsage.setText("Contribution: " + String.format("%.2f", appStatisticList.get(position).getAppStatisticModel().getTotalTimeInForeground() * 100 / CustomAppUsage.getRemainingAppsTotalTime()) + "%");
        holder.usageTime.setText("Usage Time: " + String.format("%.0f", hours) + " hours " + String.format("%.0f", minute) + " minutes");

        Log.d("Position", "" + position);
    }

    @Override
    public int getItemCount() {
        return appStatisticList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the layout
     * again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView appIcon;
        TextView appName;
        TextView percentageUsage;
        TextView usageTime;

        public ViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            appName = (TextView) itemView.findViewById(R.id.app_name);
            percentageUsage = (TextView) itemView.findViewById(R.id.percentage_contribution);
            usageTime = (TextView) itemView.findViewById(R.id.usage_time);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }
}
