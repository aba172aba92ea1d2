/*
 * Runs the navigation drawer for MainActivity. Menu clicks swap fragments into the main container,
 * and a stack of (menu item id, title resource) pairs mirrors the fragment back stack so that a
 * back press can restore the checked item and the title. setInitialFragment seeds the stack
 * without adding a back-stack entry, so the stack stays one longer than the back stack. fillHeader
 * shows the logged-in user in the drawer header, and setUpToolbar links a toolbar to the drawer.
 */
package com.bravozo.purchasesso.activities.main;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager;
import com.bravozo.commons.datainterface.accountmanager.User;
import com.bravozo.purchasesso.BaseFragment;
import com.bravozo.purchasesso.BuildConfig;
import com.bravozo.purchasesso.PurchaseApplication;
import com.bravozo.purchasesso.R;
import com.bravozo.purchasesso.activities.main.documents.HistoryFragment;
import com.bravozo.purchasesso.activities.main.suppliersoverview.SuppliersOverviewFragment;
import com.bravozo.purchasesso.activities.settings.SettingsActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.Stack;

class NavigationHandler implements NavigationView.OnNavigationItemSelectedListener {
  private MainActivity mActivity;
  private TextView mHeadUserNameTextView;
  private TextView mHeadUserMailTextView;
  private DrawerLayout mDrawerLayout;
  private NavigationView mNavigationView;
  private BravozoAccountManager mAccountManager;
  /**
   * The bottom element is the home screen pushed by setInitialFragment; each fragment selection
   * pushes one pair and each handled back press pops one.
   */
  private Stack<Pair<Integer, Integer>> mNavHistory; // menu item id + title
  private TextView mVersionLabelTextView;

  NavigationHandler(@NonNull MainActivity activity) {
    mAccountManager = BravozoAccountManager.Companion.get(activity);
    mActivity = activity;
    mDrawerLayout = activity.findViewById(R.id.drawer_layout);
    mNavigationView = activity.findViewById(R.id.nav_view);

    new NavigationMenuBuilder(mNavigationView).build();

    // header views for user name and e-mail.
    View headerView = mNavigationView.getHeaderView(0);

    if (headerView != null) {
      mHeadUserNameTextView = headerView.findViewById(R.id.nav_header_user_name);
      mHeadUserMailTextView = headerView.findViewById(R.id.nav_header_user_email);
    }
    // Shows the application's version text inside the drawer.
    mVersionLabelTextView = mNavigationView.findViewById(R.id.nav_view_version_label);
    mVersionLabelTextView.setText(((PurchaseApplication) mActivity.getApplication()).getVersion());
    mNavHistory = new Stack<>();
    mNavigationView.setNavigationItemSelectedListener(this);
  }

  /**
   * Same as the one-argument constructor, then links the given toolbar to the drawer.
   */
  NavigationHandler(@NonNull MainActivity activity, @NonNull Toolbar toolbar) {
    this(activity);
    setUpToolbar(toolbar);
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    // Re-selecting the current item does nothing, so no duplicate fragment or history entry is
    // created.
    if (item.isChecked()) {
      // already selected
      return true;
    }

    BaseFragment fragment = null;
    int titleRes = 0;

    int menuItemId = item.getItemId();
    switch (menuItemId) {
      case R.id.nav_home:
        fragment = SuppliersOverviewFragment.newInstance();
        titleRes = R.string.nav_menu_customers_overview;
        break;
      // Settings opens its own activity and leaves fragment null, so the method returns false and
      // the item is not shown as selected.
      case R.id.nav_settings:
        mActivity.startActivity(new Intent(mActivity, SettingsActivity.class));
        break;
      case R.id.nav_documents:
        fragment = HistoryFragment.newInstance();
        titleRes = R.string.nav_menu_history;
        break;
      case R.id.nav_drafts:
        fragment = HistoryFragment.newDraftsInstance();
        titleRes = R.string.documents_drafts_overview_title;
        break;
      case R.id.nav_pending_documents:
        fragment = HistoryFragment.newPendingInstance();
        titleRes = R.string.nav_menu_pending;
        break;
    }

    // The drawer closes for every item that is not already checked, including settings and
    // unmatched ids.
    mDrawerLayout.closeDrawer(GravityCompat.START);

    if (fragment != null) {
      // The history push and addToBackStack happen together, so every back-stack entry has a
      // matching pair to pop later.
      mNavHistory.push(new Pair<>(menuItemId, titleRes));
      mActivity.getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.main_fragment_container, fragment)
          .addToBackStack(null)
          .commit();
      mActivity.setTitle(mActivity.getString(titleRes));
      return true;
    }

    return false;
  }

  void setUpToolbar(@NonNull Toolbar toolbar) {
    ActionBarDrawerToggle toggle =
        new ActionBarDrawerToggle(mActivity, mDrawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    mDrawerLayout.addDrawerListener(toggle);
    // Aligns the drawer indicator with whether the drawer is currently open.
    toggle.syncState();
  }

  void fillHeader() {
    User user = mAccountManager.getUser();
    // With no logged-in user the header keeps whatever text it had.
    if (user != null) {
      mHeadUserNameTextView.setText(user.getName());
      String userMail = user.getLogin();
      // build suffix, only shown outside live builds
      if (!BuildConfig.FLAVOR.equals("live")) {
        userMail += " (" + BuildConfig.FLAVOR + ")";
      }
      mHeadUserMailTextView.setText(userMail);
    }
  }

  void setInitialFragment() {
    mActivity.getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.main_fragment_container, SuppliersOverviewFragment.newInstance())
        .commit();
    // The initial screen gets no back-stack entry but is recorded in the history, so later back
    // presses can return to its item and title.
    mNavHistory.push(new Pair<>(R.id.nav_home, R.string.nav_menu_customers_overview));
    mNavigationView.setCheckedItem(R.id.nav_home);
    mActivity.setTitle(R.string.nav_menu_customers_overview);
  }

  boolean handleBackPress() {
    // An open drawer consumes the back press. Otherwise the press is handled only while a
    // back-stack entry exists and the history holds more than the initial screen; returning false
    // lets MainActivity fall back to the default handling. Example: at home the history size is 1
    // and the back stack 0; opening history makes them 2 and 1; back pops to home, giving 1 and 0;
    // the next back returns false.
    if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
      mDrawerLayout.closeDrawer(GravityCompat.START);
    } else {
      FragmentManager fragmentManager = mActivity.getSupportFragmentManager();

      if (fragmentManager.getBackStackEntryCount() > 0) {
        if (mNavHistory.size() > 1) {
          fragmentManager.popBackStack();
          selectPreviousNavMenuItem();
        } else {
          return false;
        }
      } else {
        return false;
      }
    }

    return true;
  }

  private void selectPreviousNavMenuItem() {
    // Drops the current screen's pair, then restores the checked item and title from the pair now
    // on top.
    mNavHistory.pop();
    Pair<Integer, Integer> prev = mNavHistory.lastElement();

    mNavigationView.setCheckedItem(prev.first);
    mActivity.setTitle(prev.second);
  }
}
