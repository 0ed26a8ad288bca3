/*
 * Listener for the VIP dialog's actions that holds the article activity and the dialog it serves,
 * both fixed when it is constructed.
 */
package com.calnelia.accostlearn.activity;

import com.calnelia.accostlearn.view.dialog.BuyVipDialog;

final class ArticleOptionsListener implements BuyVipDialog.ActionListener {
    private final ArticleContentActivity activity;
    private final BuyVipDialog optionsDialog;

    ArticleOptionsListener(ArticleContentActivity activity, BuyVipDialog optionsDialog) {
        this.activity = activity;
        this.optionsDialog = optionsDialog;
    }
}
