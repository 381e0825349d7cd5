/*
 * Callbacks a get-the-look screen uses to update its title, toolbar, back control, loading and
 * error state, messages and bag confirmation.
 */
package com.jd.vallario.ui.getthelook;

public interface GetTheLookUpdateListener {
    void updateTitle(String title, String subtitle);

    void setToolbarVisible(boolean visible);

    void showError(int error);

    void showLoading(boolean loading);

    void onAddedToBag(long delay);

    void showMessage(String message);

    void setBackEnabled(boolean enabled);
}
