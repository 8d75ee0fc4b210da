/*
 * Binds a list of CustomAppUsage items to rows with icon, name, share and usage time, using the
 * app_usage_view layout. The list is the one BrimeTroAppsFragment fills and refreshes. Each share
 * is taken against CustomAppUsage.getTotalTime(), the same total that fragment turns into its
 * score.
 */
package com.brimetro.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimetro.R;
import com.brimetro.glide.GlideApp;
import com.brimetro.models.CustomAppUsage;

import java.util.ArrayList;

public class AppUsageAdapter extends RecyclerView.Adapter<AppUsageAdapter.ViewHolder> {

    ArrayList<CustomAppUsage> appStatisticList;
    /**
     * Set on each onCreateViewHolder call and used by onBindViewHolder for Glide.
     */
    Context context;

    public AppUsageAdapter(ArrayList<CustomAppUsage> appStatisticList) {
        this.appStatisticList = appStatisticList;
    }

    @Override
    public AppUsageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_usage_view, parent, false);
        context = parent.getContext();
        return new AppUsageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppUsageAdapter.ViewHolder holder, int position) {

        // Rounds to the nearest minute in milliseconds, e.g. 7,229,000 ms (120.48 min) becomes
        // 7,200,000 ms.
        double time = Math.round(appStatisticList.get(position).getAppStatisticModel().getTotalTimeInForeground() / (60 * 1000.0)) * (60 * 1000.0);
        // Removing the part past the last full hour gives 2 hours for 7,200,000 ms, and the 0 ms
        // left over gives 0 minutes.
        double hours = (time - (time % (60 * 60 * 1000))) / (60 * 60 * 1000);
        double minute = (time % (60 * 60 * 1000)) / (60 * 1000);
        GlideApp.with(context).load(appStatisticList.get(position).getAppIcon()).into(holder.appIcon);
        holder.appName.setText(appStatisticList.get(position).getAppName());
        // Two decimals of the unrounded time, e.g. 900,000 ms of a 3,600,000 ms total prints
        // 25.00%.
        holder.percentageUsage.setText("Contribution: " + String.format("%.2f", appStatisticList.get(position).getAppStatisticModel().getTotalTimeInForeground() * 100 / CustomAppUsage.getTotalTime()) + "%");
        // Minutes were rounded to whole ones above rather than truncated.
        holder.usageTime.setText("Usage Time: " + String.format("%.0f", hours) + " hours " + String.format("%.0f", minute) + " minutes");

    }

    @Override
    public int getItemCount() {
        return appStatisticList.size();
    }

    /**
     * Looks up the four row views once per inflated row for reuse when binding.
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
