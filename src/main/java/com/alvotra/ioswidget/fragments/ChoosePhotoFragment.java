/*
 * Shows device images in a three-column grid grouped under full-width album headers, and reports
 * the user's choice through one of two callbacks. Which configuration call runs before display
 * sets the mode. setMultiple shows a Done button that hands back the whole list; set reports the
 * first selected image path as soon as any selection exists. Both modes then pop the fragment off
 * the back stack. The list is built once in onViewCreated from MediaStore, and the adapter's
 * OnChange hook recounts the selections to update the title and button.
 */
package com.alvotra.ioswidget.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.Task;
import com.alvotra.ioswidget.adapters.ChoosePhotoAdapter;
import com.alvotra.ioswidget.models.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ChoosePhotoFragment extends BaseFragment {

    private Task<ArrayList<Photo>> photoTask;
    private Task<String> photoPathTask;
    /**
     * Stays false unless setMultiple is called, so a fragment that was never configured behaves as
     * single-select with no callback.
     */
    private boolean isMultipleSelect;
    private ArrayList<Photo> pictures;
    private TextView tvTitle;

    public ChoosePhotoFragment setMultiple(Task<ArrayList<Photo>> photoTask) {
        isMultipleSelect = true;
        this.photoTask = photoTask;
        return this;
    }

    public ChoosePhotoFragment set(Task<String> photoPathTask) {
        isMultipleSelect = false;
        this.photoPathTask = photoPathTask;
        return this;
    }

    public static ChoosePhotoFragment newInstance() {
        Bundle args = new Bundle();
        ChoosePhotoFragment fragment = new ChoosePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View btDone = view.findViewById(R.id.bt_done);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("Choose Photo");
        if (isMultipleSelect) {
            btDone.setVisibility(View.VISIBLE);
        } else {
            btDone.setVisibility(View.INVISIBLE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.rcv_photo_gallery);
        pictures = getPhotosPath();

        GridLayoutManager layoutManager = new GridLayoutManager(activity,3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header entries span all 3 columns, so each album starts on a new row; photos
                // take one cell each.
                return pictures.get(position).isBucket() ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new ChoosePhotoAdapter(activity, pictures) {
            @Override
            public void OnChange() {
                // Recounts by scanning the whole list on every change, because selection state is
                // read from each Photo's isSelect.
                int selectSize = getSelect();
                if (isMultipleSelect) {
                    if (selectSize > 0) {
                        tvTitle.setText(selectSize + " Select Photo(s)");
                        btDone.setVisibility(View.VISIBLE);
                    } else {
                        tvTitle.setText("Choose Photo");
                        btDone.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (selectSize > 0) {
                        // In single mode the first selected photo in list order is reported, and
                        // the fragment closes even when no path callback was set.
                        if (photoPathTask != null) {
                            for (Photo photo : pictures) {
                                if (photo.isSelect()) {
                                    photoPathTask.callback(photo.getPath());
                                    break;
                                }
                            }
                        }
                        activity.getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });

        btDone.setOnClickListener(v -> {
            if (photoTask != null) {
                // Passes the entire list, headers and unselected photos included, so the caller
                // has to filter with isSelect.
                photoTask.callback(pictures);
            }
            activity.getSupportFragmentManager().popBackStack();
        });
    }

    private int getSelect() {
        int size = 0;
        for (Photo photo : pictures) {
            if (photo.isSelect()) {
                size++;
            }
        }
        return size;
    }

    private ArrayList<Photo> getPhotosPath() {
        String bucket = "";
        String data = "";
        ArrayList<Photo> paths = new ArrayList<>();
        String photoProjation[] = {
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};
        // Rows come back ordered by DATE_ADDED, ascending by default.
        Cursor cur = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoProjation, null, null, MediaStore.Images.Media.DATE_ADDED);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    bucket = cur.getString(cur.getColumnIndex(photoProjation[0]));
                    // Null bucket names are replaced so the later sort and equals calls never
                    // receive null.
                    if(bucket == null){
                        bucket = "";
                    }
                    data = cur.getString(cur.getColumnIndex(photoProjation[2]));
                    // Rows whose DATA path is null or no longer exists on disk are dropped.
                    if (data != null && new File(data).exists()) {
                        paths.add(new Photo(data, false, bucket));
                    }
                }
                while (cur.moveToNext());
            }
            cur.close();
        }
        // Sorting by bucket name groups each album together. Collections.sort is stable, so photos
        // keep their date order within an album.
        Collections.sort(paths, (o1, o2) -> o1.getBucket().compareTo(o2.getBucket()));
        // Insert a header entry before each new bucket
        ArrayList<Photo> picture = new ArrayList<>();
        String lastBucket = "";
        // For example, sorted buckets A, A, B produce header A, photo A, photo A, header B, photo
        // B.
        for (Photo s : paths) {
            if (!lastBucket.equals(s.getBucket())) {
                lastBucket = s.getBucket();
                picture.add(new Photo(lastBucket));
            }
            picture.add(s);
        }
        return picture;
    }

    @Override
    protected int getLayoutId() {
        // Layout for the photo grid; it holds the title text, the Done button and the gallery
        // RecyclerView looked up in onViewCreated.
        return R.layout.fragment_choose_photo;
    }
}
