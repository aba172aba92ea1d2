package com.bravozo.purchasesso

import com.bravozo.purchasesso.activities.additems.AddSalesItemsViewModel
import com.bravozo.purchasesso.activities.deliveryaddress.DeliveryAddressViewModel
import com.bravozo.purchasesso.activities.document.edit.EditDocumentViewModel
import com.bravozo.purchasesso.activities.main.supplier.SupplierTabViewModel
import com.bravozo.purchasesso.activities.main.supplier.SupplierViewModel
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.objectbox.MigrationHandler
import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.applicationContext

val appModule = applicationContext {
    bean { DbHandler(androidApplication(), get(), get()) }
    bean { boxStore(androidApplication(), get()) }
    bean { accountManager(androidApplication()) }
    bean { firebaseRemoteConfig() }
    bean { gson() }
    bean { localBroadcastManager(androidApplication()) }
    bean { middleware() }
    bean { MigrationHandler(get(), get(), get(), get(), get(), get(), get()) }
    bean { Prefs(androidApplication(), get()) }
    bean { remoteConfig(get()) }
    bean { sqLiteDatabase(androidApplication(), get()) }
    bean { organisationsDao(get()) }
    bean { purchaseDocumentsStore(get()) }
    bean { purchaseItemsStore(get()) }
    bean { warehouseStore(get()) }

    viewModel { AddSalesItemsViewModel(get(), get()) }
    viewModel { EditDocumentViewModel(get(), get()) }
    viewModel { DeliveryAddressViewModel(get(), get()) }
    viewModel { SupplierViewModel(get(), get()) }
    viewModel { SupplierTabViewModel(get(), get()) }
}
