/*
 * Builds an EditDocumentViewModel by resolving its four dependencies from the Koin context held by
 * the given Context, one at a time, and passing them to the constructor. Each lookup gives
 * resolveInstance the wanted class, an empty parameter map and a lambda that collects every bean
 * definition registered for that class, so dependencies are matched by type, not by name.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.activities.document.edit.EditDocumentViewModel
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.middleware.Middleware
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class EditDocumentViewModelDefinition(private val context: Context) : Function1<ParameterProvider,
        EditDocumentViewModel> {
    override fun invoke(it: ParameterProvider): EditDocumentViewModel {
        val middlewareKoinContext = context.koinContext
        // With emptyMap, none of these dependencies receives injection parameters, and the
        // ParameterProvider passed to invoke does not reach them.
        val middleware: Middleware = middlewareKoinContext.resolveInstance(Middleware::class,
                { emptyMap() }) { middlewareKoinContext.beanRegistry.searchAll(Middleware::class) }
        val dbHandlerKoinContext = context.koinContext
        val dbHandler: DbHandler = dbHandlerKoinContext
                .resolveInstance(DbHandler::class,
                { emptyMap() }) { dbHandlerKoinContext.beanRegistry.searchAll(DbHandler::class) }
        val documentsKoinContext = context.koinContext
        val documentsStore: PurchaseDocumentsStore = documentsKoinContext
                .resolveInstance(PurchaseDocumentsStore::class,
                { emptyMap() }) { documentsKoinContext.beanRegistry.searchAll(PurchaseDocumentsStore::class) }
        val itemsKoinContext = context.koinContext
        val itemsStore: PurchaseItemsStore = itemsKoinContext
                .resolveInstance(PurchaseItemsStore::class,
                { emptyMap() }) { itemsKoinContext.beanRegistry.searchAll(PurchaseItemsStore::class) }
        // Arguments follow the constructor's order: middleware, database handler, then the
        // documents store and the items store.
        return EditDocumentViewModel(middleware, dbHandler,
                documentsStore, itemsStore)
    }
}
