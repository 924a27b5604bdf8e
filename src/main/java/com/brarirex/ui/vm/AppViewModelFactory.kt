/*
 * Builds a new view model for each class a screen asks for, keyed on the exact requested class.
 * Models that only read or write preferences get the application's settings. Data models get one
 * shared repository over the app database, and a few get the settings or platform helpers as well.
 * A class with no branch here ends in an IllegalArgumentException naming it.
 */
package com.brarirex.ui.vm

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarirex.data.AppDb
import com.brarirex.data.repo.Repo
import com.brarirex.lan.AndroidLanHost
import com.brarirex.lan.HubSessions
import com.brarirex.lan.PhoneName
import com.brarirex.prefs.settings

/**
 * The app's one factory: every view model the screens ask for is made here, from the application's
 * settings and data.
 */
class AppViewModelFactory(private val app: Application) : ViewModelProvider.Factory {
    /**
     * Created on the first request that needs it, so settings-only models never open the database;
     * after that, every model this factory builds shares this one Repo.
     */
    private val repo by lazy { Repo(AppDb.get(app)) }

    /**
     * The when yields a ViewModel, and the cast to T goes unchecked. It holds because each branch
     * builds exactly the class it is keyed on. Matching compares Class objects for equality, so a
     * subclass of a listed model falls to the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        AuthViewModel::class.java -> AuthViewModel(app.settings)
        UsersViewModel::class.java -> UsersViewModel(app.settings)
        LicenceViewModel::class.java -> LicenceViewModel(app.settings)
        HomeViewModel::class.java -> HomeViewModel(repo)
        ActionCenterViewModel::class.java -> ActionCenterViewModel(repo)
        DebtFollowUpViewModel::class.java -> DebtFollowUpViewModel(repo)
        BoardViewModel::class.java -> BoardViewModel(repo)
        FinanceViewModel::class.java -> FinanceViewModel(repo)
        DashboardViewModel::class.java -> DashboardViewModel(repo)
        MoneyMoveViewModel::class.java -> MoneyMoveViewModel(repo)
        AuditViewModel::class.java -> AuditViewModel(repo)
        BackupViewModel::class.java -> BackupViewModel(repo)
        // Besides the settings, this model takes a hub session that HubSessions.of builds from
        // those settings and the platform's phone name, rather than the repo.
        HubClientViewModel::class.java -> HubClientViewModel(HubSessions.of(app.settings, PhoneName.platform), app.settings)
        HubAdminViewModel::class.java -> HubAdminViewModel(repo)
        CustomersViewModel::class.java -> CustomersViewModel(repo)
        CustomerDetailViewModel::class.java -> CustomerDetailViewModel(repo)
        OrderSearchViewModel::class.java -> OrderSearchViewModel(repo)
        OrderDetailViewModel::class.java -> OrderDetailViewModel(repo)
        DocumentsViewModel::class.java -> DocumentsViewModel(repo)
        WarehouseViewModel::class.java -> WarehouseViewModel(repo)
        ProcurementViewModel::class.java -> ProcurementViewModel(repo)
        PurchasePlanViewModel::class.java -> PurchasePlanViewModel(repo)
        PurchaseReturnViewModel::class.java -> PurchaseReturnViewModel(repo)
        // This one, FinishedSaleViewModel and SampleWorkshopViewModel need both the database and
        // the settings.
        NewSaleViewModel::class.java -> NewSaleViewModel(repo, app.settings)
        FinishedSaleViewModel::class.java -> FinishedSaleViewModel(repo, app.settings)
        LedgerViewModel::class.java -> LedgerViewModel(repo)
        JournalViewModel::class.java -> JournalViewModel(repo)
        ReportsViewModel::class.java -> ReportsViewModel(repo)
        PayrollViewModel::class.java -> PayrollViewModel(repo)
        AttendanceViewModel::class.java -> AttendanceViewModel(repo)
        BreakTimeViewModel::class.java -> BreakTimeViewModel(repo)
        RecurringExpenseViewModel::class.java -> RecurringExpenseViewModel(repo)
        PerformanceViewModel::class.java -> PerformanceViewModel(repo)
        ProductionViewModel::class.java -> ProductionViewModel(repo)
        CuttingViewModel::class.java -> CuttingViewModel(repo)
        SewingViewModel::class.java -> SewingViewModel(repo)
        ReviewViewModel::class.java -> ReviewViewModel(repo)
        DeliveryQueueViewModel::class.java -> DeliveryQueueViewModel(repo)
        MyWorkViewModel::class.java -> MyWorkViewModel(repo)
        MasterDataViewModel::class.java -> MasterDataViewModel(repo)
        WorkshopLoadViewModel::class.java -> WorkshopLoadViewModel(repo)
        // Each request builds a new AndroidLanHost over the application, so two link models never
        // share one host.
        WorkshopLinkViewModel::class.java -> WorkshopLinkViewModel(repo, app.settings, AndroidLanHost(app))
        InventoryViewModel::class.java -> InventoryViewModel(repo)
        SampleWorkshopViewModel::class.java -> SampleWorkshopViewModel(repo, app.settings)
        SelfTestViewModel::class.java -> SelfTestViewModel(repo)
        else -> throw IllegalArgumentException("no view model ${modelClass.name}")
    } as T
}
