package es.zaltaren.sdk.internal

import es.zaltaren.sdk.model.cartography.PoiCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Each category is mapped in its own coroutine on Dispatchers.Default; awaitAll keeps the input
 * order and fails if any mapping fails.
 */
internal suspend fun CoroutineScope.domainToRoomPoiCategories(categories: Collection<PoiCategory>): List<PoiCategoryEntity> = categories.map {
    async(Dispatchers.Default) {
        PoiCategoryEntity(
            type = PoiCategory2.TYPE,
            identifier = it.identifier,
            code = it.code,
            name = it.name,
            unselectedIconUrl = it.unselectedIconUrl.value,
            selectedIconUrl = it.selectedIconUrl.value,
            unselectedIconB64 = it.unselectedIconBase64,
            selectedIconB64 = it.selectedIconBase64,
            isPublic = it.isPublic,
            customFields = it.customFields
        )
    }
}.awaitAll()
