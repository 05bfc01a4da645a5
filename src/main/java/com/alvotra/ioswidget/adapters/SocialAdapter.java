/*
 * Lists social apps with their icon, name and an open count kept per app name by SocialHelper. A
 * tap reports the app to the subclass through OnSocialClick, stores the count plus one, and
 * rebinds the row so the new count shows.
 */
package com.alvotra.ioswidget.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.widgetsmall.wgSocial.MyAppSocial;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SocialHelper;

import java.util.ArrayList;

public abstract class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MyAppSocial> socials;

    public abstract void OnSocialClick(int position, MyAppSocial socials);

    public SocialAdapter(Context context, ArrayList<MyAppSocial> socials) {
        this.context = context;
        this.socials = socials;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_social, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyAppSocial social = socials.get(position);
        holder.imgSocialIcon.setImageResource(social.getIcon());
        holder.tvSocialName.setText(social.getName());
        // mutate() gives this icon its own copy of the background's state, so the colored stroke
        // does not spread to other views that share the same drawable. The stroke is 2 px wide.
        GradientDrawable shape = (GradientDrawable)holder.imgSocialIcon.getBackground().mutate();
        shape.setStroke(2, social.getColor());
        // The count is read on every bind, keyed by the app's name.
        int time = SocialHelper.get().getTimeSocialOpen(social.getName());

        if (time > 1) {
            holder.tvTime.setText(time + " times open");
        } else {
            holder.tvTime.setText(time + " times open");
        }

        // The listener set here replaces the one set in the holder constructor, because a view
        // holds only one click listener. It uses the position and count captured at this bind.
        holder.itemView.setOnClickListener(view -> {
            OnSocialClick(position, social);
            // The new count is written before notifyItemChanged, so the rebind reads the
            // incremented value.
            SocialHelper.get().setTimeSocialOpen(social.getName(), time + 1);
            notifyItemChanged(position);

        });
    }

    @Override
    public int getItemCount() {
        return socials.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgSocialIcon;
        private final TextView tvSocialName;
        private final TextView tvTime;

        ViewHolder(View v) {
            super(v);
            imgSocialIcon = v.findViewById(R.id.img_social_icon);
            tvSocialName = v.findViewById(R.id.tv_social_name);
            tvTime = v.findViewById(R.id.tv_social_time_open);
            // Any later bind installs a new click listener over this one.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnSocialClick(getAdapterPosition(), socials.get(getAdapterPosition()));
                }
            });
        }
    }

}
