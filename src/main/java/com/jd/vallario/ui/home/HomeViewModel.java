package com.jd.vallario.ui.home;

/**
 * The home screen's view model, the type HomeFragmentBinding binds.
 */
public class HomeViewModel {
}
