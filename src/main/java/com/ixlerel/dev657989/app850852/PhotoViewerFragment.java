/*
 * Builds one viewer page from its arguments bundle and loads its photo through the shared image
 * loader. The photo is drawn at once on a cache hit, or later by the callback. Caption visibility
 * is kept in the arguments too, so a page rebuilt from them shows the last choice made through
 * setCaptionVisible. captionPanel exists only between onCreateView and onDestroyView, and
 * setCaptionVisible checks it so it can be called on a page that has no view.
 */
package com.ixlerel.dev657989.app850852;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a viewer screen: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captions_shown";

    private ViewerSettings viewerSettings;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, ViewerSettings viewerSettings) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // viewerSettings is a plain field, not part of the bundle, so a fragment the system
        // recreates has it null. onCreateView then falls back to the shared instance.
        fragment.viewerSettings = viewerSettings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        // A long press on the photo opens the screen's context menu.
        ImageView photo = view.findViewById(R.id.photo);
        getActivity().registerForContextMenu(photo);

        if (viewerSettings == null) {
            viewerSettings = ViewerSettings.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag marks which asset the view is waiting for, because ImageLoadCallback draws only
        // while the tag still equals its path. Clearing the tag on a cache hit means no callback
        // still queued for this view can match it afterwards.
        photo.setTag(assetPath);
        BitmapDrawable drawable = viewerSettings.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set.
     */
    public void setCaptionVisible(final boolean visible, boolean animate) {
        // The state is written before the null check, so a page with no view still picks up the
        // new state when its view is created again.
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        if (captionPanel == null) {
            return;
        }
        final View panel = captionPanel;
        // Cancels a running fade; a cancelled animation does not run its end action, so an old
        // fade cannot later apply the opposite visibility.
        panel.animate().cancel();
        if (!animate) {
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        // To show, the panel starts visible at alpha 0 and fades in. To hide, it stays visible at
        // full alpha and fades to 0. The end action then sets the final visibility and puts alpha
        // back to 1, so a later non-animated show is not left transparent.
        panel.setAlpha(visible ? 0f : 1f);
        panel.setVisibility(View.VISIBLE);
        panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                panel.setVisibility(visible ? View.VISIBLE : View.GONE);
                panel.setAlpha(1f);
            }
        });
    }
}
