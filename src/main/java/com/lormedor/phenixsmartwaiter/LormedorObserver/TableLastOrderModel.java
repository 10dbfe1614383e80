/*
 * Requests the last-order details of one table from the repository and exposes them as LiveData
 * for a screen to observe. The static factory gets the activity-scoped instance and runs init with
 * the table id and a Context.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;

public class TableLastOrderModel extends AndroidViewModel {

    /**
     * Each call reruns init on the shared instance with the new id, replacing the LiveData.
     */
    public static TableLastOrderModel TableModel(final int Id, Context Cntext, final FragmentActivity fragmentActivity)
    {
        TableLastOrderModel model = ViewModelProviders.of(fragmentActivity).get(TableLastOrderModel.class);
        model.init(Id,Cntext);
        return model;
    }

    public TableLastOrderModel(Application application) {
        super(application);
    }
    private LormedorRepository lormedorRepository;
    private LiveData<DetailsResult> volumesResponseLiveData;

    public void init(int Id,Context Cntext) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getLastOrderTableData(Id,Cntext);
    }

    public LiveData<DetailsResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Returns the repository's isFailure flag as it stands at call time; the context argument is
     * not used.
     */
    public boolean HandelResult(Context context)
    {
        if (lormedorRepository.isFailure) {
            return true;
        }
        return false;
    }


}
