/*
 * Edits the connection settings kept in the static Settings fields and saves them, with company
 * and branch lists fetched from the server. onCreateView binds the views, and onViewCreated then
 * fills them from the stored settings and connects at once if a server is stored. Connect,
 * Register, Unregister and Save each go through applyServer first, which puts the typed server
 * into Settings.server_name and the Retrofit base URL; onDestroyView undoes that from
 * old_server_name. Choosing a company clears the branch spinner and loads that company's branches.
 * In both spinners a disabled prompt sits at position 0, so a list index is the spinner position
 * minus 1.
 */
package com.lormedor.phenixsmartwaiter.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.LormedorObserver.BranchModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.CompanyModel;
import com.lormedor.phenixsmartwaiter.Model.Branches;
import com.lormedor.phenixsmartwaiter.Model.Company;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BranchesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CompaniyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Server address, admin user and password, company and branch (lists from the server), and the
 * licence of this device. Save writes them through Settings.saveSettings.
 */
public class SettingsFragment extends Fragment {
    EditText et_server, et_user_name, et_password;
    Spinner spinnerCompanies, spinnerBranches;
    Button btnConnect, btnSave, btnRegister, btnUnRegister;
    TextView tv_licence;
    View progressBar;
    /**
     * Null until the server answered; the spinner positions are offset by 1 for the prompt.
     */
    List<Company> companiesList;
    /**
     * Branches of the company now in spinnerBranches. It is set to null whenever the company
     * selection changes, so getSelectedBranch returns null until the new list arrives.
     */
    List<Branches> branchesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // The views must be bound here, before init runs from onViewCreated, because init writes
        // into them and sets their listeners.
        InitItems(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs only once the view exists, because loadCompanies observes with
        // getViewLifecycleOwner, which is only available after onCreateView has returned a view.
        init();
    }

    void InitItems(View view) {
        et_server = (EditText) view.findViewById(R.id.et_server);
        et_user_name = (EditText) view.findViewById(R.id.et_user_name);
        et_password = (EditText) view.findViewById(R.id.et_password);
        spinnerCompanies = (Spinner) view.findViewById(R.id.spinnerCompanies);
        spinnerBranches = (Spinner) view.findViewById(R.id.spinnerBranches);
        btnConnect = (Button) view.findViewById(R.id.btnConnect);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnRegister = (Button) view.findViewById(R.id.btnRegister);
        btnUnRegister = (Button) view.findViewById(R.id.btnUnRegister);
        tv_licence = (TextView) view.findViewById(R.id.tv_licence);
        progressBar = view.findViewById(R.id.llProgressBar);
    }

