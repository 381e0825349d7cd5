/*
 * Exposes the app bar, collapsing toolbar, header image, tab strip and ViewPager2 of the home
 * screen as public final fields, and leaves setViewModel abstract so a subclass decides how a
 * HomeViewModel is stored and applied.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jd.vallario.ui.home.HomeViewModel;

/**
 * Binds data and logic to home layout
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
  /**
   * Protected so a subclass's setViewModel can keep the model it receives.
   */
  protected HomeViewModel viewModel;

  public final AppBarLayout appBarLayout;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ImageView headerImage;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  /**
   * Views arrive in a different order from the field declarations, with headerImage and tabLayout
   * before collapsingToolbar, so a subclass must pass them in this order.
   */
  protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageView headerImage, TabLayout tabLayout,
      CollapsingToolbarLayout collapsingToolbar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.headerImage = headerImage;
    this.tabLayout = tabLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(HomeViewModel viewModel);
}
