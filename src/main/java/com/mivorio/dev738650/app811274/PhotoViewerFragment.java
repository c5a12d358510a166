package com.mivorio.dev738650.app811274;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the pager: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private View captionPanel;

    /**
     * All state goes into the arguments bundle, so a recreated page comes back with the same
     * content and caption state.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, PhotoSettings settings) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionVisible", captionVisible);
        args.putSerializable("settings", settings);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        view.setBackgroundColor(((PhotoSettings) args.getSerializable("settings")).backgroundColor);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString("caption"));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applied without animation, so a rebuilt page shows its stored caption state at once.
        setCaptionVisible(args.getBoolean("captionVisible"), false);

        ImageView photo = view.findViewById(R.id.photo);
        // Decoded no larger than the GPU can draw; the view scales it to fit. Glide is asked
        // through the plain Activity: its support-Fragment path needs a newer support library.
        Glide.with((Activity) getActivity())
                .load(Uri.parse("file:///android_asset/" + args.getString("path")))
                .asBitmap()
                .atMost()
                .dontTransform()
                .override(TextureLimits.maxWidth, TextureLimits.maxHeight)
                .into(photo);
        // A long press on the photo opens the activity's context menu for it.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading when animate is set.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored in the arguments first, so the state survives view recreation and is kept even
        // while there is no view.
        getArguments().putBoolean("captionVisible", visible);
        // Null until onCreateView runs.
        if (captionPanel != null) {
            float alpha = visible ? 1f : 0f;
            // Stops a fade already running so that it cannot keep changing the alpha after this
            // call.
            captionPanel.animate().cancel();
            if (animate) {
                captionPanel.animate().alpha(alpha);
            } else {
                captionPanel.setAlpha(alpha);
            }
        }
    }
}
