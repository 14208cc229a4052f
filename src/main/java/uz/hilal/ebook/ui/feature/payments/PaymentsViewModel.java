/*
 * Decides once, at construction, how the payments screen starts. With no stored token it sets the
 * MISSING_TOKEN effect. Otherwise it launches LoadPaymentsTask in the view-model scope.
 */
package uz.hilal.ebook.ui.feature.payments;

import base.BaseViewModel;
import base.UiEvent;
import base.UiState;

import collections.EmptyItems;

import data.AppSettings;

import lifecycle.ViewModelScopes;

import payments.LoadPaymentsTask;
import payments.PaymentsEffects;
import payments.PaymentsEvent;
import payments.PaymentsEventKeys;
import payments.PaymentsState;

import support.KotlinSupport;

import uz.hilal.ebook.prefmodel.CommonPrefModel;

public final class PaymentsViewModel extends BaseViewModel {

    public final AppSettings preferences;

    public PaymentsViewModel(AppSettings settings) {
        this.preferences = settings;
        // The token comes from CommonPrefModel.INSTANCE, not from the injected AppSettings, and it
        // is read only here. A token saved later takes effect only when a new view model is
        // created.
        if (CommonPrefModel.INSTANCE.getToken().length() == 0) {
            setState(PaymentsEffects.MISSING_TOKEN);
        } else {
            KotlinSupport.launch(ViewModelScopes.of(this), null, 0, new LoadPaymentsTask(this, null), 3);
        }
    }

    @Override
    public UiState createInitialState() {
        EmptyItems emptyList = EmptyItems.INSTANCE;
        return new PaymentsState(emptyList, false, false, 0);
    }

    @Override
    public void onEvent(UiEvent event) {
        PaymentsEvent paymentsEvent = (PaymentsEvent) event;
        KotlinSupport.areEqual(paymentsEvent, PaymentsEventKeys.INSTANCE);
    }

}
