/*
 * Holds typed references to the views of the update dialog layout. inflate builds the view tree
 * from R.layout.dialog_update, optionally adds it to a parent, and passes the root to bind. bind
 * looks up each required child by ID and creates the binding only when all ten are found;
 * otherwise it throws, naming the first missing ID. Instances are immutable, and the root is
 * reachable only through getRoot.
 */
package com.obmerel.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.obmerel.iptv.R;

public final class DialogUpdateBinding {
    public final AppCompatButton btnUpdateConfirm;
    public final AppCompatButton btnUpdateExit;
    public final LinearLayout layoutButtons;
    public final LinearLayout layoutDownloadProgress;
    public final ProgressBar progressBarDownload;
    /**
     * The same view that bind received, cast to LinearLayout; it is kept private and exposed only
     * through getRoot.
     */
    private final LinearLayout rootView;
    public final TextView tvDownloadStatus;
    public final TextView tvUpdateBadge;
    public final TextView tvUpdateMessage;
    public final TextView tvUpdateTitle;
    public final TextView tvUpdateVersion;

    /**
     * Private, so every instance comes from bind after all lookups have succeeded, and no field is
     * ever null.
     */
    private DialogUpdateBinding(LinearLayout rootView, AppCompatButton btnUpdateConfirm, AppCompatButton btnUpdateExit, LinearLayout layoutButtons, LinearLayout layoutDownloadProgress, ProgressBar progressBarDownload, TextView tvDownloadStatus, TextView tvUpdateBadge, TextView tvUpdateMessage, TextView tvUpdateTitle, TextView tvUpdateVersion) {
        this.rootView = rootView;
        this.btnUpdateConfirm = btnUpdateConfirm;
        this.btnUpdateExit = btnUpdateExit;
        this.layoutButtons = layoutButtons;
        this.layoutDownloadProgress = layoutDownloadProgress;
        this.progressBarDownload = progressBarDownload;
        this.tvDownloadStatus = tvDownloadStatus;
        this.tvUpdateBadge = tvUpdateBadge;
        this.tvUpdateMessage = tvUpdateMessage;
        this.tvUpdateTitle = tvUpdateTitle;
        this.tvUpdateVersion = tvUpdateVersion;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * unattached.
     */
    public static DialogUpdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view by hand means inflate returns the
        // layout's own root rather than the parent, which is what bind expects.
        View root = inflater.inflate(R.layout.dialog_update, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogUpdateBinding bind(View rootView) {
        // i always holds the ID of the lookup in progress, so when any lookup returns null, i
        // names that view for the error below.
        int i = R.id.btnUpdateConfirm;
        AppCompatButton btnUpdateConfirm = ViewBindings.findChildViewById(rootView, i);
        if (btnUpdateConfirm != null) {
            i = R.id.btnUpdateExit;
            AppCompatButton btnUpdateExit = ViewBindings.findChildViewById(rootView, i);
            if (btnUpdateExit != null) {
                i = R.id.layoutButtons;
                LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, i);
                if (layoutButtons != null) {
                    i = R.id.layoutDownloadProgress;
                    LinearLayout layoutDownloadProgress = ViewBindings.findChildViewById(rootView, i);
                    if (layoutDownloadProgress != null) {
                        i = R.id.progressBarDownload;
                        ProgressBar progressBarDownload = ViewBindings.findChildViewById(rootView, i);
                        if (progressBarDownload != null) {
                            i = R.id.tvDownloadStatus;
                            TextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, i);
                            if (tvDownloadStatus != null) {
                                i = R.id.tvUpdateBadge;
                                TextView tvUpdateBadge = ViewBindings.findChildViewById(rootView, i);
                                if (tvUpdateBadge != null) {
                                    i = R.id.tvUpdateMessage;
                                    TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, i);
                                    if (tvUpdateMessage != null) {
                                        i = R.id.tvUpdateTitle;
                                        TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, i);
                                        if (tvUpdateTitle != null) {
                                            i = R.id.tvUpdateVersion;
                                            TextView tvUpdateVersion = ViewBindings.findChildViewById(rootView, i);
                                            if (tvUpdateVersion != null) {
                                                // The cast requires the layout root to be a
                                                // LinearLayout; any other root type throws a
                                                // ClassCastException here.
                                                return new DialogUpdateBinding((LinearLayout) rootView, btnUpdateConfirm, btnUpdateExit, layoutButtons, layoutDownloadProgress, progressBarDownload, tvDownloadStatus, tvUpdateBadge, tvUpdateMessage, tvUpdateTitle, tvUpdateVersion);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form. For example, if btnUpdateConfirm is
        // found but btnUpdateExit is not, i is R.id.btnUpdateExit and the message ends in
        // id/btnUpdateExit.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
