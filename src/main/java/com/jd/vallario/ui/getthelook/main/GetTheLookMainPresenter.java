/*
 * Connects the main get-the-look view to a LookRepository. start only asks the view to set up its
 * widgets. loadLooks turns loading on and asks the repository for looks. Either callback turns
 * loading off before showing the result or the error code. The view must already exist when the
 * constructor runs, because the presenter registers itself on it there.
 */
package com.jd.vallario.ui.getthelook.main;

import api.ResultCallback;

import looks.LookRepository;

import looks.LookResult;

import session.UserContext;

public class GetTheLookMainPresenter implements GetTheLookMainContract$presenter {
    private LookRepository repository;
    private GetTheLookMainContract$view view;

    public GetTheLookMainPresenter(GetTheLookMainContract$view view, LookRepository repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void loadLooks(UserContext userContext, String store, String amount, String itemType) {
        this.view.showLoading(true);
        this.repository.getLooks(userContext, amount, new ResultCallback<LookResult>() {
            @Override
            public void onSuccess(LookResult lookResult) {
                GetTheLookMainPresenter.this.view.showLoading(false);
                GetTheLookMainPresenter.this.view.showLooks(lookResult);
            }

            @Override
            public void onError(int error) {
                GetTheLookMainPresenter.this.view.showLoading(false);
                GetTheLookMainPresenter.this.view.showError(error);
            }
        });
    }

    @Override
    public void start() {
        this.view.initViews();
    }
}
