/*
 * Keeps a selected item number in a MutableLiveData that the Android lifecycle ViewModel retains.
 * The setter replaces the whole LiveData object, so observers stay attached to whichever instance
 * they subscribed to.
 */
package com.brimetro.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.NonNull;

public class UsageStatsViewModel extends AndroidViewModel {

    MutableLiveData<Integer> selectedItemNumber;


    public UsageStatsViewModel(@NonNull Application application) {
        super(application);
        selectedItemNumber = new MutableLiveData<>();
        // Starting at 0 means a new observer receives 0 straight away rather than waiting for a
        // first update.
        selectedItemNumber.setValue(0);
    }

    public MutableLiveData<Integer> getSelectedItemNumber() {
        return selectedItemNumber;
    }

    public void setSelectedItemNumber(MutableLiveData<Integer> selectedItemNumber) {
        this.selectedItemNumber = selectedItemNumber;
    }
}
