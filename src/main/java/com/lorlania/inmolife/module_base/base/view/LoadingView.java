/*
 * Contract for a view that can show a loading state, hide it, and show an error state.
 */
package com.lorlania.inmolife.module_base.base.view;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    void showError();

}
