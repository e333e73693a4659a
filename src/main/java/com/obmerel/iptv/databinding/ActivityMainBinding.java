/*
 * Holds direct references to the views of the activity_main layout that its fields name, so
 * callers read fields instead of calling findViewById. Control enters through one of the two
 * inflate methods, which inflate R.layout.activity_main and hand the root to bind, or through bind
 * directly with a root inflated elsewhere. bind looks up each id under the root in a fixed order,
 * stops at the first lookup that returns null and throws a NullPointerException naming that id,
 * and otherwise passes every view to the private constructor. The resulting object keeps no state
 * besides these final view references, each set once.
 */
package com.obmerel.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obmerel.iptv.R;

/**
 * Instances come only from bind, because the constructor is private and both inflate overloads end
 * in bind. Each public field holds the view found for the id of the same name, and rootView and
 * rootContainer point at the same root ConstraintLayout.
 */
public final class ActivityMainBinding {
  /**
   * Kept private and exposed through getRoot; it is the object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAbout;

  @NonNull
  public final ImageButton btnCloseGuide;

  /**
   * btnDial0 through btnDial9, with btnDialClear and btnDialOk, are typed AppCompatButton, while
   * the other buttons are ImageButton or, for btnRetry, a plain Button; bind must look each one up
   * with the same type.
   */
  @NonNull
  public final AppCompatButton btnDial0;

  @NonNull
  public final AppCompatButton btnDial1;

  @NonNull
  public final AppCompatButton btnDial2;

  @NonNull
  public final AppCompatButton btnDial3;

  @NonNull
  public final AppCompatButton btnDial4;

  @NonNull
  public final AppCompatButton btnDial5;

  @NonNull
  public final AppCompatButton btnDial6;

  @NonNull
  public final AppCompatButton btnDial7;

  @NonNull
  public final AppCompatButton btnDial8;

  @NonNull
  public final AppCompatButton btnDial9;

  @NonNull
  public final AppCompatButton btnDialClear;

  @NonNull
  public final AppCompatButton btnDialOk;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageButton btnRotateHeader;

  @NonNull
  public final CardView cardOsd;

  @NonNull
  public final LinearLayout dialFooter;

  @NonNull
  public final LinearLayout dialHeader;

  @NonNull
  public final TableLayout dialKeyGrid;

  @NonNull
  public final LinearLayout dialNumberBadge;

  @NonNull
  public final ConstraintLayout dialPadSidebar;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ConstraintLayout guideSidebar;

  @NonNull
  public final ImageView ivLoaderLogo;

  @NonNull
  public final ImageView ivOsdLogo;

  @NonNull
  public final FrameLayout loaderCenterLogo;

  @NonNull
  public final LinearLayout loaderLayout;

