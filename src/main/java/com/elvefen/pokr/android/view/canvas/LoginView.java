/*
 * Login screen shell that registers itself as the client's observer and inflates its layout; the
 * login-failure callback does nothing.
 */
package com.elvefen.pokr.android.view.canvas;

import com.elvefen.common.Shared;
import com.elvefen.pokr.common.controller.client.iClientController;
import com.elvefen.pokr.common.model.client.iClient;
import com.elvefen.pokr.common.model.client.iClientObserver;
import com.elvefen.pokr.lib.R;

public class LoginView extends BaseView implements iClientObserver {
    private iClient client;
    private iClientController controller;

    public LoginView(iClient client, iClientController controller) {
        super(Shared.context(), R.layout.help_view);
        // The view is registered as observer before the fields are assigned, so a callback
        // arriving in between would see null fields.
        client.setObserver(this);

        this.client = client;
        this.controller = controller;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
    }

    @Override
    public void onLoginFailed() {

    }
}
