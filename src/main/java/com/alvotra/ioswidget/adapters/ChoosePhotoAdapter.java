/*
 * Shows a photo grid in which header rows for each bucket sit between square thumbnails, and lets
 * the user toggle each photo's selection. A single list holds both kinds of row, and the view type
 * of each row comes from Photo.isBucket(). Selection state is stored on the Photo objects
 * themselves, which the caller also holds, because the list is kept by reference. After every
 * toggle the row is rebound and OnChange tells the subclass that the selection changed.
 */
package com.alvotra.ioswidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.models.Photo;
import com.alvotra.ioswidget.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public abstract class ChoosePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * One third of the screen width after subtracting Utils.dpToPixel(7). For example, 1080 px
     * with a 21 px result gives (1080 - 21) / 3 = 353 px per square cell.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(7, App.get())) / 3.0f);
    private final ArrayList<Photo> picturePaths;

    public abstract void OnChange();

    public ChoosePhotoAdapter(Context context, ArrayList<Photo> photos) {
        this.context = context;
        this.picturePaths = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a bucket header and inflates the title layout; every other type inflates the
        // thumbnail cell.
        if (viewType == 0) {
            return new BucketHolder(LayoutInflater.from(context).inflate(R.layout.item_video_vault_choose_title, parent, false));
        } else {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_video_vault_choose, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Photo photo = picturePaths.get(position);
        if (holder instanceof BucketHolder) {
            ((BucketHolder) holder).tvBucket.setText(photo.getBucket());
        } else if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).imgSelect.setVisibility(photo.isSelect() ? View.VISIBLE : View.GONE);
            File file = new File(photo.getPath());
            // The file name label is shown only when the path exists on disk, and is hidden
            // otherwise.
            if (file.exists()) {
                ((ItemHolder) holder).tvName.setText("" + file.getName());
                ((ItemHolder) holder).tvName.setVisibility(View.VISIBLE);
            } else {
                ((ItemHolder) holder).tvName.setVisibility(View.GONE);
            }
            // Glide decodes at a fixed override size, center-cropped, and skips its memory cache,
            // so each bind loads the image again.
            Glide.with(context)
                    .load(photo.getPath())
                    .apply(new RequestOptions().override(153, 160).centerCrop().dontAnimate()
                            .skipMemoryCache(true))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(((ItemHolder) holder).imgVideoPreview);

            ((ItemHolder) holder).itemView.setOnClickListener(view -> {
                // The toggle changes the shared Photo. notifyItemChanged then rebinds this row so
                // the select mark matches, and OnChange runs afterwards so the host sees the new
                // state.
                photo.setSelect(!photo.isSelect());
                notifyItemChanged(position);
                OnChange();
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        Photo photo = picturePaths.get(position);
        // Header rows and photo rows live in the same list, so this flag alone decides which
        // holder is used.
        if (photo.isBucket()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return picturePaths.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView imgVideoPreview;
        private ImageView imgSelect;
        private TextView tvName;

        public ItemHolder(View v) {
            super(v);
            imgVideoPreview = v.findViewById(R.id.img_video_preview);
            imgSelect = v.findViewById(R.id.img_select);
            tvName = v.findViewById(R.id.tv_name);
            // Thumbnails are square cells one third of the usable width wide.
            v.getLayoutParams().width = size;
            v.getLayoutParams().height = size;
        }
    }

    public class BucketHolder extends RecyclerView.ViewHolder {
        private TextView tvBucket;

        public BucketHolder(View v) {
            super(v);
            tvBucket = v.findViewById(R.id.tv_bucket);
        }
    }


}