  /**
   * Typed as plain View, so any widget class under this id binds, and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View loaderRippleRing1;

  @NonNull
  public final View loaderRippleRing2;

  @NonNull
  public final LinearLayout osdClockLayout;

  @NonNull
  public final LinearLayout osdContentLayout;

  @NonNull
  public final PlayerView playerView;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by a lookup, so it is
   * never null once bind returns.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Only the RecyclerView references are held; this class sets no adapter or layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final LinearLayout sidebarFooter;

  @NonNull
  public final LinearLayout sidebarHeader;

  @NonNull
  public final TextView tvDialDigits;

  @NonNull
  public final TextView tvDialPadPreview;

  @NonNull
  public final TextView tvErrorDesc;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvJumpDigits;

  @NonNull
  public final TextView tvLoaderText;

  @NonNull
  public final TextView tvOsdBadgeBrand;

  @NonNull
  public final TextView tvOsdBadgeLive;

  @NonNull
  public final TextView tvOsdCategory;

  @NonNull
  public final TextView tvOsdClock;

  @NonNull
  public final TextView tvOsdDate;

  @NonNull
  public final TextView tvOsdTitle;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnAbout,
      @NonNull ImageButton btnCloseGuide, @NonNull AppCompatButton btnDial0,
      @NonNull AppCompatButton btnDial1, @NonNull AppCompatButton btnDial2,
      @NonNull AppCompatButton btnDial3, @NonNull AppCompatButton btnDial4,
      @NonNull AppCompatButton btnDial5, @NonNull AppCompatButton btnDial6,
      @NonNull AppCompatButton btnDial7, @NonNull AppCompatButton btnDial8,
      @NonNull AppCompatButton btnDial9, @NonNull AppCompatButton btnDialClear,
      @NonNull AppCompatButton btnDialOk, @NonNull ImageButton btnFullscreen,
      @NonNull Button btnRetry, @NonNull ImageButton btnRotateHeader, @NonNull CardView cardOsd,
      @NonNull LinearLayout dialFooter, @NonNull LinearLayout dialHeader,
      @NonNull TableLayout dialKeyGrid, @NonNull LinearLayout dialNumberBadge,
      @NonNull ConstraintLayout dialPadSidebar, @NonNull LinearLayout errorLayout,
      @NonNull ConstraintLayout guideSidebar, @NonNull ImageView ivLoaderLogo,
      @NonNull ImageView ivOsdLogo, @NonNull FrameLayout loaderCenterLogo,
      @NonNull LinearLayout loaderLayout, @NonNull View loaderRippleRing1,
      @NonNull View loaderRippleRing2, @NonNull LinearLayout osdClockLayout,
      @NonNull LinearLayout osdContentLayout, @NonNull PlayerView playerView,
      @NonNull ConstraintLayout rootContainer, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvChannels, @NonNull LinearLayout sidebarFooter,
      @NonNull LinearLayout sidebarHeader, @NonNull TextView tvDialDigits,
      @NonNull TextView tvDialPadPreview, @NonNull TextView tvErrorDesc,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvJumpDigits, @NonNull TextView tvLoaderText,
      @NonNull TextView tvOsdBadgeBrand, @NonNull TextView tvOsdBadgeLive,
      @NonNull TextView tvOsdCategory, @NonNull TextView tvOsdClock, @NonNull TextView tvOsdDate,
      @NonNull TextView tvOsdTitle) {
    // rootView and rootContainer receive the same instance from bind.
    this.rootView = rootView;
    this.btnAbout = btnAbout;
    this.btnCloseGuide = btnCloseGuide;
    this.btnDial0 = btnDial0;
    this.btnDial1 = btnDial1;
    this.btnDial2 = btnDial2;
    this.btnDial3 = btnDial3;
    this.btnDial4 = btnDial4;
    this.btnDial5 = btnDial5;
    this.btnDial6 = btnDial6;
    this.btnDial7 = btnDial7;
    this.btnDial8 = btnDial8;
    this.btnDial9 = btnDial9;
    this.btnDialClear = btnDialClear;
    this.btnDialOk = btnDialOk;
    this.btnFullscreen = btnFullscreen;
    this.btnRetry = btnRetry;
    this.btnRotateHeader = btnRotateHeader;
    this.cardOsd = cardOsd;
    this.dialFooter = dialFooter;
    this.dialHeader = dialHeader;
    this.dialKeyGrid = dialKeyGrid;
    this.dialNumberBadge = dialNumberBadge;
    this.dialPadSidebar = dialPadSidebar;
    this.errorLayout = errorLayout;
    this.guideSidebar = guideSidebar;
    this.ivLoaderLogo = ivLoaderLogo;
    this.ivOsdLogo = ivOsdLogo;
    this.loaderCenterLogo = loaderCenterLogo;
    this.loaderLayout = loaderLayout;
    this.loaderRippleRing1 = loaderRippleRing1;
    this.loaderRippleRing2 = loaderRippleRing2;
    this.osdClockLayout = osdClockLayout;
    this.osdContentLayout = osdContentLayout;
    this.playerView = playerView;
    this.rootContainer = rootContainer;
    this.rvCategories = rvCategories;
    this.rvChannels = rvChannels;
    this.sidebarFooter = sidebarFooter;
    this.sidebarHeader = sidebarHeader;
    this.tvDialDigits = tvDialDigits;
    this.tvDialPadPreview = tvDialPadPreview;
    this.tvErrorDesc = tvErrorDesc;
    this.tvErrorMsg = tvErrorMsg;
    this.tvJumpDigits = tvJumpDigits;
    this.tvLoaderText = tvLoaderText;
    this.tvOsdBadgeBrand = tvOsdBadgeBrand;
    this.tvOsdBadgeLive = tvOsdBadgeLive;
    this.tvOsdCategory = tvOsdCategory;
    this.tvOsdClock = tvOsdClock;
    this.tvOsdDate = tvOsdDate;
    this.tvOsdTitle = tvOsdTitle;
  }

  /**
   * Returns the root that bind received, typed as ConstraintLayout; every bound view lies in the
   * tree below it.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  // Root as a plain View.
  @NonNull
  public View getRoot_2() {
    // Delegates to getRoot, so both methods return the same object.
    return getRoot();
  }

  /**
   * Inflates with no parent and without attaching, so LayoutInflater ignores the layout root's
   * layout_ attributes; the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater uses parent only to build layout
    // parameters and returns the layout's own root; with true it would return the parent instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing id throws only after root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break: each step sets it just
    // before the lookup, leaving it equal to the id that came back null.
    int id;
    // A break skips the return at the end of this block and falls through to the throw below, so
    // the code after the block runs only on failure.
    missingId: {
      id = R.id.btnAbout;
      // This type and the ones after it tie each id to one widget class. Changing a view's type in
      // the layout means changing the local and the field together.
      ImageButton btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btnCloseGuide;
      ImageButton btnCloseGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseGuide == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several ids are absent the exception names the first
      // of them; with btnCloseGuide and btnDial0 both missing, btnCloseGuide is reported.
      id = R.id.btnDial0;
      AppCompatButton btnDial0 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial0 == null) {
        break missingId;
      }

      id = R.id.btnDial1;
      AppCompatButton btnDial1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial1 == null) {
        break missingId;
      }

      id = R.id.btnDial2;
      AppCompatButton btnDial2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial2 == null) {
        break missingId;
      }

      id = R.id.btnDial3;
      AppCompatButton btnDial3 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial3 == null) {
        break missingId;
      }

      id = R.id.btnDial4;
      AppCompatButton btnDial4 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial4 == null) {
        break missingId;
      }

      id = R.id.btnDial5;
      AppCompatButton btnDial5 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial5 == null) {
        break missingId;
      }

      id = R.id.btnDial6;
      AppCompatButton btnDial6 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial6 == null) {
        break missingId;
      }

      id = R.id.btnDial7;
      AppCompatButton btnDial7 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial7 == null) {
        break missingId;
      }

      id = R.id.btnDial8;
      AppCompatButton btnDial8 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial8 == null) {
        break missingId;
      }

      id = R.id.btnDial9;
      AppCompatButton btnDial9 = ViewBindings.findChildViewById(rootView, id);
      if (btnDial9 == null) {
        break missingId;
      }

      id = R.id.btnDialClear;
      AppCompatButton btnDialClear = ViewBindings.findChildViewById(rootView, id);
      if (btnDialClear == null) {
        break missingId;
      }

      id = R.id.btnDialOk;
      AppCompatButton btnDialOk = ViewBindings.findChildViewById(rootView, id);
      if (btnDialOk == null) {
        break missingId;
      }

      id = R.id.btnFullscreen;
      ImageButton btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      // The only lookup typed plain Button; an AppCompatButton found under this id still fits,
      // since AppCompatButton extends Button.
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnRotateHeader;
      ImageButton btnRotateHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateHeader == null) {
        break missingId;
      }

      id = R.id.cardOsd;
      CardView cardOsd = ViewBindings.findChildViewById(rootView, id);
      if (cardOsd == null) {
        break missingId;
      }

      id = R.id.dialFooter;
      LinearLayout dialFooter = ViewBindings.findChildViewById(rootView, id);
      if (dialFooter == null) {
        break missingId;
      }

      id = R.id.dialHeader;
      LinearLayout dialHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialHeader == null) {
        break missingId;
      }

      id = R.id.dialKeyGrid;
      TableLayout dialKeyGrid = ViewBindings.findChildViewById(rootView, id);
      if (dialKeyGrid == null) {
        break missingId;
      }

      id = R.id.dialNumberBadge;
      LinearLayout dialNumberBadge = ViewBindings.findChildViewById(rootView, id);
      if (dialNumberBadge == null) {
        break missingId;
      }

      id = R.id.dialPadSidebar;
      ConstraintLayout dialPadSidebar = ViewBindings.findChildViewById(rootView, id);
      if (dialPadSidebar == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.guideSidebar;
      ConstraintLayout guideSidebar = ViewBindings.findChildViewById(rootView, id);
      if (guideSidebar == null) {
        break missingId;
      }

      id = R.id.ivLoaderLogo;
      ImageView ivLoaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLoaderLogo == null) {
        break missingId;
      }

      id = R.id.ivOsdLogo;
      ImageView ivOsdLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivOsdLogo == null) {
        break missingId;
      }

      id = R.id.loaderCenterLogo;
      FrameLayout loaderCenterLogo = ViewBindings.findChildViewById(rootView, id);
      if (loaderCenterLogo == null) {
        break missingId;
      }

      id = R.id.loaderLayout;
      LinearLayout loaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayout == null) {
        break missingId;
      }

      id = R.id.loaderRippleRing1;
      // Because the target type is View, this step fails only when the id is absent, never on the
      // widget's class.
      View loaderRippleRing1 = ViewBindings.findChildViewById(rootView, id);
      if (loaderRippleRing1 == null) {
        break missingId;
      }

      id = R.id.loaderRippleRing2;
      View loaderRippleRing2 = ViewBindings.findChildViewById(rootView, id);
      if (loaderRippleRing2 == null) {
        break missingId;
      }

      id = R.id.osdClockLayout;
      LinearLayout osdClockLayout = ViewBindings.findChildViewById(rootView, id);
      if (osdClockLayout == null) {
        break missingId;
      }

      id = R.id.osdContentLayout;
      LinearLayout osdContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (osdContentLayout == null) {
        break missingId;
      }

      id = R.id.playerView;
      // If this id holds another class, the assignment's implicit cast throws ClassCastException
      // here instead of reaching the NullPointerException path.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // rootContainer is taken from the root view itself, so no lookup or null check is done; the
      // cast throws ClassCastException if the layout root is not a ConstraintLayout, and id is
      // left at the previous value.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rvChannels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.sidebarFooter;
      LinearLayout sidebarFooter = ViewBindings.findChildViewById(rootView, id);
      if (sidebarFooter == null) {
        break missingId;
      }

      id = R.id.sidebarHeader;
      LinearLayout sidebarHeader = ViewBindings.findChildViewById(rootView, id);
      if (sidebarHeader == null) {
        break missingId;
      }

      // The TextView lookups that follow use the same pattern, and any null among them breaks to
      // the shared throw.
      id = R.id.tvDialDigits;
      TextView tvDialDigits = ViewBindings.findChildViewById(rootView, id);
      if (tvDialDigits == null) {
        break missingId;
      }

      id = R.id.tvDialPadPreview;
      TextView tvDialPadPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvDialPadPreview == null) {
        break missingId;
      }

      id = R.id.tvErrorDesc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvJumpDigits;
      TextView tvJumpDigits = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpDigits == null) {
        break missingId;
      }

      // As with the others, id is reassigned before the lookup so a failure here reports
      // tvLoaderText, not the previous tvJumpDigits.
      id = R.id.tvLoaderText;
      TextView tvLoaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoaderText == null) {
        break missingId;
      }

      id = R.id.tvOsdBadgeBrand;
      TextView tvOsdBadgeBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdBadgeBrand == null) {
        break missingId;
      }

      id = R.id.tvOsdBadgeLive;
      TextView tvOsdBadgeLive = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdBadgeLive == null) {
        break missingId;
      }

      id = R.id.tvOsdCategory;
      TextView tvOsdCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdCategory == null) {
        break missingId;
      }

      id = R.id.tvOsdClock;
      TextView tvOsdClock = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdClock == null) {
        break missingId;
      }

      id = R.id.tvOsdDate;
      TextView tvOsdDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdDate == null) {
        break missingId;
      }

      id = R.id.tvOsdTitle;
      TextView tvOsdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is cast again, so
      // rootView and rootContainer get the same object.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnAbout, btnCloseGuide,
          btnDial0, btnDial1, btnDial2, btnDial3, btnDial4, btnDial5, btnDial6, btnDial7, btnDial8,
          btnDial9, btnDialClear, btnDialOk, btnFullscreen, btnRetry, btnRotateHeader, cardOsd,
          dialFooter, dialHeader, dialKeyGrid, dialNumberBadge, dialPadSidebar, errorLayout,
          guideSidebar, ivLoaderLogo, ivOsdLogo, loaderCenterLogo, loaderLayout, loaderRippleRing1,
          loaderRippleRing2, osdClockLayout, osdContentLayout, playerView, rootContainer,
          rvCategories, rvChannels, sidebarFooter, sidebarHeader, tvDialDigits, tvDialPadPreview,
          tvErrorDesc, tvErrorMsg, tvJumpDigits, tvLoaderText, tvOsdBadgeBrand, tvOsdBadgeLive,
          tvOsdCategory, tvOsdClock, tvOsdDate, tvOsdTitle);
    }
    // Example: a null result for btnRetry gives "Missing required view with ID:
    // com.obmerel.iptv:id/btnRetry", using the package:type/entry form of getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means callers of bind and inflate never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
