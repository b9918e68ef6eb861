/*
 * Converts domain POI categories to Room entities, building each one in its own async on
 * Dispatchers.Default. awaitAll returns them in the input collection's iteration order and
 * rethrows the first failure.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.model.cartography.PoiCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.domainToRoomPoiCategories(categories: Collection<PoiCategory>): List<PoiCategoryEntity> = categories.map {
    async(Dispatchers.Default) {
        // Icon URLs are stored through their value, and each entity gets the PoiCategory2 type
        // constant.
        PoiCategoryEntity(
            PoiCategory2.TYPE,
            it.identifier,
            it.code,
            it.name,
            it.unselectedIconUrl.value,
            it.selectedIconUrl.value,
            it.unselectedIconBase64,
            it.selectedIconBase64,
            it.isPublic,
            it.customFields
        )
    }
}.awaitAll()