    /**
     * The stored server is kept in old_server_name: leaving without saving restores it.
     */
    void init() {
        new Settings(getActivity()).loadSettings();
        // This snapshot of the stored server is what onDestroyView puts back, and what
        // saveSettings moves forward after a successful save.
        Settings.old_server_name = Settings.server_name;
        et_server.setText(Settings.server_name);
        et_user_name.setText(Settings.usr_name);
        et_password.setText(Settings.pwd);
        refreshRegistration();

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCompanies();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register and unregister act on the typed server, even if it is not saved; an
                // empty field shows the required error and opens no dialog.
                if (applyServer())
                    new CheckRegisteration(getActivity()).openDialogLicence("", "");
            }
        });
        btnUnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyServer())
                    new CheckRegisteration(getActivity()).openDialogLicenceUnRegister("", "");
            }
        });
        // The screen connects by itself only when a non-blank server is stored. Otherwise
        // applyServer would mark the empty field as required as soon as the screen opens.
        if (Settings.server_name != null && !Settings.server_name.trim().equals(""))
            loadCompanies();
    }

    /**
     * Also called by MainActivity.refreshregistreation after a register or unregister. Both
     * buttons stay usable, since the stored flag may not match the server.
     */
    public void refreshRegistration() {
        // onDestroyView sets tv_licence to null, so a call from MainActivity after the view is
        // gone returns here without touching resources.
        if (tv_licence == null)
            return;
        tv_licence.setText(getResources().getString(Settings.isRegistred ? R.string.licence_registered : R.string.licence_not_registered));
    }

    /**
     * Points the requests at the typed server. The company call switches the base URL back to
     * Settings.server_name, so that field holds the typed value too until saved or restored.
     */
    boolean applyServer() {
        String server = et_server.getText().toString().trim();
        if (server.equals("")) {
            et_server.setError(getResources().getString(R.string.required));
            return false;
        }
        // From here on Settings.server_name holds an unsaved value; old_server_name still holds
        // the saved one.
        Settings.server_name = server;
        RetrofitClient.changeApiBaseUrl(server);
        return true;
    }

    void loadCompanies() {
        if (!applyServer())
            return;
        // As in FlavorHelper.HandelFailureMessage, an empty session_id makes the next call open a
        // new session, here on the typed server.
        Settings.session_id = "";
        progressBar.setVisibility(View.VISIBLE);
        final CompanyModel viewModel = CompanyModel.TableModel(getActivity());
        // The observer is bound to the view's lifecycle, so it stops receiving results after
        // onDestroyView and cannot touch views that are gone.
        viewModel.getVolumesResponseLiveData().observe(getViewLifecycleOwner(), new Observer<CompaniyResult>() {
            @Override
            public void onChanged(CompaniyResult result) {
                progressBar.setVisibility(View.GONE);
                // The request counts as failed unless the first result element carries a companies
                // list. An empty companies list still passes and gives a spinner holding only the
                // prompt.
                if (result != null && result.getResult() != null && result.getResult().size() != 0 && result.getResult().get(0).getCompanies() != null) {
                    companiesList = result.getResult().get(0).getCompanies();
                    loadCompaniesSpinner();
                } else {
                    viewModel.HandelErrorMessage(getActivity());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").
                            setContentText(getResources().getString(R.string.msg_connection_required)).show();
                }
            }
        });
    }

    /**
     * Spinner adapter whose position 0 is a grey, disabled prompt.
     */
    ArrayAdapter<String> getAdapter(String prompt, List<String> names, int dropDownLayout) {
        // Inserting the prompt changes the caller's list, which is what sets up the offset by 1.
        // Example: companies [A, B] become [prompt, A, B], and picking B gives position 2, read
        // back as companiesList.get(1).
        names.add(0, prompt);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.company_selected_row, names) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                // The prompt is greyed in the dropdown, and isEnabled keeps it from being picked
                // there, though setSelection(0) can still show it.
                tv.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                return tv;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        dataAdapter.setDropDownViewResource(dropDownLayout);
        return dataAdapter;
    }

    void loadCompaniesSpinner() {
        List<String> names = new ArrayList<>();
        // selected stays 0, the prompt, unless the stored compId matches. A match at index x gives
        // x + 1; for example, the third company gives 3.
        int selected = 0;
        for (int x = 0; x < companiesList.size(); x++) {
            names.add(companiesList.get(x).getCompanyname());
            if (companiesList.get(x).getCompanyid() == Settings.compId)
                selected = x + 1;
        }
        spinnerCompanies.setAdapter(getAdapter(getResources().getString(R.string.select_company), names, R.layout.company_row));
        // The listener is set before setSelection below, so the restored selection also reaches
        // onItemSelected and loads that company's branches.
        spinnerCompanies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The branch state is reset before anything else, so a branch of the previous
                // company can never be saved with the new one. Position 0, the prompt, leaves only
                // an empty branch spinner.
                branchesList = null;
                spinnerBranches.setAdapter(getAdapter(getResources().getString(R.string.select_branch), new ArrayList<String>(), R.layout.branch_row));
                if (position > 0)
                    loadBranches(companiesList.get(position - 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerCompanies.setSelection(selected);
    }

    /**
     * Branches are fetched once per company and kept on the Company object.
     */
    void loadBranches(final Company company) {
        // A cached list that is empty counts as not loaded, so it is fetched again.
        if (company.getBranches() != null && company.getBranches().size() != 0) {
            loadBranchesSpinner(company.getBranches());
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        final BranchModel viewModel = BranchModel.TableModel(company.getCompanyid(), getActivity());
        viewModel.getVolumesResponseLiveData().observe(getViewLifecycleOwner(), new Observer<BranchesResult>() {
            @Override
            public void onChanged(BranchesResult result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.getResult() != null && result.getResult().size() != 0) {
                    company.setCompanyBranches(result.getResult().get(0).getBranches());
                    // An answer may arrive after the user has picked another company. The branches
                    // are still cached on this company, but the spinner is filled only if this
                    // same object is still selected. After a new Connect has replaced
                    // companiesList, the reference differs and the spinner is left alone.
                    if (company == getSelectedCompany() && company.getBranches() != null)
                        loadBranchesSpinner(company.getBranches());
                } else {
                    viewModel.HandelErrorMessage(getActivity());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").
                            setContentText(getResources().getString(R.string.msg_connection_required)).show();
                }
            }
        });
    }

    void loadBranchesSpinner(List<Branches> list) {
        branchesList = list;
        List<String> names = new ArrayList<>();
        // A single branch is preselected at position 1 even without a match; a stored branchId
        // match overrides this. Example: three branches with the stored id at index 2 give 3.
        int selected = list.size() == 1 ? 1 : 0;
        for (int x = 0; x < list.size(); x++) {
            names.add(list.get(x).getBranchname());
            if (list.get(x).getBranch_id() == Settings.branchId)
                selected = x + 1;
        }
        spinnerBranches.setAdapter(getAdapter(getResources().getString(R.string.select_branch), names, R.layout.branch_row));
        spinnerBranches.setSelection(selected);
    }

    Company getSelectedCompany() {
        int position = spinnerCompanies.getSelectedItemPosition();
        // position < 1 covers the prompt and also Spinner's INVALID_POSITION (-1) when nothing is
        // selected.
        if (companiesList == null || position < 1)
            return null;
        return companiesList.get(position - 1);
    }

    Branches getSelectedBranch() {
        int position = spinnerBranches.getSelectedItemPosition();
        if (branchesList == null || position < 1)
            return null;
        return branchesList.get(position - 1);
    }

    /**
     * A company and branch chosen from the server's lists replace the stored ones; otherwise those
     * are kept.
     */
    void saveSettings() {
        if (!applyServer())
            return;
        Company company = getSelectedCompany();
        Branches branch = getSelectedBranch();
        // Both a company and a branch must be chosen; a company with no branch keeps the old
        // company and branch pair unchanged.
        if (company != null && branch != null) {
            Settings.compId = company.getCompanyid();
            Settings.companyName = company.getCompanyname();
            Settings.branchId = branch.getBranch_id();
            Settings.branchName = branch.getBranchname();
        }
        Settings.usr_name = et_user_name.getText().toString().trim();
        // Unlike the user name, the password is not trimmed, so leading and trailing spaces are
        // kept.
        Settings.pwd = et_password.getText().toString();
        // old_server_name moves forward only on a successful save, so a failed save still lets
        // onDestroyView restore the previous server.
        if (new Settings(getActivity()).saveSettings()) {
            Settings.old_server_name = Settings.server_name;
            Toast.makeText(getActivity(), getResources().getString(R.string.settings_saved), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(getActivity(), getResources().getString(R.string.try_again_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaving puts back the saved server, in case another one was typed and not saved.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After a successful save old_server_name already equals server_name, so this restore
        // changes nothing.
        Settings.server_name = Settings.old_server_name;
        RetrofitClient.changeApiBaseUrl(Settings.server_name);
        // Only tv_licence is cleared; refreshRegistration relies on this null to know the view is
        // gone.
        tv_licence = null;
    }
}
